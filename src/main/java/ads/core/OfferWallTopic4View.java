/*
 * Shows a grid of up to four ad tiles in an offer wall, each with an icon, title and
 * call-to-action button that opens its ad when tapped. Ads are taken from a caller's list by
 * setData or filter, which move up to four ads into the shared ads list, number each with a
 * running position and report it. They also set attached, so the next refresh redraws. Call
 * setData before createView, which inflates the layout and refreshes. refresh clears attached, so
 * repeated calls without new data do nothing.
 */
package ads.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import ads.core.nativead.model.LoadedAd;

public final class OfferWallTopic4View extends BaseAdView implements View.OnClickListener {

    /**
     * The position number given to the next ad taken. It starts from setPosOffset and grows by one
     * per ad.
     */
    public int posOffset3 = 1;

    public OfferWallTopic4View(Context context) {
        super(context);
    }

    @Override
    public List<LoadedAd> filter(List<LoadedAd> ads2) {
        if (isReady()) {
            return ads2;
        }

        attached = true;
        Iterator<LoadedAd> itr = ads2.iterator();
        int cnt = 4 - ads.size();
        posOffset3 = posOffset + ads.size();
        while (itr.hasNext() && cnt > 0) {
            LoadedAd ad2 = itr.next();
            NativeAdController adMob2 = (NativeAdController) ad2;
            AdItem ad = adMob2.adData;
            ad.position = posOffset3;
            AdData adData = new AdData(ad, "");
            AdReporter.report(context, adData, posOffset3);
            ads.add(ad2);
            itr.remove();

            cnt--;
            posOffset3++;
        }
        return ads2;
    }

    /**
     * Replaces the held ads with up to the first four of the input and removes them from the
     * caller's list. Positions continue from the current posOffset3 rather than restarting. Null
     * or empty input throws.
     */
    public List<LoadedAd> setData(List<LoadedAd> ads2) {
        if ((ads2 == null) || (ads2.size() == 0)) {
            throw new IllegalArgumentException("You should not pass empty data to this method.");
        }
        attached = true;

        Iterator<LoadedAd> itr = ads2.iterator();
        int cnt = 4;
        ads.clear();
        while (itr.hasNext() && cnt > 0) {
            LoadedAd ad2 = itr.next();
            NativeAdController adMob2 = (NativeAdController) ad2;
            AdItem ad = adMob2.adData;
            ad.position = posOffset3;
            AdData adData = new AdData(ad, "");
            AdReporter.report(context, adData, posOffset3);
            ads.add(ad2);
            itr.remove();

            cnt--;
            posOffset3++;
        }
        return ads2;
    }

    @Override
    public boolean isReady() {
        // Ready once four ads are held. filter then passes its input through untouched.
        return 4 <= ads.size();
    }

    @Override
    public void refresh() {
        if (!attached) {
            return;
        }

        attached = false;

        View containerLL1 = findViewById(ResourceIds.item1);
        ImageView iconIV1 = (ImageView) findViewById(ResourceIds.item1_iv);
        TextView titleTV1 = (TextView) findViewById(ResourceIds.item1_tv);
        TextView downloadBTN1 = (TextView) findViewById(ResourceIds.item1_btn);

        View containerLL2 = findViewById(ResourceIds.item2);
        ImageView iconIV2 = (ImageView) findViewById(ResourceIds.item2_iv);
        TextView titleTV2 = (TextView) findViewById(ResourceIds.item2_tv);
        TextView downloadBTN2 = (TextView) findViewById(ResourceIds.item2_btn);

        View containerLL3 = findViewById(ResourceIds.item3);
        ImageView iconIV3 = (ImageView) findViewById(ResourceIds.item3_iv);
        TextView titleTV3 = (TextView) findViewById(ResourceIds.item3_tv);
        TextView downloadBTN3 = (TextView) findViewById(ResourceIds.item3_btn);

        View containerLL4 = findViewById(ResourceIds.item4);
        ImageView iconIV4 = (ImageView) findViewById(ResourceIds.item4_iv);
        TextView titleTV4 = (TextView) findViewById(ResourceIds.item4_tv);
        TextView downloadBTN4 = (TextView) findViewById(ResourceIds.item4_btn);

        // Slot 1 is filled when any ad is held. Unfilled slots 2 to 4 become INVISIBLE, so they
        // keep their layout space and the row spacing stays fixed. Click listeners are attached
        // only to filled slots, so onClick never indexes past the held ads.
        if (ads.size() > 0) {
            containerLL1.setVisibility(View.VISIBLE);
            containerLL1.setOnClickListener(this);
            setImageViewSize(iconIV1);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.display(ads.get(0).getImageUrl(), iconIV1, imageLoader.emptyCallback);
            titleTV1.setText(ads.get(0).getTitle());
            downloadBTN1.setText(ads.get(0).getAdCallToAction());
        }
        if (ads.size() >= 2) {
            containerLL2.setVisibility(View.VISIBLE);
            containerLL2.setOnClickListener(this);
            setImageViewSize(iconIV2);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.display(ads.get(1).getImageUrl(), iconIV2, imageLoader.emptyCallback);
            titleTV2.setText(ads.get(1).getTitle());
            downloadBTN2.setText(ads.get(1).getAdCallToAction());
        } else {
            containerLL2.setVisibility(View.INVISIBLE);
        }
        if (ads.size() >= 3) {
            containerLL3.setVisibility(View.VISIBLE);
            containerLL3.setOnClickListener(this);
            setImageViewSize(iconIV3);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.display(ads.get(2).getImageUrl(), iconIV3, imageLoader.emptyCallback);
            titleTV3.setText(ads.get(2).getTitle());
            downloadBTN3.setText(ads.get(2).getAdCallToAction());
        } else {
            containerLL3.setVisibility(View.INVISIBLE);
        }
        if (ads.size() >= 4) {
            containerLL4.setVisibility(View.VISIBLE);
            containerLL4.setOnClickListener(this);
            setImageViewSize(iconIV4);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.display(ads.get(3).getImageUrl(), iconIV4, imageLoader.emptyCallback);
            titleTV4.setText(ads.get(3).getTitle());
            downloadBTN4.setText(ads.get(3).getAdCallToAction());
        } else {
            containerLL4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes each icon as a square so that four icons, plus all paddings, icon margins, 2dp borders
     * and three gaps, fill the screen width. At 1080 px width, with 48 of padding, 64 of margins,
     * 48 of borders and 48 of gaps, each side is 872 / 4 = 218 px. The icon's layout params must
     * be LinearLayout params.
     */
    private void setImageViewSize(ImageView iconIV) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }

        int screenWidth = displayMetrics.widthPixels;

        int padding = getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_4_padding) * 2;
        int margin = getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_4_item_icon_margin) * 8;
        int border = AdUtils.dpToPx(context, 2) * 8;
        int divider = getResources().getDimensionPixelSize(DimenRes.duapps_ad_offer_wall2_topic_4_item_margin) * 3;

        int recommendedWidth = (screenWidth - padding - margin - border - divider) / 4;

        LinearLayout.LayoutParams recommendLp = (LinearLayout.LayoutParams) iconIV.getLayoutParams();
        recommendLp.width = recommendedWidth;
        recommendLp.height = recommendedWidth;
        iconIV.setLayoutParams(recommendLp);
    }

    @Override
    public void setPosOffset(int posOffset) {
        super.setPosOffset(posOffset);
        this.posOffset3 = posOffset;
    }

    /**
     * Throws if no ads are held, since refresh reads them. Inflates the layout into this view
     * itself.
     */
    public BaseAdView createView() {
        if (ads.size() == 0) {
            throw new IllegalArgumentException("The data empty, you should call <setData> before <createView>.");
        }
        LayoutInflater.from(context).inflate(AdLayoutIds.duapps_ad_offer_wall_topic_4, this);
        refresh();
        return this;
    }

    @Override
    public void onClick(View v) {
        // Maps each tapped tile to the ad at the same index.
        if (v.getId() == ResourceIds.item1) {
            showAd(ads.get(0));
        }
        else if (v.getId() == ResourceIds.item2) {
            showAd(ads.get(1));
        }
        else if (v.getId() == ResourceIds.item3) {
            showAd(ads.get(2));
        }
        else if (v.getId() == ResourceIds.item4) {
            showAd(ads.get(3));
        }
    }
}
