package ads.core;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;

import ads.core.nativead.model.Ad2;

/**
 * The Ad2 over one Facebook interstitial, ad type 9: it has no texts, and registering a view (the
 * host passes null) shows it full screen. Its listener part tells the loader how the load ended
 * and relays a click as FacebookNativeAd does. Valid while loaded and not yet shown.
 */
public class FacebookInterstitialAd implements Ad2, InterstitialAdListener {
    public final InterstitialAd interstitialAd;
    public final NativeAdPreloader loader;
    public AdListener2 listener;
    public boolean rendered;

    public FacebookInterstitialAd(InterstitialAd interstitialAd, NativeAdPreloader loader) {
        this.interstitialAd = interstitialAd;
        this.loader = loader;
        interstitialAd.setAdListener(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loader.onAdDone(this, null);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loader.onAdDone(null, new AdError2(AdError2.NO_FILL.code, adError.getErrorMessage()));
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onLoadFinished();
        }
        loader.callback.onLoadFinished();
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
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public float getAdStarRating() {
        return 0f;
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
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public String getNetworkName() {
        return "facebook";
    }

    @Override
    public boolean isRendered() {
        return rendered;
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
