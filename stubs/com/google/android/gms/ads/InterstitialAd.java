// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK, used because
// the ad service cannot be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial for one ad unit id. loadAd always succeeds unless MobileAdsStandIn.failLoads is
 * set. Nothing is drawn: show() reports the ad opened and then closed. Every callback is posted to
 * the main thread.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before loadAd is called.");
        }
        final boolean fail = MobileAdsStandIn.failLoads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fail;
                if (fail) {
                    Log.w("Ads", MobileAdsStandIn.FAIL_MESSAGE);
                }
                AdListener l = adListener;
                if (l == null) {
                    return;
                }
                if (fail) {
                    l.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else {
                    l.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; does nothing when none is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = adListener;
                if (l != null) {
                    l.onAdOpened();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = adListener;
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
    }
}
