package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.core.BannerAdView;
import ads.core.BaseAdView;
import ads.core.OfferWallTopic4View;
import ads.core.SixItemOfferWallView;
import ads.core.nativead.model.LoadedAd;

import java.util.List;

/**
 * The offer wall's list header: a banner, four and six ads. Each view takes its ads from the head
 * of the first page and shows once it has them all; the banner takes one more from each later page.
 */
public class HeaderLayout extends LinearLayout {
    public final BannerAdView banner;
    public final OfferWallTopic4View topic4;
    public final SixItemOfferWallView topic6;
    /** Every view is shown. */
    public boolean loaded;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new BannerAdView(context);
        topic4 = new OfferWallTopic4View(context);
        topic4.setPosOffset(1);
        topic6 = new SixItemOfferWallView(context);
        topic6.setPosOffset(5);
    }

    public boolean isShowing() {
        return getChildCount() > 0;
    }

    /** The banner takes count ads of list as its first pages; the rest is returned. */
    public List<LoadedAd> insertInto(int count, List<LoadedAd> list) {
        for (int i = 0; i < count && !list.isEmpty(); i++) {
            banner.prependItems(list);
        }
        banner.refresh();
        return list;
    }

    /** The views take their ads from the head of list; the rest is returned. */
    public List<LoadedAd> takeHeaderItems(List<LoadedAd> list) {
        list = topic6.filter(topic4.filter(banner.filter(list)));
        if (banner.isReady()) {
            addView(banner.createView());
        }
        if (topic4.isReady()) {
            addView(topic4.createView());
        }
        if (topic6.isReady()) {
            addView(topic6.createView());
        }
        loaded = getChildCount() == 3;
        return list;
    }

    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseAdView) getChildAt(i)).refresh();
        }
    }

    public void onShow() {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseAdView) getChildAt(i)).onShown();
        }
    }

    public void onHide() {
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseAdView) getChildAt(i)).onHidden();
        }
    }

    public void release() {
        banner.autoScrollHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
