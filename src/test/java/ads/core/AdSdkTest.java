/*
 * Exercises the SDK's app-level paths on the test server. These are config loading at application
 * start and the entry record, install attribution for a cached ad, reading the advertising id from
 * a bound service, pinning a shortcut from a server action, and cache age and request limits.
 * reportKeys extracts the identifying field of each report on one channel. restartSdk resets the
 * AdManager singleton so that the next start behaves as a new launch.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import com.duapps.ad.stats.DuAdCacheProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adidservice.AdIdServiceStandIn;
import ads.identifier.AdIdClient;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    private List<String> reportKeys(String channel) throws Exception {
        List<String> keys = new ArrayList<>();
        for (String report : sdk.server.reports()) {
            JSONObject body = new JSONObject(report);
            if (channel.equals(body.getString("channel"))) {
                // Reports on the jstag channel are identified by their encoded "end" string, and
                // all other channels by their plain "key" field.
                keys.add(new JSONObject(body.getString("data")).getString(channel.equals("jstag") ? "end" : "key"));
            }
        }
        return keys;
    }

    private void restartSdk() {
        AdManager.instance = null;
        AdSdk.start(sdk.context);
    }

    @Test
    public void appStartReadsTheConfigAndReportsEntryEveryTwelveHoursAtMost() throws Exception {
        ((valvovex.recoverdeletdcontact.MobulaApplication) sdk.context).onCreate();
        // The application's onCreate must already have loaded the config: the server URL, and an
        // empty unit id for slot 169205.
        assertEquals("http://127.0.0.1:8080", AdConfigStore.getInstance(sdk.context).serverUrl);
        assertEquals("", AdConfigStore.getInstance(sdk.context).adUnitIds.get(169205));

        // A first start, in the application's order: its records wait for the config.
        AdConfigStore.getInstance(sdk.context).serverUrl = null;
        // Clearing serverUrl and setting key_ent_t to 0 makes the next start behave as a first
        // launch, with no config yet and no earlier entry time.
        NetworkUtils.putLong(sdk.context, "key_ent_t", 0L);
        AdManager.instance = null;
        // Consent is given before start, and the regain_consent record checked at the end follows
        // from it.
        AdSdk.setConsent(sdk.context, true);
        AdSdk.start(sdk.context);
        // The config arrives only after start. The records held back until then are sent once it
        // is in place.
        sdk.configure();
        restartSdk();                                   // entered just now: no record
        SdkTestSupport.await(sdk.server::reports, 2);
        Thread.sleep(300);
        // Two starts within the twelve-hour window give a single "ent" record, because the second
        // start finds key_ent_t set moments earlier.
        assertEquals(1, java.util.Collections.frequency(reportKeys("behavior"), "ent"));
        assertTrue(reportKeys("behavior").contains("regain_consent"));
    }

    @Test
    public void anInstallAfterAStoreLaunchIsAttributed() throws Exception {
        JSONObject json = new JSONObject().put("adId", 1001).put("packageName", "com.example.app1");
        AdItem item = new AdItem("s", 169205, "native", "log1", json, System.currentTimeMillis());
        // The cached ad for com.example.app1 is what an install gets matched against.
        // com.example.other has no cached ad, so its broadcast adds no report.
        AdCacheStore.getInstance(sdk.context).save(new AdData(item, ""));

        sdk.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        sdk.context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app1")));
        // Robolectric delivers the two broadcasts to their receiver only when the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        SdkTestSupport.await(sdk.server::reports, 1);
        Thread.sleep(300);
        String prefix = "{\"key\":\"install\",\"sid\":169205,\"id\":1001,";
        assertEquals(1, reportKeys("jstag").size());
        // The 40-character prefix is cut to 36, a multiple of 3, so its Base64 is a fixed start of
        // the encoded install record.
        assertTrue(reportKeys("jstag").get(0).startsWith(AdUtils.base64Encode(prefix.substring(0, 36))));
    }

    @Test
    public void advertisingIdComesFromTheServiceAndIsCached() throws Exception {
        Intent bind = new Intent(AdIdClient.ACTION).setPackage(AdIdClient.PACKAGE);
        // Routes a bind for the ad-id action and package to the binder of AdIdServiceStandIn, so
        // the helper talks to that service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(AdIdClient.PACKAGE, AdIdServiceStandIn.class.getName()),
                new AdIdServiceStandIn().onBind(bind));
        String[] id = new String[1];
        // The id is read on its own thread while the loop keeps the main looper running. The
        // looper delivers the service connection the reader waits on, and the loop ends once the
        // reader returns.
        Thread reader = new Thread(() -> id[0] = AdvertisingIdHelper.getAdvertisingId(sdk.context));
        reader.start();
        while (reader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            reader.join(20);
        }
        assertEquals(AdIdServiceStandIn.AD_ID, id[0]);
        // The id is also stored, so NetworkUtils can return it later without binding again.
        assertEquals(AdIdServiceStandIn.AD_ID, NetworkUtils.getCachedGoogleAdId(sdk.context));
    }

    @Test
    public void anActionsShortcutReachesTheLauncher() throws Exception {
        // Granted so the action handler is allowed to add a home-screen shortcut.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        List<String> answers = new ArrayList<>();
        // The action JSON gives the icon URL, the short label, the long label (stLabel) and the
        // link the shortcut opens.
        new AdActionHandler(sdk.context).resolve(new JSONObject().put("icUrl", sdk.server.baseUrl() + "/img/icon.png")
                .put("label", "Cleaner").put("stLabel", "Clean now").put("opUrl", "https://example.com/app").toString(),
                answers::add);
        // The handler answers OK at once, but the pin appears only after the icon download, so
        // runUntil waits for it.
        assertEquals("[OK]", answers.toString());
        ShortcutManager shortcuts = sdk.context.getSystemService(ShortcutManager.class);
        SdkTestSupport.runUntil(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals("Clean now", shortcuts.getPinnedShortcuts().get(0).getLongLabel().toString());
    }

    @Test
    public void cacheWindowsAndRequestLimits() throws Exception {
        AdCacheStore store = AdCacheStore.getInstance(sdk.context);
        // The item is created at time 0, yet load still returns it, so the cache window is
        // measured from the row's ctime and not from the item's own time.
        AdItem item = new AdItem("s", 1, "native", "l", new JSONObject().put("packageName", "com.example.a"), 0L);
        store.save(new AdData(item, ""));
        assertNotNull(store.load("com.example.a"));
        ContentValues old = new ContentValues();
        // One millisecond older than 24 hours (86400000 ms) puts the row outside the window, and
        // load then returns null.
        old.put("ctime", System.currentTimeMillis() - 86400001L);
        sdk.context.getContentResolver().update(DuAdCacheProvider.getUri(sdk.context, 2), old, null, null);
        assertNull(store.load("com.example.a"));

        AppListResult page = new AppListResult();
        item.adType = 1;
        page.items.add(item);
        // An outdated row is inserted into table 5 before a one-item page is saved. Afterwards the
        // table holds one row, not two.
        sdk.context.getContentResolver().insert(DuAdCacheProvider.getUri(sdk.context, 5), old);
        new CacheSaveTask(AdCacheManager.getInstance(sdk.context), page).run();
        assertEquals(1, sdk.context.getContentResolver().query(DuAdCacheProvider.getUri(sdk.context, 5),
                null, null, null, null).getCount());

        RequestLimiter limiter = RequestLimiter.getInstance(sdk.context);
        // Counts are kept per key. "e1" passes twice with a limit of 2 and is refused the third
        // time, while "e2" still passes.
        assertTrue(limiter.allow("e1", 2));
        assertTrue(limiter.allow("e1", 2));
        assertFalse(limiter.allow("e1", 2));
        assertTrue(limiter.allow("e2", 2));
    }
}
