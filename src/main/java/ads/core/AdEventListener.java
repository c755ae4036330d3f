/*
 * Callback contract for ad load, click and close, each receiving the ad and its CacheEntry.
 */
package ads.core;

public interface AdEventListener {

    void onAdLoaded(AdData adItem, CacheEntry entry);
    void onAdClicked(AdData adItem, CacheEntry entry);
    void onAdClosed(AdData adItem, CacheEntry entry);

}
