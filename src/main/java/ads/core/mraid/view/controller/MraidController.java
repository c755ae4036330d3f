/*
 * Hosts one creative in a full-size web view inside view, the FrameLayout that callers put on
 * their screen. The constructor registers screenReceiver so that the creative pauses when the
 * screen turns off. load takes a preloaded view from PreloadedViewCache or builds one from html,
 * routes every navigation through handleUrl, and posts the appear notification. eventListener must
 * be set before load, because bridge.listener copies it during that call.
 */
package ads.core.mraid.view.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ads.core.AdFormat;
import ads.core.AdItem;
import ads.core.PreloadedViewCache;
import ads.core.IntentUtils;
import ads.core.ViewFactory;
import ads.core.WebViewEvent;

/**
 * Shows an MRAID creative in its web view and relays what the page asks for: "mraid://close",
 * "mraid://track?url=..." and "mraid://open?url=..." (any other link opened counts as a click and
 * opens too).
 */
public class MraidController {
    public interface LoadListener {
        void onLoaded(ViewFactory.ManagedWebView webView);
    }

    public interface EventListener {
        void onClose();

        void onTrack(String url);

        void onClick(String url);
    }

    public interface ActionListener {
    }

    /** Runs the page's lifecycle scripts in one web view. */
    public static class Bridge {
        public EventListener listener;
        public WebView webView;

        public void notifyEvent(String js) {
            if (webView != null) {
                webView.evaluateJavascript(js, null);
            }
        }
    }

    /** Tells the page it appeared once its view is laid out. */
    public static class MetricsWaiter {
        public Request pendingRequest;

        public static class Request {
            public Handler handler;
            public Runnable successRunnable;
            public View[] views;
        }
    }

    /** Pauses the creative when the screen goes off. */
    public class ScreenReceiver extends BroadcastReceiver {
        public Context context;

        @Override
        public void onReceive(Context context, Intent intent) {
            pause(false);
        }
    }

    public final Activity activity;
    public final FrameLayout view;
    public View adContainer;
    public Object loadCallback;
    public EventListener eventListener;
    public ActionListener actionListener;
    public final Bridge bridge = new Bridge();
    public final Bridge secondBridge = new Bridge();
    public WebView mraidWebView;
    public WebView secondWebView;
    public boolean paused;
    public final MetricsWaiter metricsWaiter = new MetricsWaiter();
    public final ScreenReceiver screenReceiver = new ScreenReceiver();

    public MraidController(Activity activity, AdFormat format, AdItem item) {
        this.activity = activity;
        this.view = new FrameLayout(activity);
        screenReceiver.context = activity;
        // Screen-off broadcasts reach only receivers registered in code, as this one is.
        activity.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /** Shows the creative preloaded under id, or loads html when there is none. */
    public void load(Long id, String html, final LoadListener listener) {
        // Each preloaded view can be taken once; a preloaded one keeps its own settings, and only
        // a view built here gets JavaScript enabled.
        ViewFactory.ManagedWebView webView = PreloadedViewCache.take(id);
        if (webView == null) {
            webView = new ViewFactory.ManagedWebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("fgh://fgh/", html, "text/html", "UTF-8", null);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(url);
                // Returning true stops the web view from navigating itself, so no link replaces
                // the creative; handleUrl decides what happens.
                return true;
            }
        });
        mraidWebView = webView;
        adContainer = webView;
        bridge.webView = webView;
        bridge.listener = eventListener;
        // The web view must not already have a parent, or addView throws.
        view.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final ViewFactory.ManagedWebView shown = webView;
        final MetricsWaiter.Request request = new MetricsWaiter.Request();
        request.handler = new Handler(Looper.getMainLooper());
        request.views = new View[] {webView};
        request.successRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so pendingRequest is non-null only while the appear callback is
                // still queued.
                metricsWaiter.pendingRequest = null;
                bridge.notifyEvent(WebViewEvent.WEB_VIEW_DID_APPEAR.script);
                listener.onLoaded(shown);
            }
        };
        metricsWaiter.pendingRequest = request;
        // Posting runs the appear script and onLoaded in a later main-thread message, after load
        // has returned and the view has been added.
        request.handler.post(request.successRunnable);
    }

    void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        // Without a listener every link is swallowed, since shouldOverrideUrlLoading has already
        // returned true.
        if (eventListener == null) {
            return;
        }
        String target = "mraid".equals(uri.getScheme()) ? uri.getQueryParameter("url") : url;
        // close needs no url parameter; for every other mraid host a missing one ends handling.
        if ("mraid".equals(uri.getScheme()) && "close".equals(uri.getHost())) {
            eventListener.onClose();
        } else if (target == null) {
            return;
        } else if ("mraid".equals(uri.getScheme()) && "track".equals(uri.getHost())) {
            eventListener.onTrack(target);
        } else if (!"mraid".equals(uri.getScheme()) || "open".equals(uri.getHost())) {
            eventListener.onClick(target);
            IntentUtils.openUriSilently(activity, Uri.parse(target));
        }
    }

    public WebView getWebView() {
        return mraidWebView;
    }

    public void pause(boolean finishing) {
        paused = true;
        if (mraidWebView != null) {
            if (finishing) {
                // Only a finishing pause stops a page that is still loading; a screen-off pause
                // lets it go on.
                mraidWebView.stopLoading();
            }
            mraidWebView.onPause();
        }
        if (secondWebView != null) {
            secondWebView.onPause();
        }
    }
}
