/*
 * Loads app-download ads from a remote slot endpoint through AdRequestManager and keeps at most
 * five of them in cachedAds. It hands them out one per createAd call, each wrapped in a
 * NativeAdController. setActive starts a request only when the network is up, ads are allowed, the
 * cache has no usable item and no load is running. loadCallback refills the cache after dropping
 * already-installed apps and blocked packages, while preparseReceiver later removes items whose
 * pre-parse failed. The network callback, the receiver and callers all share the list and lock on
 * it for compound steps. The level value chooses which reporter methods are called and is also
 * sent with the request.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ads.core.nativead.model.LoadedAd;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DownloadAdLoader extends AdLoader<LoadedAd> {
    /**
     * A synchronized list guards only single calls. Iterating over it, or doing clear followed by
     * add, needs an explicit synchronized block on the list itself, as every such block in this
     * class does.
     */
    public final List<AdItem> cachedAds;
    public AdLoadError lastError;
    public ValueCallback<AppListResult> loadCallback;
    public BroadcastReceiver preparseReceiver;
    /** The server's level for this source's ads; "high" for the "dlh" source (DownloadHighAdLoader). */
    public String level = "normal";

    @Override
    public final int countCachedAds() {
        // When ads are not allowed, the count returns 0 and leaves the cache unpruned.
        boolean online = NetworkUtils.isAdAllowed(this.context.getApplicationContext());
        int count = 0;
        if (online) {
            synchronized (this.cachedAds) {
                Iterator<AdItem> itemIt = this.cachedAds.iterator();
                while (itemIt.hasNext()) {
                    // Counting also prunes the cache. Null items, invalid items, and installed
                    // apps whose openType is not 2 are removed. For example, [A valid and not
                    // installed, B installed with openType 1] returns 1 and leaves only A.
                    AdItem item = itemIt.next();
                    if (item != null) {
                        String itemPackage = item.packageName;
                        // Items of already installed apps only stay when their openType is 2
                        if ((!AdUtils.isPackageInstalled(this.context, itemPackage) || item.openType == 2) && item.isValid()) {
                            count++;
                            continue;
                        }
                    }
                    itemIt.remove();
                }
            }
        }
        return count;
    }

    @Override
    public final NativeAdController createAd() {
        if (NetworkUtils.isAdAllowed(this.context.getApplicationContext())) {
            AdItem item;
            synchronized (this.cachedAds) {
                item = null;
                // Items are popped from the front until a valid one appears, and invalid ones are
                // discarded on the way. For example, [invalid, X, Y] returns X and leaves [Y].
                while (this.cachedAds.size() > 0) {
                    item = this.cachedAds.remove(0);
                    if (item != null && item.isValid()) {
                        break;
                    }
                    item = null;
                }
            }
            // Each attempt that reaches this point reports OK or FAIL through the reporter
            // matching the level. When ads are not allowed, nothing is reported.
            if ("high".equals(level)) {
                AdReporter.reportDlhgr(this.context, item == null ? "FAIL" : "OK", this.placement);
            } else {
                AdReporter.reportDlgr(this.context, item == null ? "FAIL" : "OK", this.placement);
            }
            if (item != null) {
                // This tests type, not openType, which is the field used by the install filter.
                if (item.type == 2) {
                    LinkPreparser.getInstance(this.context).markUsed(item);
                }
                // The controller receives this loader's callback and key, so events from the shown
                // ad reach the same listener.
                return new NativeAdController(this.context, item, this.callback, this.key);
            }
        }
        return null;
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    @Override
    public final void setActive(boolean active) {
        // The active flag is stored before any check, so it is recorded even when no request
        // follows.
        this.active = active;
        // When offline, the method returns without failing or reporting anything, and the loading
        // state is left as it was.
        if (!AdUtils.isNetworkAvailable(this.context)) {
            return;
        }
        if (!NetworkUtils.isAdAllowed(this.context.getApplicationContext())) {
            this.failed = true;
            this.lastError = AdLoadError.NOT_ALLOWED;
            this.loading = false;
            LoadedAdListener adListener = this.callback;
            if (adListener != null) {
                adListener.onLoadFailed(this.lastError);
            }
            return;
        }
        // countCachedAds prunes as it counts, so a request is skipped only if at least one usable
        // item survives.
        if (countCachedAds() > 0) {
            return;
        }
        if (this.loading) {
            return;
        }
        // loading is not set here. It becomes true only when the request manager calls onStart on
        // loadCallback.
        AdRequestManager.getInstance(this.context).requestAds(this.placement, "native", 1, "https://ads-api.example/adunion/slot/getDlAd?", "native_", this.loadCallback, level, 20);
    }

    public DownloadAdLoader(Context context, int placement, long timeout, String key) {
        super(context, placement, timeout, key);
        this.cachedAds = Collections.synchronizedList(new LinkedList<AdItem>());
        this.loadCallback = new ValueCallback<AppListResult>() {
            @Override
            public void onSuccess(int code, AppListResult result) {
                // Loading is cleared first, whatever the outcome of the response.
                DownloadAdLoader.this.loading = false;
                if (code == 200 && result != null) {
                    Context context = DownloadAdLoader.getContext(DownloadAdLoader.this);
                    List<AdItem> ads = new ArrayList<>();
                    for (AdItem item : result.items) {
                        // The install filter matches the one in countCachedAds, so items kept here
                        // are not pruned there just for being installed.
                        if (!AdUtils.isPackageInstalled(DownloadAdLoader.this.context, item.packageName) || item.openType == 2) {
                            ads.add(item);
                        }
                    }
                    // Blocked packages are removed after the install filter, and only the items
                    // left after both filters are passed to LinkPreparser.saveAll.
                    BlockedPackageFilter.filterBlocked(context, ads);
                    LinkPreparser.saveAll(DownloadAdLoader.this.context, ads);
                    int count = ads.size();
                    // At most five ads are kept in the cache
                    int limit = 5;
                    // For example, 8 surviving ads give a limit of 5 and the first five are
                    // cached, while 3 surviving ads give a limit of 3.
                    if (5 > count) {
                        limit = count;
                    }
                    // Zero survivors counts as no fill. It is reported according to the level and
                    // then routed through onFailure, which sets failed and lastError.
                    if (count <= 0) {
                        if ("high".equals(level)) {
                            AdReporter.reportDlhn(DownloadAdLoader.this.context, DownloadAdLoader.this.placement);
                        } else {
                            AdReporter.reportDln(DownloadAdLoader.this.context, DownloadAdLoader.this.placement);
                        }
                        AdLoadError error = AdLoadError.NO_FILL;
                        onFailure(error.code, error.message);
                        return;
                    }
                    synchronized (DownloadAdLoader.this.cachedAds) {
                        // A successful load replaces the whole cache rather than adding to it.
                        DownloadAdLoader.this.cachedAds.clear();
                        for (int j = 0; j < limit; j++) {
                            DownloadAdLoader.this.cachedAds.add(ads.get(j));
                        }
                        DownloadAdLoader.this.cachedAds.size();
                        return;
                    }
                }
                // A non-200 code or null result is reported as NO_FILL, not with the
                // server's code.
                AdLoadError error = AdLoadError.NO_FILL;
                onFailure(error.code, error.message);
            }

            @Override
            public void onFailure(int code, String error) {
                DownloadAdLoader.this.failed = true;
                DownloadAdLoader.this.lastError = new AdLoadError(code, error);
                DownloadAdLoader.this.loading = false;
                // failed and lastError are always recorded, but the listener is told only on the
                // first attempt (retryCount 0) and only when the loader is not cancelled.
                if (DownloadAdLoader.this.retryCount == 0 && !DownloadAdLoader.this.cancelled) {
                    LoadedAdListener adListener = DownloadAdLoader.this.callback;
                    if (adListener != null) {
                        adListener.onLoadFailed(new AdLoadError(code, error));
                    }
                }
            }

            @Override
            public void onStart() {
                DownloadAdLoader.this.loading = true;
                // loaded becomes true when a request starts, not when it succeeds.
                DownloadAdLoader.this.loaded = true;
            }
        };
        this.preparseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_notify_preparse_cache_result".equals(intent.getAction())) {
                    // A missing ad_id reads as -1 and a missing result type as 0. Only type 1
                    // keeps the matching item; for example, type 0 for ad 42 removes the cached
                    // item whose adId is 42.
                    long adId = intent.getLongExtra("ad_id", -1L);
                    int type = intent.getIntExtra("parse_result_type", 0);
                    List<AdItem> items = DownloadAdLoader.this.cachedAds;
                    if (items != null && items.size() > 0) {
                        // Drop the cached ad whose pre-parse did not succeed
                        synchronized (DownloadAdLoader.this.cachedAds) {
                            Iterator<AdItem> it = DownloadAdLoader.this.cachedAds.iterator();
                            while (it.hasNext()) {
                                AdItem item = it.next();
                                if (item.adId == adId && type != 1) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            }
        };
        try {
            // If registration throws, the error is swallowed and failed pre-parses are then never
            // removed from the cache.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.preparseReceiver, new IntentFilter("action_notify_preparse_cache_result"));
        } catch (Exception e) {
        }
    }

    /**
     * Static accessor that the anonymous callback uses to reach this loader's context.
     */
    public static Context getContext(DownloadAdLoader loader) {
        return loader.context;
    }

    public static String getTag() {
        return "p5";
    }
}
