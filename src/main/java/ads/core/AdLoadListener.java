package ads.core;

/**
 * Callbacks for the load, failure and close of an ad held in an AdHolder.
 */
public interface AdLoadListener {

    void onAdLoaded(AdHolder ad);

    void onAdFailed(AdHolder ad, AdError2 error);

    void onAdClosed(AdHolder ad);
}
