/*
 * Drives one interstitial slot. An AdHolder loads the ad and calls loaderCallback, which either
 * hands MRAID HTML to MraidActivity or reports readiness or failure to the AdHost. Lifecycle
 * events reach the host by two routes: adEventReceiver, which listens for slot-specific local
 * broadcasts about native ads, and LoadCallback, which is fed by the InterstitialReceiver
 * registered for HTML ads. The constructor wires the holder's listener and registers the slot
 * receiver. Across these paths they share adKey with the shownAds and loadedAds maps, the click
 * and impression timestamps, and cacheTimeMs with lastLoadTime, which canShow consults.
 */
package ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.duapps.ad.mraid.interstitial.MraidActivity;
import app.ads.interstitial.InterstitialReceiver;
import ads.core.nativead.model.LoadedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one interstitial for adSlot and relays present, dismiss and click broadcasts to host. It
 * also tracks loaded and shown state per ad key.
 */
public class InterstitialController {
    public Context context;
    public int adSlot;
    public boolean ready = false;
    public InterstitialController.Placement placement;
    /**
     * Cache lifetime in milliseconds, one hour by default; each HTML ad replaces it with its own
     * cacheSeconds.
     */
    public long cacheTimeMs = 3600000L;
    /**
     * lastImpressionTime and lastClickTime debounce host callbacks, so a repeat within 50 ms of
     * the previous one is dropped.
     */
    public long lastImpressionTime;
    public long lastClickTime;
    public ClickMode clickMode;
    public Orientation orientation;
    public long lastLoadTime = 0L;
    public AdHolder currentAd;
    /**
     * Carries the broadcast identifier from loaderCallback to the renderer setup, where it is read
     * back as a Long.
     */
    public Map<String, Object> params = new HashMap<>();
    public AdHost host;
    public InterstitialRenderer renderer;
    public ExpiryTimer retryInfo;
    public Map<String, String> htmlBodies = new HashMap<>();
    /**
     * shownAds and loadedAds are keyed by adKey, the adId of the current HTML ad. loaderCallback
     * seeds both with false, and LoadCallback.onFailed flips them to true.
     */
    public Map<Long, Boolean> shownAds = new HashMap<>();
    public Map<Long, Boolean> loadedAds = new HashMap<>();
    public long adKey;

    /**
     * True while the time elapsed since lastLoadTime is at most cacheTimeMs; for example, with the
     * 300000 ms floor, a load made 600000 ms ago is stale.
     */
    public final boolean isCacheValid() {
        return System.currentTimeMillis() - this.lastLoadTime <= this.cacheTimeMs;
    }

    /**
     * Ad types 4 and 5 count as showing, and loaderCallback rejects a newly loaded ad with 1001
     * while this holds.
     */
    public final boolean isShowing() {
        return this.currentAd.getAdType() == 5 || this.currentAd.getAdType() == 4;
    }

    public final void notifyReady() {
        AdHost host = this.host;
        if (host != null) {
            host.onAdReceived();
        }

    }

    /**
     * Both ready and a fresh cache are needed, so a stale cache blocks showing even when ready is
     * true.
     */
    public final boolean canShow() {
        this.isCacheValid();
        return this.ready && this.isCacheValid();
    }

    /**
     * Each event must match three things: an action built for this slot, an adid equal to the
     * current ad's id, and the logId of a NativeAdController. Anything else is ignored, so
     * broadcasts for other slots or older ads never reach the host.
     */
    public BroadcastReceiver adEventReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LoadedAd ad = InterstitialController.this.currentAd.getAd();
            if (InterstitialController.this.host != null && InterstitialController.this.currentAd != null && ad != null) {
                String action = intent.getAction();
                String logid = intent.getStringExtra("logid");
                String adid = intent.getStringExtra("adid");

                if (TextUtils.equals(action, InterstitialEvent.INTERSTITIAL_AD_PRESENT.actionWithId(InterstitialController.this.adSlot)) && TextUtils.equals(adid, ad.getId())) {
                    if (ad instanceof NativeAdController && TextUtils.equals(logid, ((NativeAdController) ad).adData.logId)) {
                        InterstitialController.this.host.onAdPresent();
                    }

                } else if (TextUtils.equals(action, InterstitialEvent.INTERSTITIAL_AD_DISMISSED.actionWithId(InterstitialController.this.adSlot)) && TextUtils.equals(adid, ad.getId())) {
                    if (ad instanceof NativeAdController && TextUtils.equals(logid, ((NativeAdController) ad).adData.logId)) {
                        InterstitialController.this.host.onAdDismissed();
                    }

                } else if (TextUtils.equals(action, InterstitialEvent.INTERSTITIAL_AD_CLICKED.actionWithId(InterstitialController.this.adSlot)) && TextUtils.equals(adid, ad.getId()) && ad instanceof NativeAdController && TextUtils.equals(logid, ((NativeAdController) ad).adData.logId)) {
                    InterstitialController.this.host.onAdClicked();
                }
            }
        }
    };
    /**
     * One instance is shared by the HTML renderer and its InterstitialReceiver, so both report
     * into this controller.
     */
    public LoadCallback presentationCallback = new LoadCallback();

    /**
     * What the interstitial's own screen reports back, through InterstitialReceiver.
     */
    public class LoadCallback implements AbstractAdEvent.Callback {
        public final InterstitialController owner = InterstitialController.this;

        /**
         * For example, two calls 30 ms apart give one onAdPresent. The timestamp moves only when a
         * host received the call, so without a host no debounce window starts.
         */
        public final void onShown() {
            long now = System.currentTimeMillis();
            if (now - InterstitialController.this.lastImpressionTime > 50L) {
                AdHost host = InterstitialController.this.host;
                if (host != null) {
                    host.onAdPresent();
                    InterstitialController.this.lastImpressionTime = System.currentTimeMillis();
                }
            }

        }

        /**
         * Unlike onShown, the click timestamp is updated even with no host, so a click within 50
         * ms after a host-less one is also dropped.
         */
        public final void onClicked() {
            long now = System.currentTimeMillis();
            if (now - InterstitialController.this.lastClickTime > 50L) {
                AdHost host = InterstitialController.this.host;
                if (host != null) {
                    host.onAdClicked();
                }

                InterstitialController.this.lastClickTime = System.currentTimeMillis();
            }

        }

        /**
         * Decides between ready and failure for the current adKey, first marking a key that is
         * still recorded as not shown as shown. If the holder has a cached ad and the key is known
         * but not yet loaded, the ad counts as loaded when the current holder or a resolveAd
         * replacement has a title, and the host gets onAdReceived. If neither has a title, ready
         * drops and onAdFail(1001) follows. With no cached ad and nothing loaded, it also fails
         * with 1001. A key that is already loaded produces no callback.
         */
        public final void onFailed() {
            if (InterstitialController.this.loadedAds != null && InterstitialController.this.shownAds != null) {
                if (InterstitialController.this.shownAds != null) {
                    Boolean adIsShowing = InterstitialController.this.shownAds.containsKey(InterstitialController.this.adKey);
                    if (adIsShowing) {
                        // not showing yet, so mark as shown
                        if (!InterstitialController.this.shownAds.get(InterstitialController.this.adKey)) {
                            InterstitialController.this.shownAds.put(InterstitialController.this.adKey, Boolean.TRUE);
                        }
                    }
                }

                // A key absent from loadedAds reads as not loaded.
                Boolean loaded = InterstitialController.this.loadedAds.get(InterstitialController.this.adKey);
                if (loaded == null) {
                    loaded = Boolean.FALSE;
                }

                if (InterstitialController.this.currentAd.hasCachedAd() && InterstitialController.this.loadedAds.containsKey(InterstitialController.this.adKey) && !loaded) {
                    if (!TextUtils.isEmpty(InterstitialController.this.currentAd.getAdTitle())) {
                        InterstitialController.this.loadedAds.put(InterstitialController.this.adKey, Boolean.TRUE);
                        InterstitialController.this.notifyReady();
                        return;
                    }

                    AdHolder ad;
                    if ((ad = InterstitialController.this.resolveAd(InterstitialController.this.currentAd)) != null && !TextUtils.isEmpty(ad.getAdTitle())) {
                        ad.getAdTitle();
                        // The resolved holder replaces currentAd, so later events compare against
                        // the ad that was actually taken.
                        InterstitialController.this.currentAd = ad;
                        InterstitialController.this.loadedAds.put(InterstitialController.this.adKey, Boolean.TRUE);
                        InterstitialController.this.notifyReady();
                        return;
                    }

                    InterstitialController.this.ready = false;
                    if (InterstitialController.this.host != null) {

                        InterstitialController.this.host.onAdFail(1001);
                    }

                    return;
                }

                // When there is a cached ad but adKey is missing from loadedAds, this check fails
                // too, and no callback is sent.
                if (!InterstitialController.this.currentAd.hasCachedAd() && !loaded) {
                    InterstitialController.this.ready = false;
                    if (InterstitialController.this.host != null) {
                        InterstitialController.this.host.onAdFail(1001);
                    }

                }
            }

        }

        public final void onDismissed() {
            AdHost host = InterstitialController.this.host;
            if (host != null) {
                host.onAdDismissed();
            }
        }
    }

    /**
     * Routes a loaded ad by its data. An AdItem with HTML and display type 44 goes to the MRAID
     * screen, and one with type 45 only starts an ExpiryTimer and reports ready. Anything else is
     * ready unless it lacks a title and its holder type is not 9, which fails with 1001.
     */
    public AdLoadListener loaderCallback = new AdLoadListener() {
        @Override
        public final void onAdLoaded(AdHolder holder) {
            if (InterstitialController.this.isShowing()) {
                AdHost host = InterstitialController.this.host;
                if (host != null) {
                    host.onAdFail(1001);
                }
                return;
            }

            holder.getAdType();
            Object obj = holder.getAd().getAdData();
            if (obj instanceof AdItem) {
                AdItem item = (AdItem) obj;
                String html = item.mraidHtml;
                int adType = item.displayType;
                if (!TextUtils.isEmpty(html) && adType == 44) {
                    InterstitialController interstitialController = InterstitialController.this;
                    Map<String, String> htmlBodies = interstitialController.htmlBodies;
                    int callbackId = item.jsTag;
                    // 设置缓存时间
                    interstitialController.cacheTimeMs = item.cacheSeconds * 1000L;
                    // 一小时的缓存
                    if (interstitialController.cacheTimeMs == 0L) {
                        interstitialController.cacheTimeMs = 3600000L;
                    }

                    // The lower bound also catches negative cacheSeconds. For example,
                    // cacheSeconds 120 gives 120000, which is raised to 300000; 0 gives the
                    // one-hour default; and 600 stays at 600000.
                    if (interstitialController.cacheTimeMs <= 300000L) {
                        interstitialController.cacheTimeMs = 300000L;
                    }

                    // Only a positive jsTag is stored under "jstag_"; zero or a negative value
                    // leaves the stored value as it was.
                    if (callbackId > 0) {
                        NetworkUtils.putInt(interstitialController.context, "jstag_", callbackId);
                    }

                    interstitialController.htmlBodies.put("Html-Response-Body", item.mraidHtml);
                    // The identifier is routed through params and read back below, and a missing
                    // or non-Long entry ends in onFailed instead of a launch.
                    interstitialController.params.put("broadcastIdentifier", 157L);
                    interstitialController.adKey = item.adId;
                    // Seeding both maps with false for the new key lets onFailed recognise it as
                    // known but not yet shown or loaded.
                    interstitialController.shownAds.put(interstitialController.adKey, Boolean.FALSE);
                    interstitialController.loadedAds.put(interstitialController.adKey, Boolean.FALSE);
                    interstitialController.renderer = new HtmlRenderer();
                    InterstitialRenderer renderer = interstitialController.renderer;
                    Context context = interstitialController.context;
                    LoadCallback callback = interstitialController.presentationCallback;
                    Map<String, Object> params = interstitialController.params;
                    renderer.context = context;
                    // The else path, which reports onFailed, is taken only when no HTML body is
                    // stored under this key.
                    if (htmlBodies.containsKey("Html-Response-Body")) {
                        HtmlRenderer htmlHolder = (HtmlRenderer) renderer;
                        htmlHolder.htmlData = htmlBodies.get("Html-Response-Body");
                        try {
                            Long broadcastId = (Long) params.get("broadcastIdentifier");
                            if (broadcastId == null) {
                                callback.onFailed();
                                return;
                            }
                            renderer.broadcastIdentifier = broadcastId;
                        } catch (ClassCastException e) {
                            callback.onFailed();
                            return;
                        }

                        // The receiver is built with this ad's broadcast identifier and registered
                        // with LocalBroadcastManager before MraidActivity starts, so the screen's
                        // reports are delivered through it to presentationCallback.
                        renderer.broadcastReceiver = new InterstitialReceiver(callback, renderer.broadcastIdentifier);
                        InterstitialReceiver receiver = renderer.broadcastReceiver;
                        receiver.context = context;
                        LocalBroadcastManager.getInstance(receiver.context).registerReceiver(receiver, receiver.createIntentFilter());
                        MraidActivity.loadInterstitial(htmlHolder, htmlHolder.context, callback, htmlHolder.htmlData, Long.valueOf(htmlHolder.broadcastIdentifier), item);
                        return;
                    }

                    callback.onFailed();
                    return;
                }

                if (!TextUtils.isEmpty(html) && adType == 45) {
                    // Type 45 skips the renderer: its cacheSeconds go into an ExpiryTimer and the
                    // host is told the ad is ready.
                    InterstitialController.this.retryInfo = new ExpiryTimer(item.cacheSeconds);
                    InterstitialController.this.notifyReady();
                    return;
                }
            }

            // A holder of type 9 is accepted without a title, while any other type needs a
            // non-empty ad title.
            if (holder.getAdType() != 9 && TextUtils.isEmpty(holder.hasAd() ? holder.ad.getTitle() : null)) {
                if (holder.hasAd()) {
                    holder.ad.getTitle();
                }

                AdHost host = InterstitialController.this.host;
                if (host != null) {
                    host.onAdFail(1001);
                }
                return;
            }

            InterstitialController.this.notifyReady();
        }

        @Override
        public final void onAdClicked(AdHolder holder) {
            // This uses the same 50 ms debounce and the same lastClickTime as
            // LoadCallback.onClicked, so a click reported through both routes within 50 ms reaches
            // the host once.
            long now = System.currentTimeMillis();
            if (now - InterstitialController.this.lastClickTime > 50L) {
                AdHost host = InterstitialController.this.host;
                if (host != null) {
                    host.onAdClicked();
                }

                InterstitialController.this.lastClickTime = System.currentTimeMillis();
            }

        }

        @Override
        public final void onAdError(AdHolder holder, AdLoadError error) {
            // The loader's error code is passed to the host unchanged.
            int errorCode = error.code;
            AdHost host = InterstitialController.this.host;
            if (host != null) {
                host.onAdFail(errorCode);
            }

        }
    };

    public static String getTag() {
        return "i";
    }

    public InterstitialController(Context context, int adSlot, InterstitialController.Placement placement) {
        // The slot receiver keeps this controller for the process's life, so it holds the
        // application context, not the caller's Activity. Every launch adds FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.adSlot = adSlot;
        this.placement = placement;
        // SCREEN placement loads under the "interstitial_screen" tag, and NORMAL uses
        // "interstitial".
        String tag = placement == InterstitialController.Placement.SCREEN ? "interstitial_screen" : "interstitial";
        this.currentAd = new AdHolder(context, adSlot, null, 1, true, tag);
        this.currentAd.setListener(this.loaderCallback);
        // The filter carries exactly the three actions that adEventReceiver compares against, each
        // built from this slot id.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(InterstitialEvent.INTERSTITIAL_AD_PRESENT.actionWithId(this.adSlot));
        intentFilter.addAction(InterstitialEvent.INTERSTITIAL_AD_DISMISSED.actionWithId(this.adSlot));
        intentFilter.addAction(InterstitialEvent.INTERSTITIAL_AD_CLICKED.actionWithId(this.adSlot));
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.adEventReceiver, intentFilter);
    }

    // takes the next ad from the loader into the current holder if it has a title
    public final AdHolder resolveAd(AdHolder holder) {
        // Each pass takes one ad from the loader and retries while the taken ad has an empty
        // title. Untitled ads are therefore consumed until a titled one appears, or until the
        // loader returns null, which gives null. Only hasCachedAd of the argument is checked, and
        // every taken ad is written into currentAd.
        if (holder.hasCachedAd()) {
            AdHolder current = this.currentAd;
            LoadedAd next = current.loader.takeAd();
            if (next != null) {
                current.ad = next;
            } else {
                current = null;
            }

            if (current != null) {
                current.getAdTitle();
                if (!TextUtils.isEmpty(current.getAdTitle())) {
                    return current;
                }
                return this.resolveAd(holder);
            }
        }

        return null;
    }

    public enum Orientation {
        AUTO,
        PORTRAIT,
        LANDSCAPE;

        private Orientation() {
        }
    }

    public static enum ClickMode {
        DEFAULT,
        SELECTED,
        STRICT;

        private ClickMode() {
        }
    }

    /**
     * Placement chooses the holder's tag in the constructor.
     */
    public static enum Placement {
        NORMAL,
        SCREEN;

        private Placement() {
        }
    }
}
