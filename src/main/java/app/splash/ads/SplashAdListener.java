/*
 * Google Mobile Ads listener that keeps the Splash2Activity it was built with and hands that
 * instance to the activity's static onAdClosed when the ad closes.
 */
package app.splash.ads;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;

import com.google.android.gms.ads.AdListener;

/**
 * onAdClosed() forwards to Splash2Activity.onAdClosed. onAdLoaded() and onAdOpened() do nothing.
 */
public class SplashAdListener extends AdListener
{
    public final Splash2Activity activity;

    public void onAdLoaded()
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdClosed()
    {
        Splash2Activity.onAdClosed(activity);
    }

    public SplashAdListener(Splash2Activity splash2Activity)
    {
        super();
        activity = splash2Activity;
    }
}
