// Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads SDK, used
// because the ad service cannot be reached here.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.ads.AdListener;

/**
 * The base of the stand-in native ads: the ad unit id the texts come from (no images) and the AdListener a
 * click is reported to (onAdOpened). destroy() clears both.
 */
public abstract class NativeAd {

    /**
     * An image of an ad. The stand-in ads carry no images.
     */
    public abstract static class Image {

        public abstract Uri getUri();
    }

    String adUnitId;
    AdListener adListener;

    NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return adUnitId;
    }

    public CharSequence getBody() {
        return adUnitId;
    }

    public CharSequence getCallToAction() {
        return adUnitId;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    void performClick() {
        AdListener l = adListener;
        if (l != null) {
            l.onAdOpened();
        }
    }

    void clear() {
        adUnitId = null;
        adListener = null;
    }
}
