/*
 * Stores one cached ad record per package name through a content provider and reads it back only
 * while it is under a day old. save writes the record's AdItem as JSON under a "data" key in the
 * cdata column and stamps ctime with the current time. load queries by package and age, then
 * rebuilds the record with AdData.fromJson. A single instance built from the application context
 * is shared through getInstance.
 */
package ads.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.duapps.ad.stats.DuAdCacheProvider;

import org.json.JSONObject;

public class AdCacheStore
{

    public Context context;
    public static AdCacheStore instance;

    /**
     * Does nothing for a null record or an empty package name. An update is tried first, so repeat
     * saves for a package refresh cdata and ctime on the existing row and leave status unchanged.
     * Status 0 is written only on insert, and any failure is swallowed.
     */
    public final void save(AdData adData)
    {
        if (adData != null && !TextUtils.isEmpty(adData.packageName))
        {
            try
            {
                ContentValues values = new ContentValues(5);
                values.put("pkgName", adData.packageName);
                values.put("ctime", Long.valueOf(System.currentTimeMillis()));
                JSONObject object = new JSONObject();
                AdItem adItem = adData.adItem;
                if (adItem != null)
                {
                    object.put("data", AdItem.toJson(adItem));
                }
                // With no AdItem, cdata is the empty object "{}".
                values.put("cdata", object.toString());
                String selectionArgs[] = {adData.packageName};
                // insert a new row only when no row for this package was updated
                if (context.getContentResolver().update(DuAdCacheProvider.getUri(context, 2), values, "pkgName=?", selectionArgs) == 0)
                {
                    values.put("status", Integer.valueOf(0));
                    context.getContentResolver().insert(DuAdCacheProvider.getUri(context, 2), values);
                }
            }
            catch (Throwable throwable)
            {
            }
        }
    }

    public AdCacheStore(Context context1)
    {
        context = context1;
    }

    public static synchronized AdCacheStore getInstance(Context context1)
    {
        if (instance == null)
        {
            // The application context is kept, so the shared instance does not hold on to an
            // activity.
            instance = new AdCacheStore(context1.getApplicationContext());
        }
        return instance;
    }

    public final AdData load(String s)
    {
        AdData adData = null;
        if (TextUtils.isEmpty(s))
        {
            return null;
        }
        String projection[] = {"cdata", "ctime"};
        // only entries from the last 24 hours
        String selectionArgs[] = {s, String.valueOf(System.currentTimeMillis() - 86400000L)};
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(DuAdCacheProvider.getUri(context, 2), projection, "pkgName=? AND ctime>= ?", selectionArgs, null);
            // Only the first matching row is read. A null cursor, no row, or unparsable cdata all
            // give null.
            if (cursor != null && cursor.moveToFirst())
            {
                String cdata = cursor.getString(0);
                adData = AdData.fromJson(new JSONObject(cdata));
            }
        }
        catch (Exception exception)
        {
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return adData;
    }


}
