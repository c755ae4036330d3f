/*
 * Checks the home screen's contact counts and its add button, over a phone provider and a SIM
 * provider set up for the test.
 */
package valvovex.recoverdeletdcontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import providers.ContactsProvider;
import providers.SimProvider;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheCountsAndAddOpensTheContactEditor() {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contacts.add("Ann", "111", false);
        contacts.add("Bob", "222", false);
        // Gone is marked deleted, so the phone count must be 2 rather than 3.
        contacts.add("Gone", "999", true);
        Robolectric.setupContentProvider(SimProvider.class, "icc").add("Cat", "333");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SIM : 1", ((TextView) activity.findViewById(R.id.txtSimContact)).getText().toString());
        assertEquals("PHONE : 2", ((TextView) activity.findViewById(R.id.txtPhoneContact)).getText().toString());

        // The add button must start the system insert-contact action on the contacts URI.
        activity.findViewById(R.id.lin_add).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
    }
}
