/*
 * Wraps one slot's AdProvider, which AdObjectFactory builds for the sid, and registers itself as
 * that provider's listener. Each delivered ad is stored in ad, and loads, failures and clicks are
 * passed on to the single AdLoadListener set here. Events that arrive before setListener are
 * dropped, though the ad is still stored.
 */
package ads.core;

import android.content.Context;
import android.view.View;

import ads.core.nativead.model.LoadedAd;

/**
 * Holds the ad a slot's provider delivered and tells its AdLoadListener of loads, failures and
 * clicks.
 */
public class AdHolder implements LoadedAdListener {
    public final AdProvider loader;
    public LoadedAd ad;
    public View view;
    private AdLoadListener listener;

    public AdHolder(Context context, int sid, Object unused, int cacheSize, boolean shared, String tag) {
        // The provider is created once per holder, and its listener is set before load can be
        // called, so no result can come back unseen.
        loader = AdObjectFactory.getInstance(context).createAd(sid, cacheSize, shared, tag);
        loader.setListener(this);
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load();
    }

    public LoadedAd getAd() {
        return ad;
    }

    public boolean hasAd() {
        return ad != null;
    }

    public int getAdType() {
        // -1 means no ad has been delivered yet.
        return ad == null ? -1 : ad.getAdType();
    }

    public boolean hasCachedAd() {
        return loader.hasCachedAd();
    }

    public String getAdTitle() {
        return ad == null ? null : ad.getTitle();
    }

    @Override
    public void onItemReady(LoadedAd ad) {
        // The new ad replaces the held one before the listener is told, so calling getAd inside
        // onAdLoaded returns it.
        this.ad = ad;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onLoadFailed(AdLoadError error) {
        if (listener != null) {
            listener.onAdError(this, error);
        }
    }

    /** The provider relays a click of the held ad. */
    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
