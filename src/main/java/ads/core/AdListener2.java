package ads.core;

import ads.core.nativead.model.Ad2;

/**
 * Load events: one per ready item, then completion or failure.
 */
public interface AdListener2 {
    void onLoadFinished();

    void onItemReady(Ad2 ad);

    void onLoadFailed(AdError2 error);
}
