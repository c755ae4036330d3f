/*
 * Drives the offer wall against a local ad server that the SdkTestSupport rule starts, and points
 * the SDK at, before each test. Fragment tests open the wall in a real activity. They then pump
 * the main looper with until() while the SDK's threads fetch pages, and read the fragment's views
 * and adapter. Other tests build the header, the topic view or the manager on their own from ads
 * made by ads(n). That way the header's split, the banner timer, the topic slots and the
 * installed-app filter are checked without a page request.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.duapps.ad.offerwall.ui.HeaderLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;
import ads.core.nativead.model.LoadedAd;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    /**
     * Before each test the rule resets the SDK's singletons, starts a fresh server and configures
     * the SDK; after the test it stops sdk.server, which a test may replace, as the failure test
     * does.
     */
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    /** The offer wall of placement 169 (its ads: sid 169003) placed in an activity. */
    private OfferwallFragment open() {
        Bundle args = new Bundle();
        args.putInt(TabFragment.ARG_PID, 169);
        OfferwallFragment wall = new OfferwallFragment();
        wall.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when open returns;
        // with a plain commit they would stay unset until the looper ran.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        return wall;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        SdkTestSupport.runUntil(done);
        // runUntil gives up silently after ten seconds, so this assert is what turns a timeout
        // into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private static List<String> titles(List<LoadedAd> ads) {
        List<String> titles = new ArrayList<>();
        for (LoadedAd ad : ads) {
            titles.add(ad.getTitle());
        }
        return titles;
    }

    private static JSONObject item(int n, String packageName, int openType) throws Exception {
        return new JSONObject().put("adId", n).put("title", "Ad " + n).put("packageName", packageName)
                .put("openType", openType);
    }

    /** Ads "Ad 1" to "Ad count" as the offer wall holds them. */
    private List<LoadedAd> ads(int count) throws Exception {
        List<LoadedAd> ads = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            // Every ad gets sid 169003, openType 0 and the package com.example.adN; the topic
            // test's store link is built from that package.
            AdItem item = new AdItem("s", 169003, "offerwall", "log", item(n, "com.example.ad" + n, 0), 0);
            ads.add(new NativeAdController(sdk.context, item, null, "offerwall"));
        }
        return ads;
    }

    @Test
    public void firstPageFillsTheHeaderAndTheList() throws Exception {
        OfferwallFragment wall = open();
        until(() -> wall.loadingView.getState() == 0);
        // The first page is requested as pn=1 with a page size of 20 for the wall's sid 169003.
        assertTrue(sdk.server.requests().contains("/adunion/offerwall/getList?sid=169003&pn=1&ps=20&type=offerwall&level=offerwall"));
        assertEquals(View.VISIBLE, wall.listView.getVisibility());
        assertEquals(3, wall.headerView.getChildCount());
        // The header split shown in headerTakesItsAdsFromTheHeadOfThePage takes eleven ads: one
        // for the banner, four for topic-4 and six for topic-6. So 9 list rows mean the page held
        // twenty, and the list starts at the twelfth offer.
        assertEquals(9, wall.adapter.getCount());
        assertEquals("Offer 12", wall.adapter.getItemAt(0).getTitle());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndThenNoMore() throws Exception {
        OfferwallFragment wall = open();
        until(() -> wall.loadingView.getState() == 0);
        // The listener is read from AbsListView's private field because the fragment registers it
        // on the list and offers no handle to it; calling it directly takes the place of a real
        // scroll.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(wall.listView, "mOnScrollListener");
        // First visible 0, with a visible count equal to the total, reports the last row as on
        // screen; the scroll is then reported idle, after which the next page is expected.
        scroll.onScroll(wall.listView, 0, wall.listView.getCount(), wall.listView.getCount());
        scroll.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> wall.footerView.getFooterViewOptions() == 3);
        // The second page adds four rows to the nine; footer option 3 is the state whose text
        // reads "No more".
        assertEquals(13, wall.adapter.getCount());
        assertEquals("Offer 25", wall.adapter.getItemAt(12).getTitle());
        assertEquals("No more", wall.footerView.getText().toString());
    }

    @Test
    public void aFailedFirstPageIsLoadedAgainOnATap() throws Exception {
        // A page the server refuses fails as an unreachable server does.
        SdkTestSupport.pointAt(sdk.context, sdk.server.baseUrl() + "/missing");
        OfferwallFragment refused = open();
        until(() -> refused.loadingView.getState() == 2);

        // With the server stopped, the next wall fails by not reaching it at all, the other
        // failure path; both must end in state 2.
        sdk.server.stop();
        OfferwallFragment wall = open();
        until(() -> wall.loadingView.getState() == 2);

        sdk.server = AdServer.start();
        // configure points the SDK at the newly started server before the tap retries.
        sdk.configure();
        // Tapping the failed loading view retries the first page; nine rows again show the retry
        // ends as a first load does.
        wall.loadingView.performClick();
        until(() -> wall.loadingView.getState() == 0);
        assertEquals(9, wall.adapter.getCount());
    }

    private HeaderLayout header() {
        return (HeaderLayout) LayoutInflater.from(sdk.context).inflate(AdLayoutIds.duapps_ad_offer_wall_fragment_header_container, null);
    }

    @Test
    public void bannerAdvancesEveryFiveSeconds() throws Exception {
        HeaderLayout header = header();
        // The twelve ads are split as in headerTakesItsAdsFromTheHeadOfThePage, so only Ad 1
        // reaches the banner.
        header.insertInto(1, header.takeHeaderItems(ads(12)));
        assertEquals(2, header.banner.indicatorLayout.getChildCount());
        int first = header.banner.viewPager.getCurrentItem();
        // Advancing the main looper's clock eleven seconds runs the banner's delayed steps; the
        // pager and the banner's own currentPosition must both end exactly one page on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(first + 1, header.banner.viewPager.getCurrentItem());
        assertEquals(first + 1, header.banner.currentPosition);
    }

    @Test
    public void topicViewShowsItsFourAdsAndOpensTheClickedOnesStorePage() throws Exception {
        OfferWallTopic4View topic = new OfferWallTopic4View(sdk.context);
        // Of five ads filter returns one; the view keeps four, as Ad 4 in slot four shows.
        assertEquals(1, topic.filter(ads(5)).size());
        topic.createView();
        assertEquals("Ad 4", ((TextView) topic.findViewById(ResourceIds.item4_tv)).getText().toString());
        // The click on slot two opens the store page built from Ad 2's package name,
        // com.example.ad2.
        topic.findViewById(ResourceIds.item2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ad2",
                shadowOf((Application) sdk.context).getNextStartedActivity().getDataString());

        // Fewer ads later leave the slots past them hidden.
        topic.setData(ads(2));
        topic.refresh();
        assertEquals(View.VISIBLE, topic.findViewById(ResourceIds.item2).getVisibility());
        assertEquals(View.INVISIBLE, topic.findViewById(ResourceIds.item3).getVisibility());
    }

    @Test
    public void headerTakesItsAdsFromTheHeadOfThePage() throws Exception {
        HeaderLayout header = header();
        // takeHeaderItems returns what the header does not keep: of twelve ads only Ad 12 is left
        // for the list.
        assertEquals("[Ad 12]", titles(header.takeHeaderItems(ads(12))).toString());
        assertEquals("[Ad 1]", titles(header.banner.ads).toString());
        assertEquals("[Ad 2, Ad 3, Ad 4, Ad 5]", titles(header.topic4.ads).toString());
        assertEquals("[Ad 6, Ad 7, Ad 8, Ad 9, Ad 10, Ad 11]", titles(header.topic6.ads).toString());
        assertTrue(header.loaded);
    }

    @Test
    public void installedAppsAreDroppedUnlessTheirOpenTypeIs2() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with Robolectric's package manager so the SDK sees it as
        // installed.
        shadowOf(sdk.context.getPackageManager()).installPackage(installed);
        JSONArray list = new JSONArray().put(item(1, "com.example.installed", 0))
                .put(item(2, "com.example.installed", 2)).put(item(3, "com.example.other", 0));
        OfferwallManager manager = new OfferwallManager(169003, sdk.context, null);
        // The load callback is called directly with status 200, so no request is made. Ad 1
        // (installed, openType 0) is dropped, while Ad 2 (installed, openType 2) and Ad 3 (not
        // installed) are kept.
        manager.loadCallback.onSuccess(200, new AppListResult("s", 169003, "offerwall",
                new JSONObject().put("sId", 169003).put("list", list), 0));
        assertEquals("[Ad 2, Ad 3]", titles(manager.items).toString());
    }
}
