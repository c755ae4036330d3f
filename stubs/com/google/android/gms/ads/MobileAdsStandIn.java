// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), used because the ad service
// cannot be reached here. This class is not part of that SDK: it holds the one switch of the
// stand-ins in this package and its subpackage.
package com.google.android.gms.ads;

/**
 * The switch for the com.google.android.gms.ads stand-ins. Only tests set it.
 *
 * While {@link #failLoads} is true, every InterstitialAd.loadAd and AdLoader.loadAd fails: the
 * AdListener's onAdFailedToLoad gets AdRequest.ERROR_CODE_NETWORK_ERROR (that callback carries
 * only a code), and {@link #FAIL_MESSAGE} is logged with the tag "Ads". The switch is read when
 * loadAd is called.
 */
public final class MobileAdsStandIn {

    public static boolean failLoads = false;

    public static final String FAIL_MESSAGE =
            "Ad load failed: MobileAdsStandIn.failLoads is set (stand-in, no ad service here)";

    private MobileAdsStandIn() {
    }
}
