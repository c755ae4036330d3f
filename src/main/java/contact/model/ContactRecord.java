package contact.model;

/**
 * One deleted raw contact of EvneNiaFragment: its _id, phone number and display name.
 */
public class ContactRecord {
    public String rawContactId;
    public String phoneNumber;
    public String displayName;
}
