/*
 * Wraps one Google Mobile Ads native ad, either an app-install ad or a content ad. Each
 * constructor fills one field and leaves the other null, so exactly one of hasPrimary and
 * hasSecondary is true unless null was passed.
 */
package ads.core;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdmobNativeAdHolder
{

    public NativeAppInstallAd primaryAd;
    public NativeContentAd secondaryAd;

    public AdmobNativeAdHolder(NativeAppInstallAd ad)
    {
        primaryAd = ad;
    }

    public AdmobNativeAdHolder(NativeContentAd ad)
    {
        secondaryAd = ad;
    }

    public final boolean hasPrimary()
    {
        return primaryAd != null;
    }

    public final boolean hasSecondary()
    {
        return secondaryAd != null;
    }
}
