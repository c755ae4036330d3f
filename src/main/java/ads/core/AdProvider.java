package ads.core;

import ads.core.nativead.model.LoadedAd;

/**
 * One slot's source of ads.
 */
public interface AdProvider {
    LoadedAd takeAd();

    void load();

    void setListener(LoadedAdListener listener);

    boolean hasCachedAd();
}
