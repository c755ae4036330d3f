/*
 * Checks the contact list screen against two content providers registered for the test: phone
 * contacts under the contacts authority and SIM contacts under "icc". The list must merge both
 * sources and sort them by name. The delete menu must remove the checked rows from the list and
 * from both providers, but only after the dialog's OK.
 */
package valvovex.recoverdeletdcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import providers.ContactsProvider;
import providers.SimProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    @Test
    public void listsPhoneAndSimContactsSortedAndDeletesTheCheckedOnes() {
        // AsyncTasks run on the calling thread, so loading and deleting finish within the calls
        // that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contacts.add("bob", "222", false);
        contacts.add("Ann", "111", false);
        Robolectric.setupContentProvider(SimProvider.class, "icc").add("Cat", "333");
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.contactslist);
        // Sorting ignores case: "bob" falls between "Ann" and "Cat".
        assertEquals("[Ann 111 phone, bob 222 phone, Cat 333  sim]", rows(list));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cbErase)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cbErase)).setChecked(true);
        // With bob and Cat checked, one phone and one SIM contact, Cancel must leave all three
        // rows in place.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK deletes both checked rows: afterwards only Ann remains in the list and in the phone
        // provider, and the SIM provider's adn table is empty.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Ann 111 phone]", rows(list));
        assertEquals(1, count(Phone.CONTENT_URI));
        assertEquals(0, count(Uri.parse("content://icc/adn")));
    }

    /** The list's rows as shown: name, number and which icon. */
    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The icon is told apart by the resource its drawable was created from, and is printed
            // as sim, phone, or ? for anything else.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.img_sim)).getDrawable()).getCreatedFromResId();
            shown.append(i == 0 ? "" : ", ")
                    .append(((TextView) row.findViewById(R.id.txtContactName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txtContactNumber)).getText()).append(' ')
                    .append(icon == R.drawable.sim ? "sim" : icon == R.drawable.phone ? "phone" : "?");
        }
        return "[" + shown + "]";
    }

    private static int count(Uri uri) {
        // The cursor is closed by try-with-resources after counting every row the uri returns.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
