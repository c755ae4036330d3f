/*
 * Timer task that dismisses the static loading dialog held by EvneNia, then cancels its own timer
 * so it fires only once.
 */
package app.evnenia;

import valvovex.recoverdeletdcontact.recoverdeletedcontact.EvneNia;

import java.util.Timer;
import java.util.TimerTask;

public class DialogDismissTask extends TimerTask
{
    public final Timer timer;

    public void run()
    {
        EvneNia.loadingDialog.dismiss();

        timer.cancel();
    }

    public DialogDismissTask(EvneNia deletedEvneNia, Timer timer1)
    {
        super();
        timer = timer1;
    }
}
