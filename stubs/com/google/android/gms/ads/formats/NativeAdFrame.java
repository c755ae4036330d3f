// Part of the Google Mobile Ads SDK stand-in (com.google.android.gms.ads.formats), used because the
// ad service cannot be reached here; not a class of that SDK.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a native ad is shown in: once bound, a click on it reports to the ad's AdListener
 * (onAdOpened).
 */
abstract class NativeAdFrame extends FrameLayout {

    NativeAdFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(final NativeAd ad) {
        setOnClickListener(ad == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        });
    }
}
