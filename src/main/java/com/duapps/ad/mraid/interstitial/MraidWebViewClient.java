/*
 * Receives page events from the preloaded js-tag web view and turns them into reports and
 * load-state changes, reading the static fields that MraidActivity set during loadInterstitial.
 * Page finish cancels the timeout, reports the load and marks the owning InterstitialController
 * ready. A page error, or a non-failover hit on the failover URL, reports a failure, sets the
 * k_isJsTagResult marker and calls onFailed. The flags errorHandled, timedOut and isFailover,
 * shared with MraidActivity, decide which report each event sends.
 */
package com.duapps.ad.mraid.interstitial;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.core.AbstractAdEvent;
import ads.core.AdReporter;
import ads.core.InterstitialController;
import ads.core.NetworkUtils;

public final class MraidWebViewClient extends WebViewClient {

    /**
     * Cast to InterstitialController.LoadCallback wherever it is used below.
     */
    public final AbstractAdEvent.Callback callback;

    public MraidWebViewClient(AbstractAdEvent.Callback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // js tag 加载完成统计
        MraidActivity.timeoutHandler.removeCallbacksAndMessages(null);
        // Success report with status 200 and elapsed milliseconds, sent only when the load has not
        // timed out, has not failed through the failover URL and is not running as failover.
        if (MraidActivity.adData2 != null && MraidActivity.context != null && !MraidActivity.errorHandled &&
                !MraidActivity.timedOut && !MraidActivity.isFailover) {
            int sourceId = MraidActivity.adData2.sid;
            int page_finished = 200;
            AdReporter.reportJsTagError(MraidActivity.context, sourceId, page_finished,
                    System.currentTimeMillis() - MraidActivity.loadStartTime,
                    MraidActivity.adData2.logId, MraidActivity.adData2.adId, url, MraidActivity.adData2.bidId);
        }
        // A page that finishes after the timeout is reported here instead; for example, a timeout
        // at 8000 ms and a finish at 9500 ms skip the first branch and report 9500 from this one.
        if (!MraidActivity.isFailover && MraidActivity.timedOut && MraidActivity.adData2 != null) {
            int sourceId = MraidActivity.adData2.sid;
            int page_finished = 200;
            AdReporter.reportJsTagError(MraidActivity.context, sourceId, page_finished,
                    System.currentTimeMillis() - MraidActivity.loadStartTime,
                    MraidActivity.adData2.logId, MraidActivity.adData2.adId, url, MraidActivity.adData2.bidId);
        }

        // 标记当前请求的 js tag 已加载完成
        InterstitialController.LoadCallback loadCallback = (InterstitialController.LoadCallback) callback;
        InterstitialController owner = loadCallback.owner;
        // notifyReady fires only when adKey is in shownAds with FALSE; an ad already marked shown,
        // or a key that is absent, leaves both maps unchanged.
        if (owner.loadedAds != null && owner.shownAds != null) {
            owner.ready = true;
            owner.lastLoadTime = System.currentTimeMillis();
            if (owner.shownAds.containsKey(owner.adKey)) {
                if (!owner.shownAds.get(owner.adKey).booleanValue()) {
                    owner.loadedAds.put(owner.adKey, Boolean.TRUE);
                    owner.shownAds.put(owner.adKey, Boolean.FALSE);
                    owner.notifyReady();
                }
            }
        }
        // Cleared so that an earlier failover failure cannot suppress the success report of a
        // later finish.
        MraidActivity.errorHandled = false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // js tag 加载错误统计
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error report carries the WebView error code, plus the description and failing URL
        // joined by a comma.
        if (MraidActivity.adData2 != null && MraidActivity.context != null) {
            int sourceId = MraidActivity.adData2.sid;
            AdReporter.reportJsTagError(MraidActivity.context, sourceId, errorCode,
                    System.currentTimeMillis() - MraidActivity.loadStartTime,
                    MraidActivity.adData2.logId, MraidActivity.adData2.adId, description + "," + failingUrl,
                    MraidActivity.adData2.bidId);
        }
        // Marks the last result as a js tag failure. onFailed runs even when context is null.
        if (MraidActivity.context != null) {
            NetworkUtils.putBoolean(MraidActivity.context, "k_isJsTagResult", true);
        }

        ((InterstitialController.LoadCallback) callback).onFailed();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // js tag msg过来的按钮点击，依旧在这里接收
        MraidActivity.errorHandled = false;
        // Only the failover URL is acted on, but returning true below consumes every URL, so the
        // web view never navigates by itself.
        if ("http://www.adsdk.example/jstag/failover.html".equals(url)) {
            if (MraidActivity.isFailover) { // 是failover只做统计
                if (MraidActivity.adData2 != null && MraidActivity.context != null) {
                    int sourceId = MraidActivity.adData2.sid;
                    AdReporter.reportJsTagShowError(MraidActivity.context, sourceId, MraidActivity.adData2.logId,
                            MraidActivity.adData2.adId, url, MraidActivity.adData2.bidId);
                }
            } else { // 不是failover，按加载失败处理
                // The 1001 close status is reported only when the timeout has already fired.
                if (MraidActivity.adData2 != null && MraidActivity.context != null && MraidActivity.timedOut) {
                    int sourceId = MraidActivity.adData2.sid;
                    int status_close = 1001;
                    AdReporter.reportJsTagError(MraidActivity.context, sourceId, status_close,
                            System.currentTimeMillis() - MraidActivity.loadStartTime,
                            MraidActivity.adData2.logId, MraidActivity.adData2.adId, url,
                            MraidActivity.adData2.bidId);
                }
                if (MraidActivity.context != null) {
                    NetworkUtils.putBoolean(MraidActivity.context, "k_isJsTagResult", true);
                }

                ((InterstitialController.LoadCallback) callback).onFailed();
                // Suppresses the success report if the page finishes after this failure.
                MraidActivity.errorHandled = true;
            }
        }
        // Cleared on every override, failover or not, so a later page finish reports through the
        // first branch of onPageFinished rather than the timed-out one.
        MraidActivity.timedOut = false;

        return true;
    }
}
