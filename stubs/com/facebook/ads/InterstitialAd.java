// Stand-in for com.facebook.ads.InterstitialAd of the Facebook Audience Network SDK, used because
// the ad service cannot be reached here.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial for one placement id. loadAd() always succeeds unless
 * FacebookAdsStandIn.failLoads is set. Nothing is drawn: show() reports the ad displayed (with
 * its impression) and then dismissed. Every callback is posted to the main thread.
 */
public class InterstitialAd extends LoadingAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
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
