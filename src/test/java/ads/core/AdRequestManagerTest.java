/*
 * Runs AdRequestManager against the test server. It checks the order of callback events, the query
 * that is sent, how a slot page becomes an AppListResult, and that ImageLoader puts a downloaded
 * bitmap into an ImageView. Callback events go into a copy-on-write list and the parsed page into
 * a volatile field, because the callback may run on another thread than the assertions.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {
    /**
     * Per the startsWith check below, the test server records this path and query even though the
     * host here is not the server's own.
     */
    private static final String DL_URL = "https://ads-api.example/adunion/slot/getDlAd?";

    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile AppListResult result;

    private final ValueCallback<AppListResult> callback = new ValueCallback<AppListResult>() {
        @Override
        public void onSuccess(int code, AppListResult page) {
            result = page;
            events.add("success " + code);
        }

        @Override
        public void onFailure(int code, String message) {
            events.add("failure " + code);
        }

        @Override
        public void onStart() {
            events.add("start");
        }
    };

    @Test
    public void slotPageIsFetchedAndParsed() throws Exception {
        // Page 2 with a page size of 20 is expected in the query as sid=169206&pn=2&ps=20, in that
        // order.
        AdRequestManager.getInstance(sdk.context).requestAds(169206, "native", 2, DL_URL, "native_", callback, "normal", 20);

        // onStart must come before onSuccess, and await returns once two events are in.
        assertEquals("[start, success 200]", SdkTestSupport.await(() -> events, 2).toString());
        assertTrue(sdk.server.requests().get(0).startsWith("/adunion/slot/getDlAd?sid=169206&pn=2&ps=20"));
        assertEquals(2, result.pageNum);
        // With 25 ads in all and 20 per page, page 2 holds 25 − 20 = 5 items.
        assertEquals(25, result.total);
        assertEquals(5, result.items.size());
        AdItem first = result.items.get(0);
        assertEquals(2021, first.adId);
        assertEquals("com.example.wall21", first.packageName);
        // Each item takes the slot id and logId of the page it came in.
        assertEquals(169206, first.sid);
        assertEquals(result.logId, first.logId);
        // Image URLs in the fixture are relative to the test server's base URL.
        assertTrue(first.imageUrl.startsWith(sdk.server.baseUrl() + "/img/"));
    }

    @Test
    public void failedRequestsReachTheCallbackWithTheirCodes() throws Exception {
        AdRequestManager requests = AdRequestManager.getInstance(sdk.context);
        requests.requestAds(169206, "native", 1, "https://ads-api.example/nothing?", "native_", callback, "cpmb", 20);
        // A 404 still arrives through onSuccess with its HTTP code. No page is parsed, so result
        // stays null.
        assertEquals("[start, success 404]", SdkTestSupport.await(() -> events, 2).toString());
        assertNull(result);

        events.clear();
        sdk.server.stop();
        // The short overload, run with the server stopped, reaches onFailure with the NO_NETWORK
        // code after onStart.
        requests.requestAds(169206, callback, "b");
        assertEquals("[start, failure " + AdLoadError.NO_NETWORK.code + "]", SdkTestSupport.await(() -> events, 2).toString());
    }

    @Test
    public void iconLandsInItsImageView() throws Exception {
        ImageView view = new ImageView(sdk.context);
        List<String> loaded = new CopyOnWriteArrayList<>();
        ImageLoader.getInstance().display(sdk.server.baseUrl() + "/img/icon.png", view,
                (url, bitmap) -> loaded.add(url));
        // The listener fires after the download and decode, so the main looper is run until the
        // list fills.
        SdkTestSupport.runUntil(() -> !loaded.isEmpty());
        assertEquals(1, loaded.size());
        // The fixture icon is 8 pixels wide, which shows the view holds that decoded bitmap.
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
