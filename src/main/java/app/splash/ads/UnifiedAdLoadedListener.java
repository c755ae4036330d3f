/*
 * Receives a loaded unified native ad for BackActvity, destroys the ad it showed before and stores
 * the new one on the activity. It inflates a fresh ad view, has the activity's
 * populateNativeAdView fill it, and puts it alone in the exit dialog's placeholder frame after
 * clearing that frame, so exitDialog must exist by then.
 */
package app.splash.ads;

import android.widget.FrameLayout;

import valvovex.recoverdeletdcontact.R;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final BackActvity activity;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
    {
        // Release the previously shown ad before replacing it
        if(activity.nativeAd != null)
            activity.nativeAd.destroy();

        activity.nativeAd = nativeAd;

        FrameLayout frameLayout = activity.exitDialog.findViewById(R.id.fl_adplaceholder);

        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

        activity.populateNativeAdView(nativeAd, unifiedNativeAdView);

        frameLayout.removeAllViews();

        frameLayout.addView(unifiedNativeAdView);
    }

    public UnifiedAdLoadedListener(BackActvity activity)
    {
        this.activity = activity;
    }
}
