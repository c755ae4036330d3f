// Stand-in for Android's contacts provider (authority com.android.contacts), which the host
// device supplies: the URIs the app reads, updates and deletes, backed by an in-memory SQLite
// database. Tests register it with Robolectric.setupContentProvider and fill it with add().
package providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Raw contacts with two data rows each, a name and then a phone number, told apart by their
 * mimetype; one contact per raw contact, whose lookup key is the raw contact's _id. Deleting a
 * contact only marks its raw contact deleted=1, as the real provider does for a caller that is not
 * a sync adapter; such contacts leave the phone and contact lists.
 * Selections are SQL over the columns below.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        // Phone.CONTENT_URI
        db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, display_name, data1 FROM data"
                + " JOIN raw_contacts ON raw_contacts._id = raw_contact_id WHERE deleted = 0"
                + " AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        // Contacts.CONTENT_URI
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, _id AS lookup FROM raw_contacts"
                + " WHERE deleted = 0");
        // RawContactsEntity.CONTENT_URI: deleted raw contacts too, with their data rows
        db.execSQL("CREATE VIEW raw_contact_entities AS SELECT raw_contacts._id AS _id, deleted, mimetype, data1"
                + " FROM raw_contacts LEFT JOIN data ON raw_contact_id = raw_contacts._id");
        return true;
    }

    /** Adds a contact with one phone number and returns its raw contact _id. */
    public long add(String name, String number, boolean deleted) {
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        raw.put("deleted", deleted ? 1 : 0);
        long id = db.insert("raw_contacts", null, raw);
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", id);
        data.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
        data.put("data1", name);
        db.insert("data", null, data);
        data.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        data.put("data1", number);
        db.insert("data", null, data);
        return id;
    }

    private static String table(Uri uri) {
        switch (uri.getPath()) {
            case "/data/phones":
                return "phones";
            case "/contacts":
                return "contacts";
            case "/raw_contacts":
                return "raw_contacts";
            case "/raw_contact_entities":
                return "raw_contact_entities";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    /** Contacts.CONTENT_LOOKUP_URI/<key>: marks the contact's raw contact deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return db.update("raw_contacts", values, "_id = ?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
