// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView of the Google Mobile Ads
// SDK, used because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a unified native ad is shown in. setNativeAd makes this view and each asset view set
 * before it report clicks to the ad's AdListener (onAdOpened).
 */
public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        View.OnClickListener clicker = null;
        if (ad != null) {
            clicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.performClick();
                }
            };
        }
        View[] views = {this, headlineView, bodyView, callToActionView, advertiserView};
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(clicker);
            }
        }
    }
}
