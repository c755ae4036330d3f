/*
 * Declares named int constants with plain literal values, with nothing to compute at runtime. The
 * 25 values are all distinct, so each name maps to exactly one number and no two names alias each
 * other. Eighteen of them form an unbroken run of consecutive values, from 2131492924 to
 * 2131492941. Code that looks these values up elsewhere depends on the literals staying exactly as
 * written.
 */
package ads.core;

public final class AdLayoutIds {
    public static final int duapps_ad_offer_wall_layout2 = 2131492931;
    public static final int mop_web = 2131492959;
    public static final int duapps_ad_banner_layout = 2131492925;
    public static final int duapps_ad_banner_item = 2131492924;
    public static final int duapps_ad_offer_wall_slidetab_text = 2131492934;
    public static final int duapps_ad_offer_wall_topic_6 = 2131492936;
    public static final int duapps_ad_offer_wall_recommend_layout = 2131492933;
    public static final int duapps_ad_offer_wall_games_layout = 2131492930;
    public static final int duapps_ad_offer_wall_topic_banner_item = 2131492939;
    public static final int duapps_ad_offer_wall_topic_4 = 2131492935;
    public static final int duapps_ad_offer_wall_apps_layout = 2131492928;
    public static final int duapps_ad_offer_wall_topic_list_item = 2131492940;
    public static final int duapps_ad_offer_wall_topic_banner = 2131492937;
    public static final int duapps_ad_offer_wall_load_more_footer = 2131492932;
    public static final int duapps_ad_mraid_banner_layout = 2131492927;
    public static final int duapps_ad_offer_wall_topic_list_title = 2131492941;
    public static final int duapps_ad_banner_loading_layout = 2131492926;
    public static final int duapps_ad_offer_wall_topic_banner_indicator = 2131492938;
    public static final int interstitial_screen_p = 2131492954;
    public static final int duapps_ad_offer_wall_fragment_header_container = 2131492929;
    public static final int activity_nio = 2131492897;
    public static final int interstitial_normal_p = 2131492952;
    public static final int interstitial_screen_l = 2131492953;
    public static final int interstitial_normal_l = 2131492951;
    public static final int activity_is_html = 2131492894;

    /**
     * Every member is static, so an instance carries no state and nothing needs to construct one.
     */
    public AdLayoutIds() {
    }
}
