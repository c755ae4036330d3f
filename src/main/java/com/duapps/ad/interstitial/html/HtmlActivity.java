/*
 * start launches the activity with the slot and the ad's AdItem. onCreate points the shared
 * WebAdController at that item and loads the item's HTML into a WebView whose page loads and
 * touches go to the controller, then shows it behind a close control. The present and dismiss
 * events are sent from here, and the click event through broadcastAdClicked.
 */
package com.duapps.ad.interstitial.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import ads.core.AdHolder;
import ads.core.AdItem;
import ads.core.InterstitialEvent;
import ads.core.TouchClickListener;
import ads.core.WebAdController;
import ads.core.WebPageClient;
import ads.core.ui.widget.closeable.CloseableView;

/**
 * Shows an HTML interstitial (display type 45): the ad's HTML in a WebView whose taps become
 * clicks, with a close control. Its slot hears present, click and dismiss.
 */
public class HtmlActivity extends Activity {
    public int slot;
    public AdItem item;
    public WebView webView;

    public static void start(Context context, int slot, AdHolder holder) {
        // Nothing starts when the holder has no ad or when its data is not an AdItem.
        Object data = holder.hasAd() ? holder.getAd().getAdData() : null;
        if (data instanceof AdItem) {
            // NEW_TASK lets a context that is not an activity start this one.
            context.startActivity(new Intent(context, HtmlActivity.class).putExtra("pid", slot)
                    .putExtra("mAdData", (AdItem) data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Lets other classes send the click event for a given activity.
     */
    public static void broadcastAdClicked(HtmlActivity activity) {
        activity.broadcast(InterstitialEvent.INTERSTITIAL_AD_CLICKED);
    }

    void broadcast(InterstitialEvent event) {
        event.send(this, slot, item.logId, String.valueOf(item.adId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slot = getIntent().getIntExtra("pid", 0);
        item = getIntent().getParcelableExtra("mAdData");
        if (item == null) {
            finish();
            return;
        }
        WebAdController controller = WebAdController.getInstance();
        // The controller is one shared instance, so every field is reset here and no state from an
        // earlier ad carries over.
        controller.context = getApplicationContext();
        controller.adData = item;
        controller.targetUrl = item.url;
        controller.loadedUrl = null;
        controller.listener = new HtmlWebCallback(this);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(controller));
        webView.setOnTouchListener(new TouchClickListener(controller));
        // Scripts in the ad's HTML run because JavaScript is on, and relative links resolve
        // against the given base URL.
        webView.loadDataWithBaseURL("fgh://fgh/", item.mraidHtml, "text/html", "UTF-8", null);

        CloseableView.showIn(this, webView);
        broadcast(InterstitialEvent.INTERSTITIAL_AD_PRESENT);
    }

    @Override
    protected void onDestroy() {
        if (item != null) {
            broadcast(InterstitialEvent.INTERSTITIAL_AD_DISMISSED);
            // Cleared so the controller no longer reaches this finished activity.
            WebAdController.getInstance().listener = null;
            webView.destroy();
        }
        super.onDestroy();
    }
}
