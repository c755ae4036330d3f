package ads.core;

import ads.core.nativead.model.LoadedAd;

/**
 * What a slot's loader queue is told: an ad, a loader's failure, or a click on a loader's ad.
 */
public interface LoaderListener {
    void onSuccess(LoadedAd ad);

    void onError(AdLoader loader, AdLoadError error);

    void onAdClicked();
}
