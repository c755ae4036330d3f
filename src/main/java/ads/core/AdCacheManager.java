/*
 * Keeps one lazily created, shared manager whose stored Context is the application context, not
 * the caller's.
 */
package ads.core;

import android.content.Context;

public class AdCacheManager {
    public static AdCacheManager instance;
    public Context context;

    public AdCacheManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so racing first calls build only one instance; later calls ignore their context
     * argument.
     */
    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public static String getTag() {
        return "t5";
    }
}
