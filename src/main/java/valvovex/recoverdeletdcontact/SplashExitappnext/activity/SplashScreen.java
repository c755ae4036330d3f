package valvovex.recoverdeletdcontact.SplashExitappnext.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import app.splash.ads.SplashLaunchRunnable;
import app.splash.ads.SplashScreenAdListener;

import valvovex.recoverdeletdcontact.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: shows an interstitial over Splash2Activity when one loads
 * (SplashScreenAdListener), or opens Splash2Activity without one (SplashLaunchRunnable after five
 * seconds, or three seconds after a failed load). launchPending makes it open once.
 */
public class SplashScreen extends Activity {

    public boolean launchPending = true;
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new SplashLaunchRunnable(this), 5000L);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new SplashScreenAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
