/*
 * Facebook Audience Network interstitial listener whose every callback has an empty body, so load,
 * error, click, display, dismissal and impression events are accepted and ignored. The EvneNia
 * passed to the constructor is not stored.
 */
package app.evnenia;

import valvovex.recoverdeletdcontact.recoverdeletedcontact.EvneNia;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class EmptyInterstitialAdListener implements InterstitialAdListener
{
    @Override
    public void onAdLoaded(Ad ad)
    {
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
    }

    @Override
    public void onAdClicked(Ad ad)
    {
    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
    }

    public EmptyInterstitialAdListener(EvneNia deletedEvneNia)
    {
    }
}
