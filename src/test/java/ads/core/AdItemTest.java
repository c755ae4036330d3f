/*
 * Checks that an ad item parsed from a server page keeps every field through its JSON form and
 * through a Parcel. It also pins the expiry rules: ExpiryTimer's timeout from a cache lifetime in
 * seconds, and AdItem's validity window measured from its creation time.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdItemTest {

    @Test
    public void itemSurvivesJsonParcelJson() throws Exception {
        JSONObject page = new JSONObject("{\"sId\":169205,\"logId\":\"log7\",\"list\":[{\"adId\":1001,"
                + "\"packageName\":\"com.example.app1\",\"title\":\"App One\",\"starRating\":4.5,\"openType\":2,"
                + "\"displayType\":44,\"mraidHtml\":\"<p>ad</p>\",\"cacheSeconds\":600,"
                + "\"clickUrls\":[\"http://a/imp\"],\"trackingUrls\":[\"http://a/clk\",\"http://b/clk\"]}]}");
        // The page carries sId and logId outside the item list. The logId check on the copy below
        // shows that the page's value reaches each parsed item.
        AdItem item = new AppListResult("session", 169205, "native", page, 1234L).items.get(0);
        String json = AdItem.toJson(item).toString();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinds the parcel so the read starts at the bytes just written.
        parcel.setDataPosition(0);
        AdItem copy = parcel.readParcelable(AdItem.class.getClassLoader());
        parcel.recycle();

        // Compares whole JSON strings, so any field the parcel drops or changes fails here. The
        // next line applies the same check to a fromJson round trip.
        assertEquals(json, AdItem.toJson(copy).toString());
        assertEquals(json, AdItem.toJson(AdItem.fromJson(new JSONObject(json))).toString());
        assertEquals("log7", copy.logId);
        assertEquals(2, copy.trackingUrls.length);
    }

    @Test
    public void expiryRules() {
        // A lifetime of 0 seconds gives the one-hour default. A lifetime of 60 seconds is raised
        // to the 300000 ms floor. A lifetime of 600 seconds is kept as 600 × 1000 = 600000 ms.
        assertEquals(3600000L, new ExpiryTimer(0).timeoutMillis);
        assertEquals(300000L, new ExpiryTimer(60).timeoutMillis);
        assertEquals(600000L, new ExpiryTimer(600).timeoutMillis);

        JSONObject json = new JSONObject();
        // An item stamped now is valid, while one stamped VALID_MILLIS plus one millisecond ago is
        // not, which fixes the exact boundary.
        assertTrue(new AdItem("s", 1, "native", "l", json, System.currentTimeMillis()).isValid());
        assertFalse(new AdItem("s", 1, "native", "l", json,
                System.currentTimeMillis() - AdItem.VALID_MILLIS - 1).isValid());
    }
}
