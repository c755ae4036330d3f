/*
 * Tests native ad slots built by AdObjectFactory. It covers the waterfall that tries sources in a
 * configured order, impressions and clicks on registered views, the redirect chain to the store,
 * priority configs, and the filters that keep expired or installed-app ads out. slot() builds a
 * slot whose listener appends to heard, and hear() runs the looper until enough events arrive.
 * Each test therefore reads results in the order the listener received them.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.FacebookAdsStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.core.nativead.model.LoadedAd;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();
    /** What a slot's listener heard: its ads, its errors and "click". */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void grantNetworkAndForgetTheLastTestsApp() {
        // Resetting the factory makes each test build its slots again from the current config.
        AdObjectFactory.instance = null;
        shadowOf((Application) sdk.context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void resetStandIns() {
        // failLoads is static, so leaving it set would make Facebook loads fail in later tests.
        FacebookAdsStandIn.failLoads = false;
    }

    private AdProvider slot(int sid) {
        AdProvider slot = AdObjectFactory.getInstance(sdk.context).createAd(sid, 1, false, "native");
        slot.setListener(new LoadedAdListener() {
            @Override
            public void onAdClicked() {
                heard.add("click");
            }

            @Override
            public void onItemReady(LoadedAd ad) {
                heard.add(ad);
            }

            @Override
            public void onLoadFailed(AdLoadError error) {
                heard.add(error);
            }
        });
        return slot;
    }

    /**
     * Runs the main looper, the test clock (SystemClock, which the waterfall times itself by)
     * keeping pace, until the slot's listener heard count things; returns the last one.
     */
    private Object hear(int count) throws InterruptedException {
        SdkTestSupport.runUntil(() -> heard.size() >= count);
        // The count is one-based, so hear(2) returns the second event heard in this test.
        return heard.get(count - 1);
    }

    private static long count(List<String> list, String part) {
        // Counts entries that contain part, not exact matches.
        return list.stream().filter(s -> s.contains(part)).count();
    }

    @Test
    public void waterfallDeliversServerAdsInOrderAndFailsWhenEverySourceFails() throws Exception {
        AdProvider slot = slot(169205);
        slot.load();
        // The first ad comes through the listener. The next two wait in the slot and come out in
        // the server's order through takeAd.
        assertEquals("App One", ((LoadedAd) hear(1)).getTitle());
        assertEquals("App Two", slot.takeAd().getTitle());
        assertEquals("App Three", slot.takeAd().getTitle());

        sdk.server.stop();
        slot(169205).load();
        // With the server down every source fails, and the new slot reports one NO_NETWORK error
        // as the second event.
        assertEquals(AdLoadError.NO_NETWORK.code, ((AdLoadError) hear(2)).code);
    }

    @Test
    public void registeringAnAdViewRecordsOneImpressionAndPingsItsUrlsOnce() throws Exception {
        slot(169205).load();
        LoadedAd ad = (LoadedAd) hear(1);
        FrameLayout view = new FrameLayout(sdk.context);
        view.addView(new TextView(sdk.context));
        ad.registerView(view);
        // Registering twice on the same view must still give a single impression, as the counts
        // below check.
        ad.registerView(view);

        SdkTestSupport.await(() -> sdk.server.reports(), 1);
        // Waits until at least one impression ping has reached the server before counting.
        SdkTestSupport.await(() -> sdk.server.requests().stream().filter(r -> r.contains("/track/imp")).collect(java.util.stream.Collectors.toList()), 1);
        Thread.sleep(300);
        assertTrue(ad.isRendered());
        assertEquals(1, count(sdk.server.requests(), "/track/imp?id=1001"));
        // The report body holds its data as an escaped JSON string, so the key appears with
        // backslash-escaped quotes.
        assertEquals(1, count(sdk.server.reports(), "\\\"key\\\":\\\"show\\\""));

        // Another ad registered on the same view takes it over: the first letting go leaves it be.
        new NativeAdController(sdk.context, item("com.example.new", 0, System.currentTimeMillis()), null, "native").registerView(view);
        // The new controller has set its own click listener on the view, and the old one letting
        // go must not remove it.
        ad.unregisterView();
        assertTrue(view.hasOnClickListeners());
    }

    @Test
    public void clickOnStoreAdOpensTheStoreAfterFollowingItsRedirect() throws Exception {
        slot(169205).load();
        View view = new FrameLayout(sdk.context);
        ((LoadedAd) hear(1)).registerView(view);
        view.performClick();
        assertEquals("click", hear(2));
        Intent store = shadowOf((Application) sdk.context).getNextStartedActivity();
        // A click on a store ad opens the Play store app with the details page of the ad's
        // package.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app1", store.getDataString());

        // Slot 169207 is served an ad whose click goes through a redirect before reaching the
        // store.
        slot(169207).load();
        NativeAdController redirecting = (NativeAdController) hear(3);
        redirecting.registerView(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView of the tests loads nothing: here the test follows the redirect for it.
        WebView web = redirecting.clickTracker.redirectHandler.webView;
        HttpURLConnection hop = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are turned off, so the hop's 302 status and Location header can be read
        // directly.
        hop.setInstanceFollowRedirects(false);
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, hop.getResponseCode());
        // A hop with a macro is loaded filled in, in place of itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sdk.server.baseUrl() + "/track/hop?pkg=[APP_PKG_ID]"));
        // shouldOverrideUrlLoading returns true because the client itself loads the URL with the
        // macro filled in.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(sdk.server.baseUrl() + "/track/hop?pkg="));
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("[APP_PKG_ID]"));
        // Handing the Location to the client ends on a market link, which opens in the store app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, hop.getHeaderField("Location"));
        shadowOf(Looper.getMainLooper()).idle();
        store = shadowOf((Application) sdk.context).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        String market = "market://details?id=com.example.app7";
        assertEquals(market, store.getDataString());

        // A known browser as the default does not take a link that only the store handles.
        PackageManager packages = sdk.context.getPackageManager();
        // A browser is made the handler of plain http links and the store app the handler of the
        // market link. openStore still sends the market link to the store app.
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), handler("com.opera.android"));
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), handler("com.android.vending"));
        new ClickTracker(sdk.context).openStore(new AdData(redirecting.adData, ""), market);
        assertEquals("com.android.vending", shadowOf((Application) sdk.context).getNextStartedActivity().getPackage());

        // With neither a store app nor a browser for the store page, opening it ends.
        shadowOf((Application) sdk.context).checkActivities(true);
        // With activity checking on, an intent that no activity resolves is not recorded as
        // started, so nothing opens.
        new ClickTracker(sdk.context).openStore(new AdData(redirecting.adData, ""), "https://play.google.com/store/apps/details");
        assertNull(shadowOf((Application) sdk.context).getNextStartedActivity());
    }

    private static ResolveInfo handler(String packageName) {
        // Only the package and an activity name are filled in, which is enough for the package
        // manager to resolve the intent to this handler.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Main";
        return handler;
    }

    @Test
    public void higherPrioritySourceWinsAndLaterOnesWaitTheirInterval() throws Exception {
        // Facebook comes first with a 1000 ms interval, then download with 3000 ms. The slot's
        // timeout is their sum, 1000 + 3000 = 4000, and download's retryDelay equals facebook's
        // 1000.
        AdConfigCache.getInstance(sdk.context).configs.put(169206, PriorityConfig.fromJson(new JSONObject(
                "{\"priority\": [\"facebook\", \"download\"], \"interval\": {\"facebook\": 1000, \"download\": 3000}}")));
        // The Facebook source uses this network id, and the loaded ad reports it as its title.
        AdConfigStore.getInstance(sdk.context).networkIds.put(169206, Collections.singletonList("fb-169206"));
        WebAdItem slot = (WebAdItem) slot(169206);
        assertEquals("[facebook, download]", slot.order.toString());
        assertEquals(4000, slot.timeout);
        assertEquals(1000, slot.caches.get("download").retryDelay);
        slot.load();
        assertEquals("fb-169206", ((LoadedAd) hear(1)).getTitle());

        FacebookAdsStandIn.failLoads = true;
        slot(169206).load();
        // With Facebook loads failing, the next source, download, delivers its wall ad.
        assertEquals("Wall App 1", ((LoadedAd) hear(2)).getTitle());
    }

    @Test
    public void jsonTxtPriorityRunsItsServerSourcesInTheConfiguredOrder() throws Exception {
        AdSdk.configure(sdk.context, new JSONObject().put("server", sdk.server.baseUrl()).put("placements",
                new JSONArray().put(new JSONObject().put("sid", 169205)).put(new JSONObject("{\"sid\": 169208,"
                        + " \"priority\": {\"priority\": [\"cpmi\", \"ncpmb\", \"online\", \"cpmb\"],"
                        + " \"interval\": {\"cpmi\": 1000}}}"))).toString());
        // Slot 169205 has no priority of its own in the config, so it gets the order download,
        // then dlh.
        assertEquals("[download, dlh]", ((WebAdItem) slot(169205)).order.toString());
        WebAdItem slot = (WebAdItem) slot(169208);
        assertEquals("[cpmi, ncpmb, online, cpmb]", slot.order.toString());
        // With four sources and only cpmi's interval given, the configured timeout comes out at
        // 7000.
        assertEquals(7000, slot.timeout);
        slot.load();
        assertEquals("Cpmi App", ((LoadedAd) hear(1)).getTitle());
        // After the first ad, the remaining three sources fill their caches. takeAd then drains
        // them in the configured order.
        SdkTestSupport.runUntil(() -> slot.caches.values().stream().filter(l -> l.countCachedAds() > 0).count() == 3);
        assertEquals("Ncpmb App", slot.takeAd().getTitle());
        assertEquals("Online App", slot.takeAd().getTitle());
        assertEquals("Cpmb App", slot.takeAd().getTitle());
    }

    private AdItem item(String packageName, int openType, long createdAt) throws Exception {
        return new AdItem("s", 169205, "native", "log", new JSONObject().put("adId", 7)
                .put("packageName", packageName).put("openType", openType), createdAt);
    }

    @Test
    public void invalidCachedAdsAreNeverHandedOut() throws Exception {
        // One millisecond past VALID_MILLIS, so the item is just expired.
        long expired = System.currentTimeMillis() - AdItem.VALID_MILLIS - 1;
        CpmbAdSource cpmb = new CpmbAdSource(sdk.context, 169205, 0, "native");
        cpmb.pendingAds.add(item("com.example.old", 0, expired));
        // The cpmb source returns null rather than hand out the expired pending ad.
        assertNull(cpmb.createAd());
        OfferAdLoader offers = new OfferAdLoader(sdk.context, 169205, 0, "native");
        offers.ads.add(item("com.example.old", 0, expired));
        AdItem fresh = item("com.example.new", 0, System.currentTimeMillis());
        offers.ads.add(fresh);
        // The offer loader skips the expired item and returns the very same fresh object. Once
        // that one is taken, nothing is left.
        assertSame(fresh, offers.createAd().getAdData());
        assertNull(offers.createAd());
    }

    @Test
    public void installedAppsAreDroppedUnlessTheItemAllowsThem() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(sdk.context.getPackageManager()).installPackage(installed);
        DownloadAdLoader loader = new DownloadAdLoader(sdk.context, 169205, 0, "native");
        long now = System.currentTimeMillis();
        // Of three items, the installed app with openType 0 is dropped, the installed app with
        // openType 2 stays, and the other package stays. Counting removes the dropped one, so the
        // openType-2 item moves to the front.
        loader.cachedAds.add(item("com.example.installed", 0, now));
        loader.cachedAds.add(item("com.example.installed", 2, now));
        loader.cachedAds.add(item("com.example.other", 0, now));
        assertEquals(2, loader.countCachedAds());
        assertEquals(2, loader.cachedAds.get(0).openType);
    }
}
