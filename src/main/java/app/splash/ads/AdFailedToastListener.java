/*
 * Google Mobile Ads listener that tells the user about a failed native ad load with a short toast
 * on the given BackActvity; every other callback keeps the AdListener behaviour.
 */
package app.splash.ads;

import android.widget.Toast;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

import com.google.android.gms.ads.AdListener;

/**
 * Shows a short toast with the numeric code passed to onAdFailedToLoad(int).
 */
public class AdFailedToastListener extends AdListener
{
    public final BackActvity activity;

    public void onAdFailedToLoad(int i)
    {
        Toast.makeText(activity, (new StringBuilder())
                .append("Failed to load native ad: ")
                .append(i)
                .toString(), Toast.LENGTH_SHORT).show();
    }

    public AdFailedToastListener(BackActvity activity1)
    {
        super();
        activity = activity1;
    }
}
