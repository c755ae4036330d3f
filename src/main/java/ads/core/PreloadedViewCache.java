package ads.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The preloaded creatives, by broadcast identifier, until their screen takes them.
 */
public final class PreloadedViewCache {
    private static final Map<Long, ViewFactory.ManagedWebView> VIEWS = new HashMap<>();

    public static synchronized void put(Long key, AdLoadable ad, ViewFactory.ManagedWebView view) {
        VIEWS.put(key, view);
    }

    /** The view preloaded under key, once; null when there is none. */
    public static synchronized ViewFactory.ManagedWebView take(Long key) {
        return VIEWS.remove(key);
    }
}
