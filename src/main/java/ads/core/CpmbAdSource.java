/*
 * Loader for the "cpmb" source that keeps a short queue of app ads fetched from a remote endpoint.
 * setActive requests a fetch only when the network is up, ads are allowed, the queue holds no
 * valid ad and no fetch is running. fetchCallback drops installed and blocked packages, then
 * replaces the queue with up to five of the rest, or reports NO_FILL. countCachedAds prunes the
 * queue in place, and pollAd takes entries from its head until it finds a valid one, which it
 * wraps in a NativeAdController.
 */
package ads.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CpmbAdSource extends AdLoader {

    /**
     * Used as a FIFO: the fetch callback fills it and pollAd drains it from index 0; compound
     * steps hold the list's own lock.
     */
    public final List<AdItem> pendingAds = Collections
            .synchronizedList(new LinkedList<AdItem>()); // addlast, removefirst
    public ValueCallback<AppListResult> fetchCallback = new ValueCallback<AppListResult>() {
        @Override
        public void onSuccess(int code, AppListResult list) {
            // A non-200 code or a null result is treated as NO_FILL, and onFailure also clears
            // loading.
            if (code != 200 || list == null) {
                onFailure(AdLoadError.NO_FILL.code, AdLoadError.NO_FILL.message);
                return;
            }

            // loading is cleared on success as well as on failure, so a later setActive may fetch
            // again.
            loading = false;

            Context context = CpmbAdSource.getContext(CpmbAdSource.this);
            /* 过滤数据 */
            List<AdItem> candidates = new ArrayList<>();
            int count = 0;
            for (AdItem candidate : list.items) {
                /* 过滤掉已经安装的包。 */
                if (AdUtils.isPackageInstalled(CpmbAdSource.getContext(CpmbAdSource.this), candidate.packageName) && candidate.openType != 2) {
                    continue;
                }
                /* 保留未安装的数据下来 */
                candidates.add(candidate);
            }

            // Blocked packages are removed from candidates in place before the empty check.
            BlockedPackageFilter.filterBlocked(context, candidates);

            if (candidates.size() <= 0) {
                AdReporter.reportCpmbn(context, placement);
                onFailure(AdLoadError.NO_FILL.code, AdLoadError.NO_FILL.message);
                return;
            }

            // The old queue is replaced, not extended, and at most the first five candidates are
            // kept; with eight candidates, indexes 0 to 4 go in.
            synchronized (pendingAds) {
                pendingAds.clear();
                while (count < candidates.size() && count < 5) {
                    pendingAds.add(candidates.get(count));
                    count++;
                }
                pendingAds.size();
            }
        }

        @Override
        public void onFailure(int error, String msg) {
            // failed and loading are updated even after a cancel; only the listener call is
            // skipped.
            failed = true;
            loading = false;

            if (cancelled) {
                return;
            }

            LoadedAdListener listener = callback;
            if (null != listener) {
                listener.onLoadFailed(new AdLoadError(error, msg));
            }
        }

        @Override
        public void onStart() {
            // A started request marks the source as loading and loaded before any result arrives.
            loading = true;
            loaded = true;
        }
    };

    @Override
    public final void setActive(boolean active) {
        // active is stored before any check, so it changes even when nothing is requested.
        this.active = active;

        // With no network the call returns without reporting failure to the listener.
        if (!AdUtils.isNetworkAvailable(context)) {
            return;
        }
        Context appCtx = context.getApplicationContext();
        // When ads are not allowed, the source fails with NOT_ALLOWED and nothing is fetched.
        if (!NetworkUtils.isAdAllowed(appCtx)) {
            failed = true;
            loading = false;

            LoadedAdListener listener = callback;
            if (null != listener) {
                listener.onLoadFailed(AdLoadError.NOT_ALLOWED);
            }
            return;
        }

        // Any valid queued ad, or a fetch already running, means no new request is made.
        int count = countCachedAds();
        if (count > 0) {
            countCachedAds();
            return;
        } else if (loading) {
            return;
        }

        AdRequestManager requestManager = AdRequestManager.getInstance(context);
        // Requests one native ad for this placement; the result arrives in fetchCallback.
        requestManager.requestAds(placement, "native", 1, "https://api.adnetwork.example/adunion/rtb/sdkFetchRTBAd?", "native_", fetchCallback, "cpmb", 20);
    }

    public CpmbAdSource(Context context, int placement, long expireTime,
                        String adType) {
        super(context, placement, expireTime, adType);
    }

    public static Context getContext(CpmbAdSource source) {
        return source.context;
    }

    public static String getTag() {
        return "e0";
    }

    @Override
    public final Object createAd() {
        return pollAd();
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    @Override
    public final int countCachedAds() {
        Context appCtx = context.getApplicationContext();
        if (!NetworkUtils.isAdAllowed(appCtx)) {
            return 0;
        }

        int count = 0;
        synchronized (pendingAds) {
            Iterator<AdItem> iter = pendingAds.iterator();
            while (iter.hasNext()) {
                AdItem ad = iter.next();
                if (ad == null) {
                    iter.remove();
                    continue;
                }

                /* 如果广告已安装，应用表现为删除此广告，并继续循环 */
                if (AdUtils.isPackageInstalled(context, ad.packageName) && ad.openType != 2) {
                    // remove
                } else {
                    /* 广告没有安装，才是真正有效的广告。 */
                    if (ad.isValid()) {
                        count++;
                        continue;
                    }
                }
                iter.remove();
            }
        }
        return count;
    }

    /**
     * Removes entries from the head until a valid one is found; null and invalid entries are
     * dropped along the way, and an empty or exhausted queue gives null. Installed packages are
     * not checked here.
     */
    public final NativeAdController pollAd() {
        NativeAdController national;
        Context appCtx = context.getApplicationContext();
        if (!NetworkUtils.isAdAllowed(appCtx)) {
            return null;
        }

        AdItem resp = null;
        synchronized (pendingAds) {
            while (pendingAds.size() > 0) {
                resp = pendingAds.remove(0);
                if (resp == null) {
                    continue;
                }
                /* 符合要求的的数据判断 */
                if (resp.isValid()) {
                    break;
                }
                resp = null;
            }
        }
        // Each poll that passes the allow check reports OK or FAIL for this placement.
        String result = resp == null ? "FAIL" : "OK";
        AdReporter.reportCpmbgr(context, result, placement);
        if (null != resp) {
            // The controller gets this loader's callback and key.
            national = new NativeAdController(context, resp, callback, this.key);
        } else {
            national = null;
        }

        return national;
    }
}
