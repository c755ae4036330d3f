// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK, used because the
// ad service cannot be reached here.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    /**
     * The code onAdFailedToLoad gets while MobileAdsStandIn.failLoads is set.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
