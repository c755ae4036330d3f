/*
 * Drives the deleted-contacts screen over a contacts provider whose third add argument marks a
 * contact deleted. The list shows only deleted contacts and narrows them as the search text
 * changes. It restores one contact on a tap and all of them from the menu, and reloads on refresh.
 * Restores and refreshes are checked after two seconds of looper time, and names() reads the
 * provider directly to see what was restored.
 */
package valvovex.recoverdeletdcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import providers.ContactsProvider;
import valvovex.recoverdeletdcontact.recoverdeletedcontact.EvneNia;

@RunWith(RobolectricTestRunner.class)
public class DeletedContactsTest {

    @Test
    public void listsSearchesRestoresAndRefreshesDeletedContacts() {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // Ann and Bob are marked deleted and Cid is not, so only the first two should be listed.
        contacts.add("Ann", "111", true);
        contacts.add("Bob", "222", true);
        contacts.add("Cid", "333", false);
        ActivityController<EvneNia> screen = Robolectric.buildActivity(EvneNia.class).setup();
        EvneNia activity = screen.get();
        // A zero idle runs only the main-looper tasks already due, without moving the clock.
        idle(0);
        ListView list = activity.findViewById(R.id.lvEvneNia);
        assertEquals("[Ann 111, Bob 222]", rows(list));

        EditText search = activity.findViewById(R.id.etSearch);
        // "bo" matches Bob although Bob starts with a capital, so the search ignores case.
        search.setText("bo");
        idle(0);
        assertEquals("[Bob 222]", rows(list));

        // Tapping the only filtered row restores Bob; two seconds later only Ann is listed and
        // still marked deleted in the provider.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(2000);
        assertEquals("[Ann 111]", rows(list));
        assertEquals("Ann", names("deleted"));

        // Dee is added behind the screen's back and shows up only after the refresh menu item.
        contacts.add("Dee", "444", true);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idle(2000);
        assertEquals("[Ann 111, Dee 444]", rows(list));

        // Restoring all empties the list and leaves every contact with deleted = 0, in name order.
        // It also shows the no-contact text and disables the search box.
        shadowOf(activity).clickMenuItem(R.id.restore_all);
        idle(2000);
        assertEquals("[]", rows(list));
        assertEquals("", names("deleted"));
        assertEquals("Ann Bob Cid Dee", names("deleted = 0"));
        TextView empty = activity.findViewById(R.id.tvshow);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_contact), empty.getText().toString());
        assertFalse(search.isEnabled());

        // Leaving within the two seconds of a refresh ends the screen quietly.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The screen is torn down while its refresh is pending, then the clock passes the two
        // seconds; the test only requires that nothing fails.
        screen.pause().stop().destroy();
        idle(2000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list's rows as shown: name and number. */
    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(i == 0 ? "" : ", ")
                    .append(((TextView) row.findViewById(R.id.tvName)).getText())
                    .append(' ')
                    .append(((TextView) row.findViewById(R.id.tvNumber)).getText());
        }
        return "[" + shown + "]";
    }

    /** The names of the raw contacts the selection picks. */
    private static String names(String selection) {
        StringBuilder names = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(RawContacts.CONTENT_URI, null, selection, null, "display_name")) {
            while (c.moveToNext()) {
                names.append(names.length() == 0 ? "" : " ").append(c.getString(c.getColumnIndex("display_name")));
            }
        }
        return names.toString();
    }
}
