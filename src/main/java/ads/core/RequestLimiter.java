package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lets at most a given number of requests a day through for each key.
 */
public final class RequestLimiter {
    public static final long DAY_MILLIS = 86400000L;

    private static RequestLimiter instance;

    public final Context context;

    private RequestLimiter(Context context) {
        this.context = context;
    }

    public static synchronized RequestLimiter getInstance(Context context) {
        if (instance == null) {
            instance = new RequestLimiter(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts this request when fewer than limit went through in the key's current day. */
    public synchronized boolean allow(String key, int limit) {
        SharedPreferences prefs = NetworkUtils.prefs(context);
        String countKey = "rl_count_" + key;
        String dayKey = "rl_day_" + key;
        long day = System.currentTimeMillis() / DAY_MILLIS;
        int count = prefs.getLong(dayKey, -1L) == day ? prefs.getInt(countKey, 0) : 0;
        if (count >= limit) {
            return false;
        }
        prefs.edit().putLong(dayKey, day).putInt(countKey, count + 1).apply();
        return true;
    }
}
