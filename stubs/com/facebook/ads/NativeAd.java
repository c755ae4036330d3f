// Stand-in for com.facebook.ads.NativeAd of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad for one placement id. loadAd() always succeeds unless FacebookAdsStandIn.failLoads
 * is set; a loaded ad's texts are its placement id, and null before that. Every callback is
 * posted to the main thread.
 */
public class NativeAd extends LoadingAd {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
    }

    /** There is no media to fetch: onMediaDownloaded follows onAdLoaded. */
    @Override
    void afterLoaded(AdListener listener) {
        ((NativeAdListener) listener).onMediaDownloaded(this);
    }

    public String getAdvertiserName() {
        return text();
    }

    public String getAdBodyText() {
        return text();
    }

    public String getAdSocialContext() {
        return text();
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return text();
    }

    public String getSponsoredTranslation() {
        return text();
    }

    /**
     * Each clickable view reports a click through onAdClicked; the impression is logged once the
     * views are registered.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onAdClicked(NativeAd.this);
                }
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(clicker);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (l != null && loaded) {
                    l.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    private String text() {
        return loaded ? placementId : null;
    }
}
