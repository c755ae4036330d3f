// Stand-in for com.facebook.ads.Ad of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

/**
 * The type the listeners receive: an InterstitialAd or a NativeAd.
 */
public interface Ad {
}
