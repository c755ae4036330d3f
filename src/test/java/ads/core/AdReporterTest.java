/*
 * Checks that AdReporter sends only records whose level passes the stored report_level. It also
 * checks the shape of each sent body: a channel name plus a data string that itself holds JSON.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void recordsReachTheServerOnlyAtOrAboveTheReportLevel() throws Exception {
        // With report_level at 2, the level-3 entry record is held back while the level-1 and
        // level-2 records go out. A record is sent when its level number is no greater than the
        // setting.
        NetworkUtils.putInt(sdk.context, "report_level", 2);
        AdReporter.reportEnt(sdk.context, 7);                               // level 3: held back
        AdReporter.reportJsTagClick(sdk.context, 169205, "log1", 1001L, "bid1"); // level 1: "jm" wrapped
        AdReporter.reportStatusEvent(sdk.context, "dlhgr", "OK", 169205);   // level 2: plain

        // Waits for the two expected reports, then sleeps briefly so that a late third report
        // would show up in the size check.
        List<String> reports = SdkTestSupport.await(sdk.server::reports, 2);
        Thread.sleep(300);
        assertEquals(2, sdk.server.reports().size());
        for (String report : reports) {
            JSONObject body = new JSONObject(report);
            JSONObject data = new JSONObject(body.getString("data"));
            if ("jstag".equals(body.getString("channel"))) {
                assertEquals("jm", data.getString("key"));
                String prefix = "{\"key\":\"jstagcl\",\"sid\":169205,\"id\":1001,\"bidid\":\"bid1\",\"ts\":1";
                // Base64 maps each 3 bytes to 4 characters, so only a prefix cut to a multiple of
                // 3 encodes to a fixed start of the full record. This 61-character prefix is cut
                // to 60, which also drops the leading digit of ts.
                String encoded = AdUtils.base64Encode(prefix.substring(0, prefix.length() / 3 * 3));
                assertTrue(data.getString("end").startsWith(encoded));
            } else {
                assertEquals("behavior", body.getString("channel"));
                assertEquals("dlhgr", data.getString("key"));
                assertEquals("OK", data.getString("st"));
            }
        }
    }
}
