// Stand-in for the SIM card's contacts (its ADN records), which the host device's telephony
// provider serves at content://icc/adn (some devices at content://sim/adn too), backed by an
// in-memory SQLite database. Tests register it with Robolectric.setupContentProvider under the
// authority "icc" (or "sim") and fill it with add().
package providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The records of the one adn path: a query reads the columns _id, name, number; a delete matches
 * the stored names as "tag", as the real provider's "tag='…' AND number='…'" selection does.
 */
public class SimProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY, tag TEXT, number TEXT)");
        db.execSQL("CREATE VIEW names AS SELECT _id, tag AS name, number FROM adn");
        return true;
    }

    /** Adds a record and returns its _id. */
    public long add(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        return db.insert("adn", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return db.query("names", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("adn", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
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
