package ads.core;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.Collections;
import java.util.List;

import ads.core.nativead.model.Ad2;

/**
 * The Ad2 over one Facebook native ad, and that ad's listener: it tells its loader how the load
 * ended and relays a click to its listener and the loader's callback, as NativeAdController does.
 * Valid for an hour after it loaded.
 */
public class FacebookNativeAd implements Ad2, NativeAdListener {
    public final NativeAd nativeAd;
    public final NativeAdPreloader loader;
    public AdListener2 listener;
    public long loadTimeMillis;
    public boolean rendered;

    public FacebookNativeAd(NativeAd nativeAd, NativeAdPreloader loader) {
        this.nativeAd = nativeAd;
        this.loader = loader;
        nativeAd.setAdListener(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadTimeMillis = System.currentTimeMillis();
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
    public void onLoggingImpression(Ad ad) {
        rendered = true;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        return nativeAd.isAdLoaded() && System.currentTimeMillis() - loadTimeMillis < AdItem.VALID_MILLIS;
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
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdvertiserName();
    }

    @Override
    public String getBody() {
        return nativeAd.getAdBodyText();
    }

    /** The icon and the cover are drawn by the ad's own views (AdIconView, MediaView). */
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
        return 2;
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
        registerView(view, Collections.singletonList(view));
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        nativeAd.registerViewForInteraction(view, null, null, clickableViews);
    }

    @Override
    public Object getAdData() {
        return nativeAd;
    }

    @Override
    public Object getAdObject() {
        return nativeAd;
    }
}
