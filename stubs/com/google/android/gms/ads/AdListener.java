// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK, used because
// the ad service cannot be reached here.
package com.google.android.gms.ads;

/**
 * Ad callbacks, all on the main thread; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
