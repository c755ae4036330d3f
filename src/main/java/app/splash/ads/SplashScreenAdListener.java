package app.splash.ads;

import android.content.Intent;
import android.os.Handler;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.SplashScreen;

import com.google.android.gms.ads.AdListener;

/**
 * Moves from the splash screen to Splash2Activity. launchPending is cleared before starting the
 * activity, so only one path launches it.
 */
public class SplashScreenAdListener extends AdListener
{
    public final SplashScreen screen;

    public void onAdLoaded()
    {
        // Open the next screen once, then show the loaded interstitial
        if (screen.interstitialAd.isLoaded())
        {
            if (screen.launchPending)
            {
                screen.launchPending = false;
                screen.startActivity(new Intent(screen, Splash2Activity.class));
                screen.interstitialAd.show();
            }
        }
    }

    public void onAdClosed()
    {
        // The splash screen is finished here rather than in onAdLoaded().
        screen.finish();
    }

    public void onAdOpened()
    {
    }

    public void onAdLeftApplication()
    {
    }

    /**
     * On onAdFailedToLoad(int), waits three seconds and then launches Splash2Activity if no other path has done
     * so.
     */
    public void onAdFailedToLoad(int i)
    {
        (new Handler()).postDelayed(new Runnable()
        {
            public void run() {
                if (screen.launchPending) {
                    screen.launchPending = false;
                    screen.startActivity(new Intent(screen, Splash2Activity.class));
                    screen.finish();
                }
            }

        }, 3000L);
    }

    public SplashScreenAdListener(SplashScreen splashScreen)
    {
        super();
        screen = splashScreen;
    }
}
