package ads.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads that go with packages being downloaded: the one a store launch saved for a package is
 * kept here until the download ends.
 */
public final class DownloadAdCache {
    private static DownloadAdCache instance;

    public final Context context;
    public final AdFetcher fetcher;
    public final Map<String, AdData> ads = new ConcurrentHashMap<>();
    public volatile int lastFetchCode;

    private DownloadAdCache(Context context) {
        this.context = context;
        this.fetcher = new AdFetcher(context);
    }

    public static synchronized DownloadAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadAdCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads the saved ad of a package unless it is held already and refresh is false. */
    public void loadAd(String packageName, boolean refresh, boolean keep) {
        if (!refresh && ads.containsKey(packageName)) {
            return;
        }
        AdData ad = AdCacheStore.getInstance(context).load(packageName);
        if (ad != null && keep) {
            ads.put(packageName, ad);
        }
    }

    /** Told how a fetch ended: its HTTP code, -5 when fetching is off, -1 when offline. */
    public static final class FetchCallback {
        public final DownloadAdCache cache;

        public FetchCallback(DownloadAdCache cache) {
            this.cache = cache;
        }

        public void onResult(int code) {
            cache.lastFetchCode = code;
        }
    }
}
