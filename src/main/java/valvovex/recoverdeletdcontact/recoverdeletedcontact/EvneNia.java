/*
 * Opens a screen that adds EvneNiaFragment to the content view on a fresh start. It also shows a
 * blocking loading dialog that a DialogDismissTask on its own Timer is set to close, and starts
 * loading a Facebook interstitial so that the back key can show it.
 */
package valvovex.recoverdeletdcontact.recoverdeletedcontact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.evnenia.DialogDismissTask;
import app.evnenia.EmptyInterstitialAdListener;
import app.evnenia.EvneNiaFragment;

import valvovex.recoverdeletdcontact.R;

import com.facebook.ads.InterstitialAd;

import java.util.Timer;

/**
 * Hosts EvneNiaFragment, the deleted contacts, under a loading dialog that a timer closes after
 * two seconds. Back shows the interstitial if it has loaded.
 */
public class EvneNia extends AppCompatActivity {

    /**
     * Static, so code outside this instance can reach the dialog. Each onCreate overwrites it with
     * the newest activity's dialog.
     */
    public static Dialog loadingDialog;
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = ProgressDialog.show(this, null, "Loading...");
        Timer timer = new Timer();
        // DialogDismissTask receives both the activity and the timer, so it has what it needs to
        // close the dialog and stop the timer.
        timer.schedule(new DialogDismissTask(this, timer), 2000L);
        // Skipped when the activity is recreated, because the fragment manager restores the
        // fragment that was already added. Adding it again would stack a second copy over the
        // content view.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EvneNiaFragment()).commit();
        }
        // The placement id comes from a string resource. The listener set next is created before
        // loadAd, so it is in place for the load's callbacks.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial2));
        interstitialAd.setAdListener(new EmptyInterstitialAdListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // If the ad has not finished loading, back only leaves the screen. In either case
        // super.onBackPressed runs right after show, so the activity finishes behind the ad.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }
}
