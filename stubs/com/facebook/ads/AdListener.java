// Stand-in for com.facebook.ads.AdListener of the Facebook Audience Network SDK, used because the
// ad service cannot be reached here.
package com.facebook.ads;

/**
 * What every ad tells its listener, on the main thread.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
