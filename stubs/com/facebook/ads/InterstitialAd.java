// Stand-in for com.facebook.ads.InterstitialAd of the Facebook Audience Network SDK, used because
// the ad service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial for one placement id. loadAd() always succeeds unless
 * FacebookAdsStandIn.failLoads is set. Nothing is drawn: show() reports the ad displayed (with
 * its impression) and then dismissed. Every callback is posted to the main thread.
 */
public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = FacebookAdsStandIn.failLoads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                InterstitialAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (fail) {
                    l.onError(InterstitialAd.this, new AdError(FacebookAdsStandIn.FAIL_MESSAGE));
                } else {
                    l.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; returns false when none is loaded.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onInterstitialDisplayed(InterstitialAd.this);
                    l.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }
}
