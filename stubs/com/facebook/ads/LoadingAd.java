// Part of the Facebook Audience Network SDK stand-in (com.facebook.ads), used because the ad
// service cannot be reached here; not a class of that SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad for one placement id that loadAd() loads on the main thread: it succeeds unless
 * FacebookAdsStandIn.failLoads is set.
 */
abstract class LoadingAd implements Ad {

    final Handler handler = new Handler(Looper.getMainLooper());
    final String placementId;
    boolean loaded;

    LoadingAd(String placementId) {
        this.placementId = placementId;
    }

    abstract AdListener listener();

    /** Told after onAdLoaded. */
    void afterLoaded(AdListener listener) {
    }

    public void loadAd() {
        final boolean fail = FacebookAdsStandIn.failLoads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                AdListener l = listener();
                if (l == null) {
                    return;
                }
                if (fail) {
                    l.onError(LoadingAd.this, new AdError(FacebookAdsStandIn.FAIL_MESSAGE));
                } else {
                    l.onAdLoaded(LoadingAd.this);
                    afterLoaded(l);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
