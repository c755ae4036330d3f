package contact;

/**
 * One row of the contacts list: a phone number (its display name, number and data _id) or a SIM
 * entry (its name, its number with the suffix "sim" and its _id).
 */
public class ContactInfo {
    public String displayName;
    public String number;
    public String id;

    public ContactInfo(String displayName, String number, String id) {
        this.displayName = displayName;
        this.number = number;
        this.id = id;
    }

    @Override
    public String toString() {
        return displayName + " " + number + " (" + id + ")";
    }
}
