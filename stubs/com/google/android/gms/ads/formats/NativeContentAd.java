// Stand-in for com.google.android.gms.ads.formats.NativeContentAd of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * A content native ad made by AdLoader: its texts are the ad unit id; no images.
 */
public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {

        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }
}
