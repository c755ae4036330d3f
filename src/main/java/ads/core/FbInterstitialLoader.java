package ads.core;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Source "facebook" of the "interstitial_screen" placements: loads Facebook interstitials instead
 * of native ads, kept and handed out as NativeAdPreloader does.
 */
public class FbInterstitialLoader extends NativeAdPreloader {
    public FbInterstitialLoader(Context context, int placement, long timeout, int reqCount, String key) {
        super(context, placement, timeout, reqCount, key);
    }

    @Override
    public void load(String placementId) {
        new FacebookInterstitialAd(new InterstitialAd(context, placementId), this).interstitialAd.loadAd();
    }
}
