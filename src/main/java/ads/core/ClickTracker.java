package ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Opens a clicked ad. A store link, or no link at all, goes to the store page of the ad's app.
 * Any other link is first followed through its redirects in a WebView (WebRedirectHandler): a
 * chain that ends in a store link opens the store, any other end opens the link in a browser.
 */
public class ClickTracker extends StoreLauncher implements WebRedirectHandler.RedirectListener {
    /** How long one page of the chain may load, and how long a loaded page may wait to redirect. */
    public static final long LOAD_TIMEOUT_MS = 10000L;
    public static final long FINISH_TIMEOUT_MS = 3000L;

    public WebRedirectHandler redirectHandler;
    public AdData clicked;

    public ClickTracker(Context context) {
        super(context);
    }

    public void handleClick(AdData ad) {
        // Each click may open its own URL, also when the tracker serves a whole list.
        started = false;
        String url = ad.adItem.url;
        if (TextUtils.isEmpty(url) || ad.directGp) {
            openPlayStoreUrl(ad, TextUtils.isEmpty(url) ? "https://play.google.com/store/apps/details" : url);
            return;
        }
        setBusy(true);
        clicked = ad;
        WebView webView = new WebView(context);
        redirectHandler = new WebRedirectHandler(context, webView, this);
        redirectHandler.loadTimeout = LOAD_TIMEOUT_MS;
        redirectHandler.finishTimeout = FINISH_TIMEOUT_MS;
        webView.setWebViewClient(redirectHandler.new RedirectClient());
        redirectHandler.obtainMessage(1000, ad.adItem).sendToTarget();
    }

    @Override
    public void onPageChanged(CacheEntry entry) {
    }

    /** State 1 or 4: the chain ended in a store link; 3: an error or a timeout. */
    @Override
    public void onLoadDone(CacheEntry entry) {
        if (entry.state == 1 || entry.state == 4) {
            openPlayStoreUrl(clicked, entry.url);
        } else {
            openStore(clicked, clicked.adItem.url);
        }
        clearBusy();
    }
}
