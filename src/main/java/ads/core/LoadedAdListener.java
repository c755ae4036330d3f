package ads.core;

import ads.core.nativead.model.LoadedAd;

/**
 * Load events: one per ready item, then completion or failure.
 */
public interface LoadedAdListener {
    void onLoadFinished();

    void onItemReady(LoadedAd ad);

    void onLoadFailed(AdLoadError error);
}
