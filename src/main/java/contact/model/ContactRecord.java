package contact.model;

/**
 * One deleted raw contact of EvneNiaFragment, which fills the fields crosswise: displayName holds
 * the raw contact _id, contactId the phone number, number the display name.
 */
public class ContactRecord {
    public String displayName;
    public String contactId;
    public String number;
}
