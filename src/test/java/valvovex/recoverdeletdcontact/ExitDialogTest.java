/*
 * Opens the exit screen and checks its dialog: the dialog holds a native ad whose headline is the
 * admob_native string. Its exit button must both dismiss the dialog and finish the activity.
 */
package valvovex.recoverdeletdcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valvovex.recoverdeletdcontact.SplashExitappnext.activity.BackActvity;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void exitDialogShowsItsAdAndExits() {
        BackActvity activity = Robolectric.buildActivity(BackActvity.class).setup().get();
        // Idling runs the pending main-looper tasks before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout placeholder = dialog.findViewById(R.id.fl_adplaceholder);
        TextView headline = placeholder.findViewById(R.id.ad_headline);
        assertEquals(activity.getString(R.string.admob_native), headline.getText().toString());

        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
