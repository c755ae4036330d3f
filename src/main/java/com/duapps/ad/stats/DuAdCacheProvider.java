/*
 * A content provider over one SQLite database. Each URI ends in a number that TABLES maps to a
 * table, and query, insert, update and delete pass their arguments straight to that table. getUri
 * builds these URIs from the app's package name.
 */
package com.duapps.ad.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.SparseArray;

/**
 * The SDK's ad cache, one table per code: 2 the ads a store launch saved (by package), 5 the ads
 * of fetched pages (by package), 8 and 9 the first impressions of native ads.
 */
public class DuAdCacheProvider extends ContentProvider {
    /**
     * The keys are the URI codes, and only these four codes are accepted.
     */
    private static final SparseArray<String> TABLES = new SparseArray<>();

    static {
        TABLES.put(2, "launched");
        TABLES.put(5, "fetched");
        TABLES.put(8, "shown");
        TABLES.put(9, "shown_log");
    }

    private SQLiteOpenHelper helper;

    public static Uri getUri(Context context, int code) {
        return Uri.parse("content://" + context.getPackageName() + ".DuAdCacheProvider/" + code);
    }

    @Override
    public boolean onCreate() {
        // The version is 1 and onUpgrade is empty, so the tables are created only when the
        // database is first made.
        helper = new SQLiteOpenHelper(getContext(), "du_ad_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE launched (pkgName TEXT, ctime INTEGER, cdata TEXT, status INTEGER)");
                db.execSQL("CREATE TABLE fetched (ad_id INTEGER, pkgName TEXT, data TEXT, ctime INTEGER)");
                db.execSQL("CREATE TABLE shown (logid TEXT, adid INTEGER, pkg TEXT, show_ts INTEGER)");
                // shown and shown_log have the same columns.
                db.execSQL("CREATE TABLE shown_log (logid TEXT, adid INTEGER, pkg TEXT, show_ts INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // A last segment that is not a number throws NumberFormatException. A number with no table
        // throws IllegalArgumentException.
        String table = TABLES.get(Integer.parseInt(uri.getLastPathSegment()));
        if (table == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite returns -1 on failure, and this is returned as null. Row 12 of code 5 gives
        // .../5/12.
        return id < 0 ? null : Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any of these URIs.
        return null;
    }
}
