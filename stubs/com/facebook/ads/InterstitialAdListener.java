// Stand-in for com.facebook.ads.InterstitialAdListener of the Facebook Audience Network SDK, used
// because the ad service cannot be reached here.
package com.facebook.ads;

/**
 * Callbacks of an InterstitialAd, all on the main thread.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
