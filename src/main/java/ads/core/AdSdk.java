package ads.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import ads.core.stats.EventLogger;

/**
 * The SDK's entry: the consent flag, the start, and the config from assets/json.txt.
 */
public final class AdSdk {
    /** Keeps the user's consent to personalised ads and records it. */
    public static void setConsent(Context context, boolean consent) {
        NetworkUtils.putBoolean(context, "consent", consent);
        AdReporter.reportConsent(context, consent);
    }

    public static void start(Context context) {
        AdManager.getInstance().init(context, 0);
    }

    public static void configure(Context context, String json) {
        try {
            AdConfigStore.getInstance(context).load(context, json);
            EventLogger.init(context);
            EventLogger.instance.flush();
        } catch (JSONException e) {
            Log.e("AdSdk", "bad SDK config: " + e.getMessage());
        }
    }
}
