/*
 * Base loader that holds a placement's context, key and timeout, plus status flags shared with
 * subclasses, which override the ad type, ad creation and cache count. The constructor checks the
 * placement with AdUtils.requireValidSid after storing the fields. The callback field passes
 * clicks straight to listener, but passes load failures on only while active is set.
 */
package ads.core;

import android.content.Context;

import ads.core.nativead.model.LoadedAd;

public class AdLoader<T> {
    public Context context;
    public int placement;
    public String key;
    public long timeout;
    /**
     * Volatile, so a write from one thread is seen by reads on any other without locking.
     */
    public volatile boolean loaded;
    public volatile boolean loading;
    public volatile boolean failed;
    public volatile boolean cancelled;
    public int retryCount;
    public LoaderListener listener;
    public long retryDelay;
    public LoadedAdListener callback = new LoadedAdListener() {
        @Override
        public final void onAdClicked() {
            LoaderListener listener = AdLoader.this.listener;
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public final void onItemReady(LoadedAd ad) {
        }

        @Override
        public final void onLoadFailed(AdLoadError error) {
            AdLoader<T> adLoader = AdLoader.this;
            LoaderListener listener = adLoader.listener;
            // Failures are dropped unless setActive(true) has run; clicks have no such check.
            if (listener != null && adLoader.active) {
                listener.onError(adLoader, error);
            }
        }
    };
    /**
     * Starts false, so no failure reaches listener until setActive(true) is called.
     */
    public boolean active;

    public AdLoader(Context context, int placement, long timeout, String key) {
        this.timeout = timeout;
        this.context = context;
        this.placement = placement;
        this.key = key;
        AdUtils.requireValidSid(placement);
    }

    /**
     * The base type is 0; OfferAdLoader returns 1.
     */
    public int getAdType() {
        return 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public T createAd() {
        return null;
    }

    public int countCachedAds() {
        return 0;
    }
}
