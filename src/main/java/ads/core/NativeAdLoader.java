package ads.core;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ads.core.nativead.model.LoadedAd;

/**
 * Source "admob": loads reqCount Google native ads (app install or content) for the placement's
 * ad unit id, each into an AdmobNativeAd that is also its AdListener, and hands the loaded ones
 * out one per createAd, oldest first.
 */
public class NativeAdLoader extends AdLoader<LoadedAd> {
    public static final String TAG = NativeAdLoader.class.getSimpleName();
    public final int reqCount;
    public final String unitId;
    public final List<LoadedAd> ads = Collections.synchronizedList(new LinkedList<LoadedAd>());
    /** The ads still loading, by load id; also the lock of nextLoadId. */
    public final SparseArray<AdmobNativeAd> pending = new SparseArray<>();
    public int nextLoadId;

    public NativeAdLoader(Context context, int placement, long timeout, int reqCount, String unitId, String key) {
        super(context, placement, timeout, key);
        this.reqCount = reqCount;
        this.unitId = unitId;
    }

    /** Tells the loader which of its loads an AdmobNativeAd's callbacks belong to. */
    public static final class LoadRetryListener implements Tag {
        public final NativeAdLoader outer;
        public final int loadId;

        public LoadRetryListener(NativeAdLoader outer, int loadId) {
            this.outer = outer;
            this.loadId = loadId;
        }
    }

    public static Context getContext(NativeAdLoader loader) {
        return loader.context;
    }

    /**
     * One load ended: code 200 keeps its ad, any other code drops it (AdmobNativeAd tells the
     * callback). When the last one ends with nothing kept, the loader has failed.
     */
    public static void onLoadFinished(NativeAdLoader loader, int loadId, int code) {
        synchronized (loader.pending) {
            AdmobNativeAd ad = loader.pending.get(loadId);
            loader.pending.remove(loadId);
            if (ad != null && code == 200) {
                loader.ads.add(ad);
            }
            if (loader.pending.size() > 0) {
                return;
            }
        }
        loader.loading = false;
        loader.failed = loader.ads.isEmpty();
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (countCachedAds() > 0 || loading) {
            return;
        }
        loading = true;
        loaded = true;
        for (int i = 0; i < reqCount; i++) {
            final AdmobNativeAd ad = new AdmobNativeAd(context, placement, key);
            synchronized (pending) {
                ad.adLoadCallback = new LoadRetryListener(this, ++nextLoadId);
                pending.put(nextLoadId, ad);
            }
            new com.google.android.gms.ads.AdLoader.Builder(context, unitId)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
                            ad.nativeAd_ = new AdmobNativeAdHolder(installAd);
                            ad.loadTimeMillis = System.currentTimeMillis();
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd contentAd) {
                            ad.nativeAd_ = new AdmobNativeAdHolder(contentAd);
                            ad.loadTimeMillis = System.currentTimeMillis();
                        }
                    })
                    .withAdListener(ad).build().loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    @Override
    public final int countCachedAds() {
        return NativeAdPreloader.countValid(ads);
    }

    @Override
    public final LoadedAd createAd() {
        return NativeAdPreloader.takeValid(ads);
    }
}
