package ads.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The preloaded creatives, by broadcast identifier, until their screen takes them.
 */
public final class CallbackCache {
    private static final Map<Long, ViewFactory.ManagedWebView> VIEWS = new HashMap<>();
    private static final Map<Long, AdLoadable> ADS = new HashMap<>();

    public static synchronized void put(Long key, AdLoadable ad, ViewFactory.ManagedWebView view) {
        ADS.put(key, ad);
        VIEWS.put(key, view);
    }

    /** The view preloaded under key, once; null when there is none. */
    public static synchronized ViewFactory.ManagedWebView take(Long key) {
        ADS.remove(key);
        return VIEWS.remove(key);
    }
}
