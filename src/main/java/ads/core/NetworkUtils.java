package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in the "_toolbox_prefs" preferences. The report level defaults to 3:
 * records of levels 1 to 3 are kept, level 4 only when the level is raised; 0 records nothing.
 */
public final class NetworkUtils {
    public static final String PREFS = "_toolbox_prefs";
    public static final int DEFAULT_REPORT_LEVEL = 3;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getReportLevel(Context context) {
        return prefs(context).getInt("report_level", DEFAULT_REPORT_LEVEL);
    }

    public static boolean isReportAllowed(Context context) {
        return prefs(context).getBoolean("report_allowed", true);
    }

    public static boolean hasNetworkPermission(Context context) {
        return prefs(context).getBoolean("network_permission", true);
    }

    public static boolean isAdAllowed(Context context) {
        return prefs(context).getBoolean("ad_allowed", true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getEntryTime(Context context) {
        return prefs(context).getLong("key_ent_t", 0L);
    }

    public static String getCachedGoogleAdId(Context context) {
        return prefs(context).getString("gId", null);
    }

    public static String getPriorityConfigJson(Context context, int sid) {
        return prefs(context).getString("priority_" + sid, null);
    }

    /** How long cached ad rows are kept, in ms; a day unless set. */
    public static long getCacheExpiry(Context context) {
        return prefs(context).getLong("cache_expiry", 86400000L);
    }

    /** A JSON array of browser packages, or null for the built-in list. */
    public static String getBrowserConfig(Context context) {
        return prefs(context).getString("browser_list", null);
    }

    public static String buildKey(String name, String type) {
        return name + "_" + type;
    }

    /**
     * Counts one more use of key within a window that starts at its first use; a use after the
     * window starts a new one. Returns the count so far.
     */
    public static int checkLimit(String key, Context context, long windowMs) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long start = prefs.getLong(key + "_start", 0L);
        int count = prefs.getInt(key + "_count", 0);
        if (now - start > windowMs) {
            start = now;
            count = 0;
        }
        count++;
        prefs.edit().putLong(key + "_start", start).putInt(key + "_count", count).apply();
        return count;
    }
}
