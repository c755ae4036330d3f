package app.splash.ads;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;

import d.d.b.b.a.b_2;

/**
 * k() forwards to Splash2Activity.onAdClosed. n() and o() do nothing.
 */
public class SplashAdListener extends b_2
{
    public final Splash2Activity activity;

    public void n()
    {
    }

    public void o()
    {
    }

    public void k()
    {
        Splash2Activity.onAdClosed(activity);
    }

    public SplashAdListener(Splash2Activity splash2Activity)
    {
        super();
        activity = splash2Activity;
    }
}
