// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK, used because the
// ad service cannot be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads for one ad unit id. A successful load makes one ad of the format registered
 * first on the Builder (texts = the ad unit id), hands it to that format's listener and then
 * calls the AdListener's onAdLoaded. While MobileAdsStandIn.failLoads is set, the AdListener gets
 * onAdFailedToLoad instead. Every callback is posted to the main thread.
 */
public class AdLoader {

    private static final int UNIFIED = 1;
    private static final int APP_INSTALL = 2;
    private static final int CONTENT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final int format;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        format = builder.format;
        unifiedListener = builder.unifiedListener;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request argument is ignored and no server is asked: a successful load here always builds
     * one ad whose headline, body and call to action are the ad unit id itself, while the real
     * Mobile Ads SDK fetches an ad for the unit over the network.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = MobileAdsStandIn.failLoads;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    Log.w("Ads", MobileAdsStandIn.FAIL_MESSAGE);
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    }
                    return;
                }
                if (format == UNIFIED) {
                    unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adUnitId, adListener));
                } else if (format == APP_INSTALL) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId, adListener));
                } else {
                    contentListener.onContentAdLoaded(new NativeContentAd(adUnitId, adListener));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private int format;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            firstFormat(UNIFIED);
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            firstFormat(APP_INSTALL);
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            firstFormat(CONTENT);
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            if (format == 0) {
                throw new IllegalStateException("No native ad format was registered.");
            }
            return new AdLoader(this);
        }

        /**
         * Only the format registered first is ever delivered; the real SDK instead hands the
         * fetched ad to whichever registered format listener matches it.
         */
        private void firstFormat(int f) {
            if (format == 0) {
                format = f;
            }
        }
    }
}
