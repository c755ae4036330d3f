/*
 * On create it asks for the contacts permissions and starts three loads: a Facebook native ad, a
 * Google interstitial for the start button and a Facebook interstitial for back. Start shows the
 * Google interstitial when it has loaded, or else calls onAdClosed at once. onAdClosed opens
 * MainActivity, but only once READ_CONTACTS is granted.
 */
package valvovex.recoverdeletdcontact.SplashExitappnext.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.splash.ads.EmptyInterstitialListener;
import app.splash.ads.NativeAdLoadListener;
import app.splash.ads.SplashAdListener;

import valvovex.recoverdeletdcontact.MainActivity;
import valvovex.recoverdeletdcontact.R;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a native ad and a start button. Start shows an interstitial and, when it closes (or when
 * none has loaded), opens MainActivity; back opens BackActvity and shows the other interstitial
 * if it has loaded. The contacts permissions are asked here, before MainActivity reads contacts.
 */
public class Splash2Activity extends Activity {

    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd backInterstitialAd;

    /** Opens home, which reads the contacts at once: without their permission it is asked again. */
    public static void onAdClosed(Splash2Activity activity) {
        // Only READ_CONTACTS is checked. Without it the permission dialog appears again, and
        // MainActivity stays closed until onAdClosed runs once more.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestContactsPermission();
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    void requestContactsPermission() {
        // Both contacts permissions go in one request, with request code 100.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS}, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        // The permissions are asked for as soon as the screen appears, so the user has likely
        // answered before tapping start.
        requestContactsPermission();
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdLoadListener(this));
        nativeAd.loadAd();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new SplashAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        backInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        backInterstitialAd.setAdListener(new EmptyInterstitialListener(this));
        backInterstitialAd.loadAd();
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no loaded interstitial, home opens right away, through the same permission
                // check.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    onAdClosed(Splash2Activity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // BackActvity is started first, and a loaded Facebook interstitial then shows over it.
        // super is not called, so this activity does not finish and stays in the back stack.
        startActivity(new Intent(this, BackActvity.class));
        if (backInterstitialAd.isAdLoaded()) {
            backInterstitialAd.show();
        }
    }
}
