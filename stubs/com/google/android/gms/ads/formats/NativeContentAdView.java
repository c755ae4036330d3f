// Stand-in for com.google.android.gms.ads.formats.NativeContentAdView of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The frame a content native ad is shown in.
 */
public class NativeContentAdView extends NativeAdFrame {

    public NativeContentAdView(Context context) {
        super(context, null);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeContentAd ad) {
        bind(ad);
    }
}
