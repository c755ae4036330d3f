package ads.core;

/**
 * Callbacks for the load, failure and click of an ad held in an AdHolder.
 */
public interface AdLoadListener {

    void onAdLoaded(AdHolder ad);

    void onAdError(AdHolder ad, AdLoadError error);

    void onAdClicked(AdHolder ad);
}
