// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), used because the ad service
// cannot be reached here. This class is not part of that SDK: it holds the one switch of the
// stand-ins in this package.
package com.facebook.ads;

/**
 * The switch for the com.facebook.ads stand-ins. Only tests set it.
 *
 * While {@link #failLoads} is true, every InterstitialAd.loadAd() and NativeAd.loadAd() fails:
 * the listener's onError gets an AdError whose message is {@link #FAIL_MESSAGE}, and the ad stays
 * not loaded. The switch is read when loadAd() is called.
 */
public final class FacebookAdsStandIn {

    public static boolean failLoads = false;

    public static final String FAIL_MESSAGE =
            "Ad load failed: FacebookAdsStandIn.failLoads is set (stand-in, no ad service here)";

    private FacebookAdsStandIn() {
    }
}
