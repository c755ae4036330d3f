// Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView of the Google Mobile Ads SDK,
// used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a app-install native ad is shown in. setNativeAd makes a click on this view report to the
 * ad's AdListener (onAdOpened).
 */
public class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(final NativeAppInstallAd ad) {
        if (ad == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        });
    }
}
