/*
 * WebViewClient that reports the ad page's load outcome through AdReporter.reportHtmise, using the
 * shared WebAdController. It sends status 200 for the first finished page, or an error code for
 * failures on the ad's own URL.
 */
package ads.core;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {

    public final WebAdController controller;
    public WebPageClient(WebAdController webAdController) {
        controller = webAdController;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        webView.getUrl();
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // The condition reduces to loadedUrl being empty, so only the first finished page is
        // reported, and later pages leave loadedUrl as it is.
        if((TextUtils.equals(url, String.valueOf(new char[]{'f','g','h',':','/','/','f','g','h','/'})) && TextUtils.isEmpty(controller.loadedUrl)) || TextUtils.isEmpty(controller.loadedUrl)) {
            controller.loadedUrl = url;
            AdReporter.reportHtmise(controller.context, controller.adData, 200, null);
            CloseCallback callback = controller.listener;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        String errorMsg = "";
        int errorCode = 999;

        // Errors are ignored unless the WebView is on the fixed char-array URL or on
        // controller.targetUrl, so errors while other pages are showing are not reported.
        if(!TextUtils.equals(webView.getUrl(), String.valueOf(new char[]{'f','g','h',':','/','/','f','g','h','/'})) && !TextUtils.equals(webView.getUrl(), controller.targetUrl)) {
            return;
        }
        // Before API 23 the report carries code 999 and an empty message.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorMsg = error.getDescription().toString();
            errorCode = error.getErrorCode();
        }

        AdReporter.reportHtmise(controller.context, controller.adData, errorCode, errorMsg);
        webView.getUrl();
        CloseCallback callback = controller.listener;
    }

}
