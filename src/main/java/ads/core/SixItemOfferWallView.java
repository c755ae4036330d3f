/*
 * Offer-wall block that shows up to six app ads in six fixed slots from a layout. Ads arrive
 * through setData, which replaces the held list, or through filter, which tops it up; both take
 * ads from the front of the caller's list, give each a running position, report it and leave the
 * rest for the caller. refresh binds an icon, title and button text to each filled slot and hides
 * empty ones, and a click on a slot shows that slot's ad. setData must run before createView,
 * which requires held ads.
 */
package ads.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.core.nativead.model.LoadedAd;

import java.util.Iterator;
import java.util.List;

public final class SixItemOfferWallView extends BaseAdView
        implements View.OnClickListener {

    /**
     * Next position to assign; it starts at 1, follows setPosOffset and grows by one for each ad
     * taken.
     */
    public int posOffset6 = 1;

    public SixItemOfferWallView(Context context) {
        super(context);
    }

    /**
     * Throws when no ads are held; the layout is inflated into this view and filled at once by
     * refresh.
     */
    public final BaseAdView createView() {
        if (ads.size() == 0) {
            throw new IllegalArgumentException("The data empty, you should call "
                    + "<setData> before <createView>.");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AdLayoutIds.duapps_ad_offer_wall_topic_6, this);
        refresh();
        return this;
    }

    /**
     * Ready only when all six slots have ads; with fewer, filter still adds more.
     */
    @Override
    public final boolean isReady() {
        return (6 <= ads.size());
    }

    @Override
    public final void setPosOffset(int offset) {
        super.setPosOffset(offset);
        this.posOffset6 = offset;
    }

    /**
     * Takes at most six ads from the front of candidates, removing them from that list, and
     * returns the same list holding what is left; a null or empty list throws. Positions continue
     * from posOffset6, so two calls without setPosOffset in between keep counting up.
     */
    public final List<LoadedAd> setData(List<LoadedAd> candidates) {
        if (null == candidates || candidates.size() == 0) {
            throw new IllegalArgumentException("You should not pass empty data to this method.");
        }

        // attached tells refresh that new data is waiting; refresh clears it.
        attached = true;
        ads.clear();
        int need = 6;
        Iterator<LoadedAd> iter = candidates.iterator();
        while (iter.hasNext() && need > 0) {
            LoadedAd ad = iter.next();

            // Each candidate must be a NativeAdController; any other LoadedAd type throws
            // ClassCastException here.
            AdItem data = ((NativeAdController) ad).adData;
            // The position is written on the ad data before it is reported; an offset of 1 gives
            // positions 1 to 6 for six ads.
            data.position = posOffset6;
            AdData effective = new AdData(data, "");
            AdReporter.report(context, effective, posOffset6);

            ads.add(ad);
            iter.remove();
            need--;
            posOffset6++;
        }
        return candidates;
    }

    /**
     * Fills only the free slots: with four ads held and posOffset 10, two candidates are taken,
     * with positions 14 and 15. A full view returns candidates unchanged.
     */
    @Override
    public final List<LoadedAd> filter(List<LoadedAd> candidates) {
        if (!isReady()) {
            attached = true;
            int need = 6 - ads.size();
            Iterator<LoadedAd> iter = candidates.iterator();
            // Unlike setData, positions here restart at posOffset plus the number of ads held, so
            // they follow the slot index.
            posOffset6 = posOffset + ads.size();
            while (iter.hasNext() && need > 0) {
                LoadedAd ad = iter.next();

                AdItem data = ((NativeAdController) ad).adData;
                data.position = posOffset6;
                AdData effective = new AdData(data, "");
                AdReporter.report(context, effective, posOffset6);

                ads.add(ad);
                iter.remove();
                need--;
                posOffset6++;
            }
        }
        return candidates;
    }

    @Override
    public final void refresh() {
        // Binds only when data has arrived since the last refresh; clearing the flag makes a
        // repeated call do nothing until setData or filter runs again.
        if (!attached) {
            return;
        }
        attached = false;

        View item1 = findViewById(ResourceIds.item1);
        ImageView iv1 = (ImageView) findViewById(ResourceIds.item1_iv);
        TextView tv1 = (TextView) findViewById(ResourceIds.item1_tv);
        TextView btn1 = (TextView) findViewById(ResourceIds.item1_btn);

        View item2 = findViewById(ResourceIds.item2);
        ImageView iv2 = (ImageView) findViewById(ResourceIds.item2_iv);
        TextView tv2 = (TextView) findViewById(ResourceIds.item2_tv);
        TextView btn2 = (TextView) findViewById(ResourceIds.item2_btn);

        View item3 = findViewById(ResourceIds.item3);
        ImageView iv3 = (ImageView) findViewById(ResourceIds.item3_iv);
        TextView tv3 = (TextView) findViewById(ResourceIds.item3_tv);
        TextView btn3 = (TextView) findViewById(ResourceIds.item3_btn);

        View item4 = findViewById(ResourceIds.item4);
        ImageView iv4 = (ImageView) findViewById(ResourceIds.item4_iv);
        TextView tv4 = (TextView) findViewById(ResourceIds.item4_tv);
        TextView btn4 = (TextView) findViewById(ResourceIds.item4_btn);

        View item5 = findViewById(ResourceIds.item5);
        ImageView iv5 = (ImageView) findViewById(ResourceIds.item5_iv);
        TextView tv5 = (TextView) findViewById(ResourceIds.item5_tv);
        TextView btn5 = (TextView) findViewById(ResourceIds.item5_btn);

        View item6 = findViewById(ResourceIds.item6);
        ImageView iv6 = (ImageView) findViewById(ResourceIds.item6_iv);
        TextView tv6 = (TextView) findViewById(ResourceIds.item6_tv);
        TextView btn6 = (TextView) findViewById(ResourceIds.item6_btn);

        // Slot one is never hidden here; with no ads it stays as the layout defines it. Slots two
        // to six become INVISIBLE when they have no ad, so they keep their space.
        if (ads.size() > 0) {
            item1.setVisibility(VISIBLE);
            item1.setOnClickListener(this);
            setImageViewSize(iv1);
            ImageLoader.getInstance().display(ads.get(0).getImageUrl(), iv1, ImageLoader.getInstance().emptyCallback);
            tv1.setText(ads.get(0).getTitle());
            btn1.setText(ads.get(0).getAdCallToAction());
        }

        if (ads.size() >= 2) {
            item2.setVisibility(VISIBLE);
            item2.setOnClickListener(this);
            setImageViewSize(iv2);
            ImageLoader.getInstance().display(ads.get(1).getImageUrl(), iv2, ImageLoader.getInstance().emptyCallback);
            tv2.setText(ads.get(1).getTitle());
            btn2.setText(ads.get(1).getAdCallToAction());
        } else {
            item2.setVisibility(INVISIBLE);
        }

        if (ads.size() >= 3) {
            item3.setVisibility(VISIBLE);
            item3.setOnClickListener(this);
            setImageViewSize(iv3);
            ImageLoader.getInstance().display(ads.get(2).getImageUrl(), iv3, ImageLoader.getInstance().emptyCallback);
            tv3.setText(ads.get(2).getTitle());
            btn3.setText(ads.get(2).getAdCallToAction());
        } else {
            item3.setVisibility(INVISIBLE);
        }

        if (ads.size() >= 4) {
            item4.setVisibility(VISIBLE);
            item4.setOnClickListener(this);
            setImageViewSize(iv4);
            ImageLoader.getInstance().display(ads.get(3).getImageUrl(), iv4, ImageLoader.getInstance().emptyCallback);
            tv4.setText(ads.get(3).getTitle());
            btn4.setText(ads.get(3).getAdCallToAction());
        } else {
            item4.setVisibility(INVISIBLE);
        }

        if (ads.size() >= 5) {
            item5.setVisibility(VISIBLE);
            item5.setOnClickListener(this);
            setImageViewSize(iv5);
            ImageLoader.getInstance().display(ads.get(4).getImageUrl(), iv5, ImageLoader.getInstance().emptyCallback);
            tv5.setText(ads.get(4).getTitle());
            btn5.setText(ads.get(4).getAdCallToAction());
        } else {
            item5.setVisibility(INVISIBLE);
        }

        if (ads.size() >= 6) {
            item6.setVisibility(VISIBLE);
            item6.setOnClickListener(this);
            setImageViewSize(iv6);
            ImageLoader.getInstance().display(ads.get(5).getImageUrl(), iv6, ImageLoader.getInstance().emptyCallback);
            tv6.setText(ads.get(5).getTitle());
            btn6.setText(ads.get(5).getAdCallToAction());
        } else {
            item6.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps the clicked slot id to its ad index; a slot gets this listener only after refresh has
     * given it an ad, and other ids do nothing.
     */
    @Override
    public final void onClick(View v) {
        LoadedAd data = null;
        if (v.getId() == ResourceIds.item1) {
            data = ads.get(0);
        } else if (v.getId() == ResourceIds.item2) {
            data = ads.get(1);
        } else if (v.getId() == ResourceIds.item3) {
            data = ads.get(2);
        } else if (v.getId() == ResourceIds.item4) {
            data = ads.get(3);
        } else if (v.getId() == ResourceIds.item5) {
            data = ads.get(4);
        } else if (v.getId() == ResourceIds.item6) {
            data = ads.get(5);
        }

        if (data != null) {
            showAd(data);
        }
    }

    /**
     * Makes the icon square, one third of the screen width that remains after paddings and
     * margins.
     */
    private void setImageViewSize(ImageView iconView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return;
        }
        // px1 is 2 dp in pixels and is subtracted six times in the width sum below.
        int px1 = AdUtils.dpToPx(context, 2.0F);

        // Three icons per row: screen width minus paddings and margins, split in three
        int iconWidth = (dm.widthPixels
                - 2 * getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_6_padding)
                - 6 * getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_6_item_icon_margin)
                - 6 * px1 - 2 * getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_6_item_margin)) / 3;

        // With a 1080 px screen, 16 px padding, 8 px icon margin, 4 px item margin and px1 of 6,
        // the width is (1080 - 32 - 48 - 36 - 8) / 3 = 318 px after integer division; the cast
        // requires the icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        params.width = iconWidth;
        params.height = iconWidth;
        iconView.setLayoutParams(params);
    }
}
