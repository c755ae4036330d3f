package ads.core;

import ads.core.nativead.model.Ad2;

/**
 * What a slot's loader queue is told: an ad, a loader's failure, or a loader's completion.
 */
public interface Marker {
    void onSuccess(Ad2 ad);

    void onError(AdLoader loader, AdError2 error);

    void onComplete();
}
