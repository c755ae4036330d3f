/*
 * Shows an interstitial ad whose body is HTML and JavaScript, and preloads that HTML beforehand.
 * loadInterstitial puts the HTML into a new web view, caches it under the ad key and posts a
 * delayed timeout message. It also stores its context, callback, ad data and start time in static
 * fields, which MraidWebViewClient and the timeout handler read later, so each new load overwrites
 * the state of the one before. Once the activity is shown, createContentView builds an
 * MraidController from the intent's HTML and routes close, track and click events to reports and
 * broadcasts. The lifecycle methods pause, resume and tear down the controller's two web views.
 */
package com.duapps.ad.mraid.interstitial;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import common.util.Utils;

import ads.core.AbstractAdEvent;
import ads.core.AdFormat;
import ads.core.AdItem;
import ads.core.AdLoadable;
import ads.core.PreloadedViewCache;
import ads.core.AdReporter;
import ads.core.AdUtils;
import ads.core.InterstitialActivity;
import ads.core.InterstitialController;
import ads.core.NetworkUtils;
import ads.core.PlaceholderMacros;
import ads.core.ViewFactory;
import ads.core.WebViewEvent;
import app.ads.interstitial.IdentifiedReceiver;
import ads.core.mraid.view.controller.MraidController;

/**
 * 兼容js广告类型的插屏的activity
 *
 * @see #loadInterstitial(AdLoadable, Context, AbstractAdEvent.Callback, String, Long, AdItem)
 */
public class MraidActivity extends InterstitialActivity {
    /**
     * Default load timeout in seconds, used when the preferences hold no jstag_ value; it is
     * multiplied by 1000 before posting.
     */
    private static final int TIMEOUT = 8;
    public static Context context;
    public static AbstractAdEvent.Callback callback;
    /**
     * MraidWebViewClient reads this to decide whether a hit on the failover URL is only reported
     * or counts as a failed load; onDestroy resets it.
     */
    public static boolean isFailover = false;
    public static AdItem adData2;
    public static long loadStartTime = 0;
    /**
     * Set by the client when a failover URL is turned into a load failure, which suppresses the
     * success report in onPageFinished; onPageFinished and each URL override reset it.
     */
    public static boolean errorHandled = false;
    /**
     * Cleared by loadInterstitial and set by the timeout handler; the client uses it to choose
     * which report to send, and clears it on each URL override.
     */
    public static boolean timedOut = false;
    /**
     * Acts only on what == 0 messages, which loadInterstitial posts and which onPageFinished,
     * onDestroy and the next load cancel. It is built without a Looper argument, so it binds to
     * the looper of the thread that first initialises this class.
     */
    public static Handler timeoutHandler = new Handler() {
        @Override
        public final void dispatchMessage(Message msg) {
            int flag = msg.what;
            AdItem itemData = (AdItem) msg.obj;
            // On timeout the load is failed only when data is missing or the network is down; with
            // a working network only timedOut is set, and the page callbacks decide the outcome.
            if (flag == 0) {
                timedOut = true;
                if (context == null || itemData == null) {
                    // With no context or ad data, every id field of the report is filled with -7.
                    AdReporter.reportJsTagTimeout(context, -7, "-7", -7L, "-7");
                    ((InterstitialController.LoadCallback) callback).onFailed();
                } else if (!AdUtils.isNetworkAvailable(context)) {// 网络不通，视为timeout
                    AdReporter.reportJsTagTimeout(context, itemData.sid, itemData.logId,
                            itemData.adId, itemData.bidId);
                    ((InterstitialController.LoadCallback) callback).onFailed();
                }
            }
        }
    };
    /**
     * Created in createContentView and null before that, which is why every lifecycle method
     * checks it.
     */
    public MraidController controller;

    /**
     * jstag类型插屏广告加载入口
     *
     * @param ad        当前要加载的ad
     * @param context   当前App的context
     * @param callback  广告数据加载回调
     * @param minConfig 要加载的html内容
     */
    public static void loadInterstitial(AdLoadable ad, Context context,
                                        AbstractAdEvent.Callback callback, String minConfig, Long adKey, AdItem item) {
        Utils.checkNotNull(ad);
        Utils.checkNotNull(context);
        Utils.checkNotNull(callback);
        Utils.checkNotNull(adKey);

        // Reset before the new timeout is armed, so a flag left by an earlier load cannot change
        // how this load's page callbacks report.
        timedOut = false;
        ViewFactory.ManagedWebView webView = new ViewFactory.ManagedWebView(context);
        MraidActivity.context = context;
        MraidActivity.adData2 = item;
        MraidActivity.callback = callback;
        Utils.checkNotNull(ad);
        Utils.checkNotNull(callback);
        Utils.checkNotNull(webView);
        Utils.checkNotNull(adKey);

        webView.setPluginEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client reports page finish and page errors and drives the callback, using the static
        // fields set above.
        webView.setWebViewClient(new MraidWebViewClient(callback));
        minConfig.contains("idfa=3ec13008-4aff");
        // Clears the js-tag failure marker; the client sets it to true on a page error or on a
        // non-failover hit on the failover URL.
        NetworkUtils.putBoolean(MraidActivity.context, "k_isJsTagResult", false);

        // Start time from which the client computes the elapsed milliseconds it reports.
        loadStartTime = System.currentTimeMillis();
        // allow third party cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.setAcceptThirdPartyCookies(webView, true);

        // The HTML string is loaded directly rather than fetched, and the given base URL becomes
        // the page's origin.
        webView.loadDataWithBaseURL("fgh://fgh/", minConfig,
                "text/html", "UTF-8", null);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = item;
        // Drops any timeout still pending from an earlier load, so only this load's message can
        // fire.
        timeoutHandler.removeCallbacksAndMessages(null);
        // Timeout is the jstag_ preference in seconds, falling back to TIMEOUT; for example, a
        // stored 5 gives a delay of 5000 ms and no stored value gives 8000 ms.
        timeoutHandler.sendMessageDelayed(msg, MraidActivity.context.getSharedPreferences("_toolbox_prefs", Context.MODE_PRIVATE).getInt("jstag_", TIMEOUT) * 1000);

        // The preloaded web view is cached with its ad under adKey.
        PreloadedViewCache.put(adKey, ad, webView);
    }

    @Override
    public void onDestroy() {
        // Reports a js-tag click on each destroy for which ad data and context exist.
        if (adData2 != null && context != null) {
            AdReporter.reportJsTagClick(context, adData2.sid, adData2.logId,
                    adData2.adId, adData2.bidId);
        }
        if (controller != null) {
            // Cancels a pending metrics request so its success runnable cannot run after the views
            // are torn down.
            MraidController.MetricsWaiter metricsWaiter = controller.metricsWaiter;
            MraidController.MetricsWaiter.Request pendingRequest = metricsWaiter.pendingRequest;
            if (pendingRequest != null) {
                pendingRequest.handler.removeCallbacks(pendingRequest.successRunnable);
                pendingRequest.views = null;
                metricsWaiter.pendingRequest = null;
            }
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // only that case is swallowed, and any other message is rethrown.
            try {
                MraidController.ScreenReceiver screenReceiver = controller.screenReceiver;
                if (screenReceiver.context != null) {
                    screenReceiver.context.unregisterReceiver(screenReceiver);
                    // Nulling the context marks the receiver as unregistered, so a second pass
                    // skips it.
                    screenReceiver.context = null;
                }
            } catch (IllegalArgumentException e) {
                if (!e.getMessage().contains("Receiver not registered")) {
                    throw e;
                }
            }
            // onPause may already have paused the controller; otherwise the controller is paused
            // here with true as its finishing argument.
            if (!controller.paused) {
                controller.pause(true);
            }
            Utils.removeFromParent(controller.adContainer);
            // Each bridge listener is detached before its web view is destroyed, so events from a
            // dying page do not reach the controller.
            controller.bridge.listener = null;
            if (controller.mraidWebView != null) {
                controller.mraidWebView.destroy();
                controller.mraidWebView = null;
            }
            controller.secondBridge.listener = null;
            if (controller.secondWebView != null) {
                controller.secondWebView.destroy();
                controller.secondWebView = null;
            }
        }
        // Tells the receiver registered under broadcastId that the interstitial was dismissed.
        if (broadcastId != null) IdentifiedReceiver.sendBroadcast(this, broadcastId, "com.duapps.action.interstitial.dismiss");
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
        // Reset so the next load starts outside failover mode.
        isFailover = false;

        super.onDestroy();
    }

    public static MraidController getController(MraidActivity activity) {
        return activity.controller;
    }

    @Override
    public final View createContentView() {
        // A missing extra leaves html null, and the activity then ends further below.
        String html = getIntent().getStringExtra("Html-Response-Body");
        // 替换占位符
        PlaceholderMacros placeholderMacros = PlaceholderMacros.getInstance(this);
        String body = html;
        // The advertising-id placeholder is replaced only if the body contains at least one of the
        // known macros; otherwise the HTML is used as it is.
        boolean needsReplaceId = false;
        if (!TextUtils.isEmpty(body)) {
            for (int i = 0; i < placeholderMacros.macros.length; i++) {
                if (body.contains(placeholderMacros.macros[i])) {
                    needsReplaceId = true;
                    break;
                }
            }
        }
        if (needsReplaceId) {
            // Only the [ADVERTISING_ID] macro is replaced, using the placeholder value from
            // PlaceholderMacros.
            if (html.contains("[ADVERTISING_ID]")) {
                html = html.replace("[ADVERTISING_ID]", placeholderMacros.placeholder);
            }
        }

        // With no HTML the activity finishes but still returns an empty, non-null content view.
        if (html == null) {
            finish();
            return new View(this);
        }

        // The controller uses the ad data stored by the most recent loadInterstitial call.
        controller = new MraidController(this, AdFormat.INTERSTITIAL, adData2);
        controller.loadCallback = null;
        controller.eventListener = new MraidController.EventListener() {
            @Override
            public void onClose() {
                // Notifies the page of the close event, then finishes; onDestroy does the cleanup.
                controller.bridge.notifyEvent(WebViewEvent.WEB_VIEW_DID_CLOSE.script);
                finish();
            }


            @Override
            public void onTrack(String url) {
                // Tracking URLs from the page are reported with the stored ad ids.
                if (adData2 != null && context != null) {
                    AdReporter.reportJsTagPlayV(context, adData2.sid, adData2.logId,
                            adData2.adId, url, adData2.bidId);
                }
            }

            @Override
            public void onClick(String url) {
                // A click is reported, and the click broadcast is sent, only when ad data and
                // context exist.
                if (adData2 != null && context != null) {
                    AdReporter.reportTctc(context, adData2.sid, adData2.logId,
                            adData2.adId, url, adData2.bidId);
                    if (broadcastId != null) {
                        IdentifiedReceiver.sendBroadcast(MraidActivity.this, broadcastId, "com.duapps.action.interstitial.click");
                    }
                }
            }
        };
        controller.actionListener = new MraidController.ActionListener() {
        };
        // load html body and show
        controller.load(broadcastId, html, new MraidController.LoadListener() {
            @Override
            public void onLoaded(ViewFactory.ManagedWebView webView) {
            }
        });
        return controller.view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the receiver under broadcastId that the interstitial is now shown.
        if (broadcastId != null) IdentifiedReceiver.sendBroadcast(this, broadcastId, "com.duapps.action.interstitial.show");

        // enable hardware acceleration
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView web = controller == null ? null : controller.getWebView();

        // Back first steps through the web view's own history before any other handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web != null && web.canGoBack()) {
            web.goBack();
            return true;
        }

        // With a web view and ad data, a positive closeDelay returns false without calling the
        // superclass, so keys such as Back skip the default handling; a closeDelay of 0 or less
        // falls through to it.
        if (web != null && adData2 != null) {
            return adData2.closeDelay > 0 ? false : super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Leaves the controller's paused flag set, which lets onDestroy skip a second pause.
        if (controller != null) controller.pause(isFinishing());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            // The counterpart of controller.pause: clears paused and resumes both web views that
            // still exist.
            controller.paused = false;
            WebView mraidWebView = controller.mraidWebView;
            if (mraidWebView != null) {
                mraidWebView.onResume();
            }
            WebView secondWebView = controller.secondWebView;
            if (secondWebView != null) {
                secondWebView.onResume();
            }
        }
    }
}
