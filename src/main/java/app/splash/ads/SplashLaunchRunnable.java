/*
 * Runnable that opens Splash2Activity and finishes SplashScreen, but only while launchPending is
 * set; the flag is cleared first, so a second run or another launch path that checks the flag does
 * nothing.
 */
package app.splash.ads;

import android.content.Intent;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.SplashScreen;

public class SplashLaunchRunnable implements Runnable
{
    public final SplashScreen screen;

    public void run()
    {
        if (screen.launchPending)
        {
            screen.launchPending = false;
            screen.startActivity(new Intent(screen, Splash2Activity.class));
            screen.finish();
        }
    }

    public SplashLaunchRunnable(SplashScreen splashScreen)
    {
        super();
        screen = splashScreen;
    }
}
