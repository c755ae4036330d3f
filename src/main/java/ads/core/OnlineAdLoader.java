/*
 * Fills ads from one server request and hands them out one per createAd. setActive starts a
 * request only when the network is up, no usable ad is cached and none is in flight.
 * requestCallback then replaces the cached list on a non-empty 200 response, or reports and fails
 * through callback.
 */
package ads.core;

import android.content.Context;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ads.core.nativead.model.LoadedAd;

/**
 * Source "online": a page of reqCount server ads of the "online" channel (their show records carry
 * the package), handed out one per createAd, oldest first. Invalid items and installed apps whose
 * item does not allow them (openType other than 2) are dropped.
 */
public class OnlineAdLoader extends AdLoader<LoadedAd> {
    public final int reqCount;
    public final List<AdItem> ads = Collections.synchronizedList(new LinkedList<AdItem>());
    public long requestTime;
    /**
     * A success fills the cache silently; callback hears only of failures here.
     */
    public ValueCallback<AppListResult> requestCallback = new ValueCallback<AppListResult>() {
        @Override
        public void onSuccess(int code, AppListResult result) {
            if (code == 200 && result != null && result.items.size() > 0) {
                loading = false;
                synchronized (ads) {
                    ads.clear();
                    ads.addAll(result.items);
                }
                return;
            }
            // Reached on a non-200 code, a null result or an empty item list, all counted as no
            // fill.
            AdReporter.reportOln(context, placement);
            fail(AdLoadError.NO_FILL);
        }

        @Override
        public void onFailure(int code, String message) {
            AdReporter.reportOle(context, placement, code, System.currentTimeMillis() - requestTime);
            fail(new AdLoadError(code, message));
        }

        @Override
        public void onStart() {
            loading = true;
            loaded = true;
        }

        private void fail(AdLoadError error) {
            failed = true;
            loading = false;
            // A cancelled load, or one with no listener, still records the failure in failed.
            if (!cancelled && callback != null) {
                callback.onLoadFailed(error);
            }
        }
    };

    public OnlineAdLoader(Context context, int placement, long timeout, int reqCount, String key) {
        super(context, placement, timeout, key);
        this.reqCount = reqCount;
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
        // countCachedAds prunes the list as a side effect before it is tested.
        if (!AdUtils.isNetworkAvailable(context) || countCachedAds() > 0 || loading) {
            return;
        }
        requestTime = System.currentTimeMillis();
        AdRequestManager.getInstance(context).requestAds(placement, "online", 1,
                "https://ads-api.example/adunion/slot/getOlAd?", "online_", requestCallback, "online", reqCount);
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    @Override
    public final int countCachedAds() {
        // Iterating a synchronizedList needs the list's own lock held, which also keeps createAd
        // out meanwhile.
        synchronized (ads) {
            for (Iterator<AdItem> it = ads.iterator(); it.hasNext(); ) {
                AdItem item = it.next();
                // Drops invalid items, and items whose package is installed unless openType is 2,
                // since && binds tighter than ||.
                if (!item.isValid() || item.openType != 2 && AdUtils.isPackageInstalled(context, item.packageName)) {
                    it.remove();
                }
            }
            return ads.size();
        }
    }

    @Override
    public final LoadedAd createAd() {
        AdItem item = null;
        synchronized (ads) {
            // Takes from the head, discarding invalid items, until one is valid or the list is
            // empty; null then means nothing was left. Installed packages are not checked again
            // here.
            while (item == null && !ads.isEmpty()) {
                item = ads.remove(0);
                if (!item.isValid()) {
                    item = null;
                }
            }
        }
        return item == null ? null : new NativeAdController(context, item, callback, key);
    }
}
