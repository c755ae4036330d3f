/*
 * On create it takes the slot's ad out of AdCache, builds a vertical card from the ad's images and
 * texts, and puts it on screen behind a close control. It then registers the card with the ad and
 * tells the slot the ad is present. On destroy it unregisters the view and tells the slot the ad
 * is dismissed.
 */
package com.duapps.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.core.AdCache;
import ads.core.AdItem;
import ads.core.ImageLoader;
import ads.core.InterstitialEvent;
import ads.core.nativead.model.LoadedAd;
import ads.core.ui.widget.closeable.CloseableView;

/**
 * Shows a native ad full screen as an interstitial: the ad AdCache holds for the slot in "pid",
 * with its cover, icon, texts and call to action, all of it clickable through the ad itself.
 */
public class InterstitialAdActivity extends Activity {
    public int slot;
    public LoadedAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slot = getIntent().getIntExtra("pid", 0);
        // With no ad for the slot, the activity closes at once and leaves ad null, so onDestroy
        // sends nothing.
        ad = AdCache.getInstance().takeAd(slot);
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(this);
        ImageView icon = new ImageView(this);
        TextView title = new TextView(this);
        TextView body = new TextView(this);
        Button action = new Button(this);
        // A height of 0 with weight 1 lets the cover fill whatever height the other four views
        // leave.
        card.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        card.addView(icon);
        card.addView(title);
        card.addView(body);
        card.addView(action);
        title.setText(ad.getTitle());
        body.setText(ad.getBody());
        action.setText(ad.getAdCallToAction());
        ImageLoader images = ImageLoader.getInstance();
        images.display(ad.getCoverImageUrl(), cover, images.emptyCallback);
        images.display(ad.getImageUrl(), icon, images.emptyCallback);

        CloseableView.showIn(this, card);
        ad.registerView(card);
        broadcast(InterstitialEvent.INTERSTITIAL_AD_PRESENT);
    }

    void broadcast(InterstitialEvent event) {
        Object data = ad.getAdData();
        // The log id is sent only when the ad's data is an AdItem; any other data sends null.
        event.send(this, slot, data instanceof AdItem ? ((AdItem) data).logId : null, ad.getId());
    }

    @Override
    protected void onDestroy() {
        // ad is null only when onCreate closed early, so a dismiss is sent only for an ad that was
        // presented.
        if (ad != null) {
            ad.unregisterView();
            broadcast(InterstitialEvent.INTERSTITIAL_AD_DISMISSED);
        }
        super.onDestroy();
    }
}
