// Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The frame an app-install native ad is shown in.
 */
public class NativeAppInstallAdView extends NativeAdFrame {

    public NativeAppInstallAdView(Context context) {
        super(context, null);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAppInstallAd ad) {
        bind(ad);
    }
}
