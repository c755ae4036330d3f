package ads.core;

import ads.core.nativead.model.Ad2;

/**
 * One slot's source of ads.
 */
public interface AdProvider {
    Ad2 takeAd();

    void load();

    void setListener(AdListener2 listener);

    boolean hasCachedAd();
}
