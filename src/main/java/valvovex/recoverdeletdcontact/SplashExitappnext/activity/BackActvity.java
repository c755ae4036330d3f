/*
 * onCreate shows the exit dialog at once and asks the Google ads library for a native ad for it.
 * Success and failure of that load go to UnifiedAdLoadedListener and AdFailedToastListener.
 * populateNativeAdView fills a native ad view, and afterExitDialogDismissed closes this activity.
 */
package valvovex.recoverdeletdcontact.SplashExitappnext.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import app.splash.ads.AdFailedToastListener;
import app.splash.ads.DismissDialogListener;
import app.splash.ads.ExitConfirmListener;
import app.splash.ads.UnifiedAdLoadedListener;

import valvovex.recoverdeletdcontact.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Asks before leaving the app: an exit dialog holding a native ad, whose buttons leave the app
 * (ExitConfirmListener) or go back to the screen before (DismissDialogListener).
 */
public class BackActvity extends Activity {

    public Dialog exitDialog;
    public UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.findViewById(R.id.btn_exit).setOnClickListener(new ExitConfirmListener(this));
        exitDialog.findViewById(R.id.btn_stay).setOnClickListener(new DismissDialogListener(this));
        // Back on the dialog stays, as its stay button does.
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Finishing returns to the activity beneath this one.
                afterExitDialogDismissed();
            }
        });
        // The dialog is shown before the ad request starts, so it appears without waiting for the
        // network.
        exitDialog.show();
        new AdLoader.Builder(this, getString(R.string.admob_native))
                .forUnifiedNativeAd(new UnifiedAdLoadedListener(this))
                .withAdListener(new AdFailedToastListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void afterExitDialogDismissed() {
        finish();
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The asset views are set on adView before setNativeAd so that the library links each
        // asset to its view. The casts below need these three ids to be TextViews in the layout.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // This is called last, once every asset view holds its text.
        adView.setNativeAd(nativeAd);
    }
}
