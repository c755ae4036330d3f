package ads.core;

import ads.core.nativead.model.LoadedAd;

/**
 * What a slot's loader queue is told: an ad, a loader's failure, or a loader's completion.
 */
public interface Marker {
    void onSuccess(LoadedAd ad);

    void onError(AdLoader loader, AdLoadError error);

    void onComplete();
}
