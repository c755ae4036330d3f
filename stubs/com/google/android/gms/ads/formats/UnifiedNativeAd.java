// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * A unified native ad made by AdLoader: its texts are the ad unit id until destroy(), which also
 * stops clicks from reaching the AdListener.
 */
public class UnifiedNativeAd extends NativeAd {

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }

    public String getHeadline() {
        return adUnitId;
    }

    public String getBody() {
        return adUnitId;
    }

    public String getCallToAction() {
        return adUnitId;
    }

    public String getAdvertiser() {
        return adUnitId;
    }

    public void destroy() {
        clear();
    }
}
