package ads.core;

import ads.core.nativead.model.LoadedAd;

/**
 * Load events: one per ready item, a failure, or a click on a delivered ad.
 */
public interface LoadedAdListener {
    void onAdClicked();

    void onItemReady(LoadedAd ad);

    void onLoadFailed(AdLoadError error);
}
