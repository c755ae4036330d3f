// Stand-in for com.facebook.ads.NativeAdListener of the Facebook Audience Network SDK, used
// because the ad service cannot be reached here.
package com.facebook.ads;

/**
 * Callbacks of a NativeAd, all on the main thread.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
