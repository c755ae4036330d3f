package app.splash.ads;

import android.widget.Toast;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

import d.d.b.b.a.b_2;

/**
 * Shows a short toast with the numeric code passed to a(int).
 */
public class AdFailedToastListener extends b_2
{
    public final BackActvity activity;

    /**
     * The toast text is the fixed prefix followed by that code.
     */
    public void a(int i)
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
