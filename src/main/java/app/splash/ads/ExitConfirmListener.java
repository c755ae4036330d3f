/*
 * Exit-confirm click handler that sets RESULT_CANCELED, dismisses the exit dialog, then finishes
 * this activity and all activities below it in the task that share its affinity.
 */
package app.splash.ads;

import android.app.Activity;
import android.view.View;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

public class ExitConfirmListener implements android.view.View.OnClickListener
{
    public final BackActvity activity;

    @Override
    public void onClick(View view)
    {
        activity.setResult(Activity.RESULT_CANCELED);

        activity.exitDialog.dismiss();

        activity.finish();

        activity.finishAffinity();
    }

    public ExitConfirmListener(BackActvity backActvity)
    {
        activity = backActvity;
    }
}
