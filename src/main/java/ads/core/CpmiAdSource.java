/*
 * Loader for the "cpmi" source, built like the cpmb loader: a FIFO of up to five fetched app ads
 * that setActive refills when nothing valid is queued and no fetch is running, that countCachedAds
 * prunes and that pollAd consumes. Unlike cpmb, it queues a fetch result without filtering out
 * installed or blocked packages; installed ones are removed later, when countCachedAds runs.
 */
package ads.core;

import android.content.Context;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CpmiAdSource extends AdLoader {

    /**
     * Filled by the fetch callback and drained from index 0; compound steps hold the list's own
     * lock.
     */
    public final List<AdItem> pendingAds = Collections
            .synchronizedList(new LinkedList<AdItem>()); // addlast, removefirst
    public ValueCallback<AppListResult> fetchCallback = new ValueCallback<AppListResult>() {

        @Override
        public void onSuccess(int code, AppListResult list) {
            // A non-200 code or a null result fails as NO_FILL, and onFailure also clears loading.
            if (code != 200 || list == null) {
                onFailure(AdLoadError.NO_FILL.code, AdLoadError.NO_FILL.message);
                return;
            }

            // Cleared before the empty check so a later setActive can fetch again.
            loading = false;

            int count = 0;
            // An empty list is reported through reportCpmin and then fails as NO_FILL.
            if (list.items.size() <= 0) {
                AdReporter.reportCpmin(CpmiAdSource.getContext(CpmiAdSource.this), placement);
                onFailure(AdLoadError.NO_FILL.code, AdLoadError.NO_FILL.message);
                return;
            }
            // Replaces the queue with at most the first five items, in the order received.
            synchronized (pendingAds) {
                pendingAds.clear();
                while (count < list.items.size() && count < 5) {
                    pendingAds.add(list.items.get(count));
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
        // active is stored even when the checks below return early.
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
        // The result of this request arrives in fetchCallback.
        requestManager.requestAds(placement, fetchCallback, "i");
    }

    public CpmiAdSource(Context context, int placement, long expireTime,
                        String adType) {
        super(context, placement, expireTime, adType);
    }

    public static Context getContext(CpmiAdSource source) {
        return source.context;
    }

    public static String getTag() {
        return "f0";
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
     * Removes entries from the head until a valid one is found; null or invalid entries are
     * dropped, and an exhausted queue gives null.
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
        AdReporter.reportCpmigr(context, result, placement);
        if (null != resp) {
            national = new NativeAdController(context, resp, callback, this.key);
        } else {
            national = null;
        }

        return national;
    }
}
