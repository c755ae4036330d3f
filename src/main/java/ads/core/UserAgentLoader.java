/*
 * Creates a WebView when run, only to read its default user agent string, and stores it in
 * AdUtils.webViewUserAgent for shared use.
 */
package ads.core;

import android.content.Context;
import android.webkit.WebView;

public final class UserAgentLoader implements Runnable {
    public final Context context;

    public UserAgentLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        WebView webview = new WebView(context);
        AdUtils.webViewUserAgent = webview.getSettings().getUserAgentString();
    }
}
