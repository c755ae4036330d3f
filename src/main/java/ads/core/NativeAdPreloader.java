package ads.core;

import android.content.Context;

import com.facebook.ads.NativeAd;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ads.core.nativead.model.LoadedAd;

/**
 * Source "facebook": loads reqCount Facebook native ads, taking the placement's network ids in
 * turn, and hands the loaded ones out one per createAd, oldest first. The load fails when none of
 * them loads.
 */
public class NativeAdPreloader extends AdLoader<LoadedAd> {
    public final int reqCount;
    public final List<LoadedAd> ads = Collections.synchronizedList(new LinkedList<LoadedAd>());
    /** Loads still out; each ends in onAdDone on the main thread. */
    public volatile int pending;
    public long requestTime;

    public NativeAdPreloader(Context context, int placement, long timeout, int reqCount, String key) {
        super(context, placement, timeout, key);
        this.reqCount = reqCount;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        List<String> ids = AdConfigStore.getInstance(context).getNetworkIds(placement);
        if (countCachedAds() > 0 || loading || ids == null || ids.isEmpty()) {
            return;
        }
        loading = true;
        loaded = true;
        pending = reqCount;
        requestTime = System.currentTimeMillis();
        for (int i = 0; i < reqCount; i++) {
            load(ids.get(i % ids.size()));
        }
    }

    /** Starts loading one ad for placementId. */
    public void load(String placementId) {
        new FacebookNativeAd(new NativeAd(context, placementId), this).nativeAd.loadAd();
    }

    /** One load ended: with its ad, or with null and its error. */
    public final void onAdDone(LoadedAd ad, AdLoadError error) {
        if (ad != null) {
            ads.add(ad);
        } else {
            AdReporter.reportFbe(context, placement, error.code, System.currentTimeMillis() - requestTime);
        }
        if (--pending > 0) {
            return;
        }
        loading = false;
        if (ads.isEmpty() && error != null) {
            failed = true;
            if (!cancelled && callback != null) {
                callback.onLoadFailed(error);
            }
        }
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    @Override
    public final int countCachedAds() {
        return countValid(ads);
    }

    @Override
    public final LoadedAd createAd() {
        LoadedAd ad = takeValid(ads);
        AdReporter.reportFbgr(context, ad == null ? "FAIL" : "OK", placement);
        return ad;
    }

    /** Counts the ads still valid and drops the others. */
    public static int countValid(List<LoadedAd> ads) {
        synchronized (ads) {
            for (Iterator<LoadedAd> it = ads.iterator(); it.hasNext(); ) {
                if (!it.next().isValid()) {
                    it.remove();
                }
            }
            return ads.size();
        }
    }

    /** Takes the oldest valid ad, dropping the invalid ones before it; null when none is left. */
    public static LoadedAd takeValid(List<LoadedAd> ads) {
        synchronized (ads) {
            while (!ads.isEmpty()) {
                LoadedAd ad = ads.remove(0);
                if (ad.isValid()) {
                    return ad;
                }
            }
        }
        return null;
    }
}
