/*
 * Maps the ad drawables to int fields, each holding the generated resource id of the same name, so
 * that ad view code can set these backgrounds and icons through this class.
 */
package ads.core;

import valvovex.recoverdeletdcontact.R;

/**
 * Drawables the ad views set by id.
 */
public final class AdDrawables {
    public static final int ad_icon_bg = R.drawable.ad_icon_bg;
    public static final int ad_image_bg = R.drawable.ad_image_bg;
    public static final int duapps_ad_offer_wall_banner_indicator_bg_selected = R.drawable.duapps_ad_offer_wall_banner_indicator_bg_selected;
    public static final int duapps_ad_offer_wall_banner_indicator_bg_normal = R.drawable.duapps_ad_offer_wall_banner_indicator_bg_normal;
    public static final int cpm_close_icon_bg = R.drawable.cpm_close_icon_bg;
    public static final int close_dark = R.drawable.close_dark;
}
