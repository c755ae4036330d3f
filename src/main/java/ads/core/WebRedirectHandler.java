/*
 * Follows an ad's click URL through a WebView redirect chain and reports each hop and the final
 * outcome to a RedirectListener. A message with what 1000 and an AdItem starts a run: it stores
 * the item, loads its URL and resets the hop count. The inner RedirectClient watches page events.
 * It posts 1003 for each new URL and 1002 when the chain ends at a store URL, an error, a null URL
 * or a timeout. handleMessage turns those bundles into CacheEntry objects. loadTimeout and
 * finishTimeout are read by the timers, and RedirectClient reports only once it is set as the
 * WebView's client.
 */
package ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONStringer;

import ads.core.stats.EventLogger;

public class WebRedirectHandler extends Handler {
    public WebView webView;
    public RedirectListener listener;
    public AdItem adInfo;
    public String currentUrl;
    public long loadTimeout;
    public int loopCount;
    public String lastUrl;
    public String packageName;
    public Context context;
    public long finishTimeout;
    public long startTime;

    public WebRedirectHandler(Context context, WebView webView, RedirectListener listener) {
        this.webView = webView;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Messages 1002 and 1003 carry location, type and loop in a bundle, and each becomes a
     * CacheEntry. 1002 goes to onLoadDone and 1003 to onPageChanged. firstSeen holds the time
     * elapsed since the run started, not a clock time; for example, a run started at elapsed 5000
     * ms with a message at 7300 ms gives 2300. lastSeen is wall-clock time.
     */
    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1000) {
            if (what == 1002 || what == 1003) {
                Bundle data = message.getData();
                if (data != null) {
                    CacheEntry entry = new CacheEntry();
                    entry.url = data.getString("location");
                    // Without an AdItem, the entry's key and value stay unset.
                    if (this.adInfo != null) {
                        entry.value = adInfo.packageName;
                        entry.key = adInfo.url;
                    }

                    entry.state = data.getInt("type");
                    entry.hitCount = data.getInt("loop");
                    entry.lastSeen = System.currentTimeMillis();
                    entry.firstSeen = SystemClock.elapsedRealtime() - this.startTime;
                    if (this.listener != null) {
                        if (what == 1002) {
                            this.listener.onLoadDone(entry);
                        } else if (what == 1003) {
                            this.listener.onPageChanged(entry);
                        }
                    }
                }
            }
        } else if (this.webView != null) {
            // A 1000 message is ignored when there is no webView or when obj is not an AdItem.
            Object obj = message.obj;
            if (obj != null && obj instanceof AdItem) {
                this.adInfo = (AdItem) obj;
                this.currentUrl = adInfo.url;
                // packageName is taken from rewriteTag, and shouldOverrideUrlLoading passes it to
                // the URL rewriter.
                this.packageName = adInfo.rewriteTag;
                this.startTime = SystemClock.elapsedRealtime();
                AdUtils.loadWebUrl(this.webView, this.currentUrl, this.adInfo);
                this.loopCount = 0;
                this.lastUrl = null;
            }
        }
    }

    public interface RedirectListener {
        void onPageChanged(CacheEntry entry);

        void onLoadDone(CacheEntry entry);
    }

    /**
     * handled marks a chain that has already reported its end, timedOut marks a fired timer, and
     * abandoned, when set, stops any further report. Both timers call handleTimeout, so whichever
     * fires first ends the chain with type 3.
     */
    public final class RedirectClient extends WebViewClient {
        public volatile boolean timedOut = false;
        public volatile boolean abandoned = false;
        public volatile boolean handled = false;
        /**
         * finishTask is armed finishTimeout after a page finishes, and timeoutTask is armed
         * loadTimeout after a page start or an allowed redirect.
         */
        public Runnable finishTask = new Runnable() {
            @Override
            public final void run() {
                RedirectClient.handleTimeout(RedirectClient.this);
            }
        };
        public Runnable timeoutTask = new Runnable() {
            @Override
            public final void run() {
                RedirectClient.handleTimeout(RedirectClient.this);
            }
        };

        /**
         * The timedOut and handled flags let this report at most once until the next page start
         * clears them. It stops loading and posts 1002 with the last hop URL and type 3.
         */
        public static void handleTimeout(RedirectClient redirectClient) {
            if (!redirectClient.timedOut && !redirectClient.handled) {
                redirectClient.timedOut = true;
                if (!redirectClient.abandoned) {
                    if (redirectClient.outer().webView != null) {
                        redirectClient.outer().webView.stopLoading();
                    }

                    redirectClient.postResult(1002, redirectClient.outer().lastUrl, redirectClient.outer().loopCount, 3);
                }
            }

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Only URLs that differ from the starting URL count as hops; for example, starting at
            // A, then loading B and C, gives loopCount 1 and then 2, with lastUrl C.
            if (!TextUtils.equals(url, currentUrl)) {
                ++loopCount;
                lastUrl = url;
                this.postResult(1003, url, WebRedirectHandler.this.loopCount, 2);
            }

            // Every page start reopens the chain and restarts the load timer, so the timeout runs
            // from the latest start.
            this.timedOut = false;
            this.handled = false;
            this.outer().removeCallbacks(this.timeoutTask);
            this.outer().removeCallbacks(this.finishTask);
            this.outer().postDelayed(this.timeoutTask, WebRedirectHandler.this.loadTimeout);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error ends the chain once with type 3, and the report carries lastUrl
            // rather than failingUrl.
            this.outer().removeCallbacks(this.timeoutTask);
            this.outer().removeCallbacks(this.finishTask);
            if (!this.abandoned && !this.handled) {
                WebView currentView = webView;
                if (currentView != null) {
                    currentView.stopLoading();
                }

                this.handled = true;
                this.postResult(1002, lastUrl, loopCount, 3);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The rewrite is computed before the adInfo check; a non-empty result that differs
            // from url counts as a rewrite.
            String rewrittenUrl = UrlRewriter.getInstance(context).rewriteUrl(url, packageName);
            AdItem adItem = adInfo;
            if (adItem == null) {
                return false;
            } else {
                Object[] logArgs = new Object[]{adItem.title, adInfo.packageName, "url", url, "needUrl", rewrittenUrl};
                boolean rewritten = !TextUtils.isEmpty(rewrittenUrl) && !url.equals(rewrittenUrl);
                if (rewritten) {
                    AdItem item = adInfo;
                    String logKey = item.channel;
                    long id = item.adId;
                    String logId = item.logId;
                    Context reportContext = context;
                    // Report the rewritten jump URL when reporting is enabled
                    if (1 <= NetworkUtils.getReportLevel(reportContext)) {
                        EventLogger.init(reportContext);
                        EventLogger logger = EventLogger.instance;
                        try {
                            logger.record(logKey, new JSONStringer().object().key("key").value("exg_gaid").key("logid").value(logId)
                                    .key("exg_jump_url").value(rewrittenUrl).key("ts").value(System.currentTimeMillis()).key("id")
                                    .value(id).endObject().toString(), 1);
                        } catch (JSONException e) {
                        }
                    }
                    // The rewritten URL is loaded into the same view, in place of the original.
                    AdUtils.loadWebUrl(view, rewrittenUrl, adInfo);
                }

                // Pending timers are cancelled on every navigation, and the load timer is armed
                // again below only if the chain is still open.
                this.outer().removeCallbacks(this.timeoutTask);
                this.outer().removeCallbacks(this.finishTask);
                if (!this.abandoned && !this.handled && !this.timedOut) {
                    // A null URL ends the chain with type 3 and blocks the load.
                    if (url == null) {
                        this.postResult(1002, url, loopCount, 3);
                        view.stopLoading();
                        this.handled = true;
                        return true;
                    }

                    // A store URL ends the chain without being loaded in the view.
                    if (StoreLauncher.isStoreUrl(url)) {
                        // 1 when the store URL targets this ad's package, 4 otherwise
                        byte resultType = 4;
                        if (AdUtils.isIdMatch(url, adInfo.packageName)) {
                            resultType = 1;
                        }

                        this.postResult(1002, url, loopCount, resultType);
                        this.handled = true;
                        if (webView != null) {
                            webView.stopLoading();
                        }

                        return true;
                    }

                    if (!this.timedOut) {
                        this.outer().postDelayed(this.timeoutTask, WebRedirectHandler.this.loadTimeout);
                    }
                    // Returns true only when a rewritten URL was loaded in its place; otherwise
                    // the WebView loads the original URL itself.
                    return rewritten;
                } else {
                    // Once the chain is closed, every further navigation is blocked.
                    this.handled = true;
                    return true;
                }
            }
        }

        /**
         * Packs location, loop and type into a bundle and sends it to this handler, where
         * handleMessage builds the CacheEntry. The types used are 2 for a hop, 1 or 4 for a store
         * URL, and 3 for an error, a null URL or a timeout.
         */
        public final void postResult(int what, String location, int loop, int type) {
            Message message = outer().obtainMessage(what);
            Bundle bundle = new Bundle();
            bundle.putString("location", location);
            bundle.putInt("loop", loop);
            bundle.putInt("type", type);
            message.setData(bundle);
            this.outer().sendMessage(message);
        }

        /**
         * A finished page arms finishTask, so the chain ends after finishTimeout unless another
         * page start cancels that timer first.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            this.outer().removeCallbacks(this.timeoutTask);
            this.outer().removeCallbacks(this.finishTask);
            if (!this.abandoned) {
                if (!this.handled) {
                    if (!this.timedOut) {
                        this.outer().postDelayed(this.finishTask, WebRedirectHandler.this.finishTimeout);
                    }
                }
            }

        }

        private WebRedirectHandler outer() {
            return WebRedirectHandler.this;
        }
    }
}
