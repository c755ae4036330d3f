/*
 * Click handler that dismisses the activity's exit dialog and only then calls
 * afterExitDialogDismissed, so that follow-up runs with the dialog already gone.
 */
package app.splash.ads;

import android.view.View;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

public class DismissDialogListener implements View.OnClickListener
{
    public final BackActvity activity;

    @Override
    public void onClick(View v)
    {
        activity.exitDialog.dismiss();
        activity.afterExitDialogDismissed();
    }

  public DismissDialogListener(BackActvity activity)
    {
        this.activity = activity;
    }
}
