// Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAd of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * An app-install native ad made by AdLoader: its texts are the ad unit id; no icon, no images, no
 * star rating.
 */
public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {

        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAppInstallAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }

    public Double getStarRating() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }
}
