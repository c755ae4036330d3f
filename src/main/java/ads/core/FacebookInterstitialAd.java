package ads.core;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;

/**
 * The LoadedAd over one Facebook interstitial, and its listener: ad type 9, no texts, and registering
 * a view (the host passes null) shows it full screen. Valid while loaded and not yet shown.
 */
public class FacebookInterstitialAd extends FacebookAd implements InterstitialAdListener {
    public final InterstitialAd interstitialAd;

    public FacebookInterstitialAd(InterstitialAd interstitialAd, NativeAdPreloader loader) {
        super(loader);
        this.interstitialAd = interstitialAd;
        interstitialAd.setAdListener(this);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        rendered = true;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public boolean isValid() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public void registerView(View view) {
        interstitialAd.show();
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        interstitialAd.show();
    }

    @Override
    public Object getAdData() {
        return interstitialAd;
    }

    @Override
    public Object getAdObject() {
        return interstitialAd;
    }
}
