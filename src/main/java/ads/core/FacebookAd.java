package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import ads.core.nativead.model.LoadedAd;

/**
 * What the Ad2s over Facebook ads share, and the callbacks their listeners have in common: the
 * ad tells its loader how its load ended and relays a click to its listener and the loader's
 * callback, as NativeAdController does. Facebook gives no id, rating, icon or cover URL.
 */
public abstract class FacebookAd implements LoadedAd {
    public final NativeAdPreloader loader;
    public LoadedAdListener listener;
    public boolean rendered;

    public FacebookAd(NativeAdPreloader loader) {
        this.loader = loader;
    }

    public void onAdLoaded(Ad ad) {
        loader.onAdDone(this, null);
    }

    public void onError(Ad ad, AdError adError) {
        loader.onAdDone(null, new AdLoadError(AdLoadError.NO_FILL.code, adError.getErrorMessage()));
    }

    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked();
        }
        loader.callback.onAdClicked();
    }

    @Override
    public void setListener(LoadedAdListener listener) {
        this.listener = listener;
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
    public String getNetworkName() {
        return "facebook";
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }
}
