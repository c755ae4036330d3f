/*
 * Drives the interstitial flow from the home screen's recover button to the SDK's full-screen
 * activities for the MRAID, HTML and native kinds. It checks the events that
 * InterstitialController passes to its host. setUp clears the static helper and factory and
 * registers a contacts provider. interstitialFromHome starts the flow, completes the page load the
 * test runtime does not perform, and returns the activity intent the SDK starts. The recorder
 * turns each host callback into a word, so a test compares the whole sequence at once.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duapps.ad.InterstitialAdActivity;
import com.duapps.ad.interstitial.html.HtmlActivity;
import com.duapps.ad.mraid.interstitial.MraidActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.interstitial.IdentifiedReceiver;
import providers.ContactsProvider;
import valvovex.recoverdeletdcontact.MainActivity;
import valvovex.recoverdeletdcontact.R;
import valvovex.recoverdeletdcontact.recoverdeletedcontact.EvneNia;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    /**
     * A copy-on-write list, because host callbacks may arrive on threads other than the test's.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final AdHost recorder = new AdHost() {
        @Override
        public void onAdReceived() {
            heard.add("received");
        }

        @Override
        public void onAdFail(int code) {
            heard.add("fail " + code);
        }

        @Override
        public void onAdPresent() {
            heard.add("present");
        }

        @Override
        public void onAdDismissed() {
            heard.add("dismissed");
        }

        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }
    };

    @Before
    public void setUp() {
        // Both are static singletons. If left over from an earlier test, they would carry that
        // test's controller and ads.
        MainActivity.interstitialHelper = null;
        AdObjectFactory.instance = null;
        shadowOf((Application) sdk.context).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Registers a contacts provider under the com.android.contacts authority for the
        // activities built below.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    /** Taps "recover" on the home screen, then runs the SDK until it starts the interstitial. */
    private Intent interstitialFromHome() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lin_recover).performClick();
        // The tap opens EvneNia first. The interstitial comes afterwards, started by the SDK.
        assertEquals(EvneNia.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Intent[] next = new Intent[1];
        SdkTestSupport.runUntil(() -> {
            InterstitialController controller = MainActivity.interstitialHelper;
            // This applies only while a renderer exists and the controller is not yet ready. The
            // cached page is taken out, marked finished, and put back under the same key with the
            // same renderer.
            if (controller.renderer != null && !controller.ready) {
                // The preloaded creative finishes loading (the test runtime renders no page).
                ViewFactory.ManagedWebView page = PreloadedViewCache.take(157L);
                shadowOf(page).getWebViewClient().onPageFinished(page, "fgh://fgh/");
                PreloadedViewCache.put(157L, controller.renderer, page);
            }
            // Each pass checks whether the SDK has started an activity, and runUntil keeps the
            // looper going until one has.
            next[0] = shadowOf((Application) sdk.context).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mraidInterstitialLoadsShowsAndReportsToTheHost() throws Exception {
        sdk.serve("src/test/resources/adserver/mraid.json");
        Intent intent = interstitialFromHome();
        assertEquals(MraidActivity.class.getName(), intent.getComponent().getClassName());
        InterstitialController controller = MainActivity.interstitialHelper;
        assertEquals(300000L, controller.cacheTimeMs);                 // 120 s raised to the floor
        // By the time its activity starts, ad 4401 is recorded both as loaded and as shown.
        assertEquals(Boolean.TRUE, controller.loadedAds.get(4401L));
        assertEquals(Boolean.TRUE, controller.shownAds.get(4401L));

        // The host is attached only now, so the check below holds just the events from the screen
        // itself.
        controller.host = recorder;
        ActivityController<MraidActivity> screen = Robolectric.buildActivity(MraidActivity.class, intent).setup();
        idle();
        WebView page = screen.get().controller.getWebView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mraid://open?url=https%3A%2F%2Fexample.com");
        // The broadcast carries id 99, so this controller must ignore it. A second "clicked" would
        // fail the final check.
        IdentifiedReceiver.sendBroadcast(sdk.context, 99L, "com.duapps.action.interstitial.click");   // not this ad's
        // Tearing down the screen is what produces "dismissed".
        screen.pause().stop().destroy();
        idle();
        assertEquals("[present, clicked, dismissed]", heard.toString());
    }

    @Test
    public void htmlInterstitialOpensAndATapIsAClick() throws Exception {
        sdk.serve("src/test/resources/adserver/html.json");
        Intent intent = interstitialFromHome();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity.interstitialHelper.host = recorder;
        HtmlActivity screen = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, two pixels from each other, count as a tap. The tap opens
        // the ad's page and reports a click.
        screen.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 12, 0));
        idle();
        assertEquals("https://example.com/page",
                shadowOf((Application) sdk.context).getNextStartedActivity().getDataString());
        assertEquals("[present, clicked]", heard.toString());
    }

    @Test
    public void nativeInterstitialShowsItsAd() throws Exception {
        // No fixture is served here, so the default response yields the native ad titled "App
        // One".
        Intent intent = interstitialFromHome();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        assertNotNull(screen.ad);
        assertEquals("App One", screen.ad.getTitle());
        assertTrue(screen.ad.isRendered());
        ViewGroup closeable = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The title sits in the third child of the first child of the close wrapper. A layout
        // change there moves it out of this path.
        assertEquals("App One", ((TextView) ((ViewGroup) closeable.getChildAt(0)).getChildAt(2)).getText().toString());
    }

    @Test
    public void failedLoadReachesTheHostWithItsCode() throws Exception {
        InterstitialController controller = new InterstitialController(sdk.context, 169205,
                InterstitialController.Placement.NORMAL);
        controller.host = recorder;
        sdk.server.stop();
        // Loading with the server stopped reaches the host as a single fail carrying the
        // NO_NETWORK code.
        controller.currentAd.load();
        SdkTestSupport.runUntil(() -> !heard.isEmpty());
        assertEquals("[fail " + AdLoadError.NO_NETWORK.code + "]", heard.toString());
    }

    @Test
    public void presentRepeatsWithin50MsCountOnceAndTheCacheBoundHolds() {
        InterstitialController controller = new InterstitialController(sdk.context, 169205,
                InterstitialController.Placement.NORMAL);
        controller.host = recorder;
        // Two onShown calls back to back fall well within 50 ms, so the host hears "present" once.
        controller.presentationCallback.onShown();
        controller.presentationCallback.onShown();
        assertEquals("[present]", heard.toString());
        // A lastLoadTime one second inside cacheTimeMs keeps the cache valid, and one second
        // outside ends it.
        controller.lastLoadTime = System.currentTimeMillis() - controller.cacheTimeMs + 1000;
        assertTrue(controller.isCacheValid());
        controller.lastLoadTime = System.currentTimeMillis() - controller.cacheTimeMs - 1000;
        assertFalse(controller.isCacheValid());
    }
}
