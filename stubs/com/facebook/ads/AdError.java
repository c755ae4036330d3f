// Stand-in for com.facebook.ads.AdError of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

/**
 * The error passed to onError when a load fails.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
