/*
 * Sets up the ad SDK once per process through a lazily created singleton: init stores the context,
 * registers a package-added receiver when the app targets Oreo or later, starts watching a content
 * provider and the event logger, and reports an entry event at limited intervals. Provider changes
 * reach resultListener, which reports them and then either loads a download ad for an uninstalled
 * package or, when no package is named, runs a rate-limited fetch on the shared task executor. The
 * initialized flag gates init and is cleared on any exception so a later call can retry.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import ads.core.stats.EventLogger;

import com.duapps.ad.base.PackageAddReceiver;

public class AdManager {

    /**
     * Set by init and read by resultListener; it stays null until init receives a non-null
     * context.
     */
    public Context context;
    public volatile boolean initialized = false;
    public volatile boolean ready = false;

    public static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns without effect on a null context or once the flag is set; the flag is set before the
     * work, so a call that arrives during setup also returns.
     */
    public final void init(Context context, int targetAge) {
        if (context == null) {
            return;
        }

        if (initialized) {
            return;
        }
        initialized = true;

        this.context = context;
        try {
            AdConfigStore.getDeviceId(context.getApplicationContext());

            if (AdUtils.targetsOreoOrLater(context)) {
                // A failed receiver registration is swallowed so the rest of init still runs.
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addDataScheme("package");
                    BroadcastReceiver receiver = new PackageAddReceiver();
                    context.registerReceiver(receiver, filter);
                } catch (Exception e) {
                }
            }

            ProviderWatcher providerWatcher = ProviderWatcher.getInstance(context);
            // The observer watches WATCH_URI and its descendants through the watcher's own
            // context; resultListener is added afterwards, so changes arrive in onChanged below.
            providerWatcher.context.getContentResolver().registerContentObserver(ProviderWatcher.WATCH_URI, true, providerWatcher.observer);
            providerWatcher.addListener(resultListener);

            EventLogger.init(context);
            long now = System.currentTimeMillis();
            long lastEntryTime = NetworkUtils.getEntryTime(context);
            // Report an entry at most once every 12 hours
            if ((now - lastEntryTime) >= 43200000L) {
                AdReporter.reportEnt(context, targetAge);
                // The new time is stored under key_ent_t only after reportEnt has returned.
                NetworkUtils.putLong(context, "key_ent_t", System.currentTimeMillis());
            }

        } catch (Exception e) {
            // Clearing the flag makes the next init call run the whole setup again.
            initialized = false;
        }
    }

    public final ChangeListener resultListener = new ChangeListener() {
        @Override
        public void onChanged(String pack, String timestamp, String eventId) {
            // installed decides what is reported and, when a package is named, whether a download
            // ad is loaded.
            boolean installed = AdUtils.isPackageInstalled(context, pack);
            AdReporter.reportTdm(context, timestamp, installed, pack, eventId);

            // A named package that is installed is only reported; one that is not installed
            // triggers loadAd on the download ad cache.
            if (!TextUtils.isEmpty(pack)) {
                if (!installed) {
                    DownloadAdCache.getInstance(context).loadAd(pack, false, true);
                }
            } else {
                DownloadAdCache cache = DownloadAdCache.getInstance(context);
                // Without a package name the fetch runs only when RequestLimiter allows this
                // eventId, with 3 passed as the limit argument.
                if (RequestLimiter.getInstance(cache.context).allow(eventId, 3)) {
                    AdFetcher fetcher = cache.fetcher;
                    DownloadAdCache.FetchCallback fetchCallback = new DownloadAdCache.FetchCallback(cache);
                    // A false itwdp preference (default true) ends the fetch with -5 and a missing
                    // network ends it with -1; both codes go straight to the callback and no task
                    // is queued.
                    if (!fetcher.context.getSharedPreferences("_toolbox_prefs", Context.MODE_PRIVATE).getBoolean("itwdp", true)) {
                        fetchCallback.onResult(-5);
                        return;
                    }
                    if (!AdUtils.isNetworkAvailable(fetcher.context)) {
                        fetchCallback.onResult(-1);
                        return;
                    }
                    String deviceId = AdConfigStore.getDeviceId(fetcher.context);
                    TaskExecutor taskExecutor = TaskExecutor.getInstance();
                    AdFetcher.FetchTask task = new AdFetcher.FetchTask(fetcher, deviceId, eventId, fetchCallback);
                    // Otherwise the fetch task runs on the executor and reports to the same
                    // callback.
                    taskExecutor.executor.execute(task);
                }
            }
        }

    };
}
