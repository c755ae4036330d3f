package ads.core;

/**
 * Each callback receives the ad together with its cache entry.
 */
public interface AdEventListener {

    void onAdLoaded(AdItem adItem, CacheEntry entry);
    void onAdClicked(AdItem adItem, CacheEntry entry);
    void onAdClosed(AdItem adItem, CacheEntry entry);

}
