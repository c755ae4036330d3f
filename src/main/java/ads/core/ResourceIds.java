/*
 * Holds fixed integer view identifiers as constants, grouped by name prefix: native and banner
 * views, six list rows, a five-star row, two web view groups, an offer-wall group and banner
 * loading views. Each is a compile-time constant, so Java copies the value into every class that
 * uses it, and changing one here needs those classes rebuilt.
 */
package ads.core;

public final class ResourceIds {
    public final static int parent_view = 2131296549;
    public final static int ad_corner_image = 2131296290;
    public final static int media_view = 2131296512;
    public final static int media_layout = 2131296511;
    public final static int title = 2131296629;
    public final static int desc = 2131296384;
    public final static int btn = 2131296341;
    public final static int icon = 2131296455;
    public final static int image = 2131296458;
    public final static int container = 2131296361;
    public final static int button = 2131296344;
    public final static int close = 2131296358;
    public final static int banner_img = 2131296322;
    public final static int banner_title = 2131296330;
    public final static int banner_desc = 2131296318;
    public final static int banner_btn = 2131296315;
    public final static int banner_icon = 2131296321;
    public final static int banner_fb_adchoices_view = 2131296320;
    public final static int tab_view_pager = 2131296612;
    public final static int pager_sliding_tab = 2131296544;
    public final static int indicator = 2131296462;
    public final static int viewpager = 2131296660;

    /**
     * Each of the six rows has four IDs named itemN, itemN_iv, itemN_tv and itemN_btn; adding a
     * row means adding all four.
     */
    public final static int item1 = 2131296466;
    public final static int item1_iv = 2131296468;
    public final static int item1_tv = 2131296469;
    public final static int item1_btn = 2131296467;
    public final static int item2 = 2131296470;
    public final static int item2_iv = 2131296472;
    public final static int item2_tv = 2131296473;
    public final static int item2_btn = 2131296471;
    public final static int item3 = 2131296474;
    public final static int item3_iv = 2131296476;
    public final static int item3_tv = 2131296477;
    public final static int item3_btn = 2131296475;
    public final static int item4 = 2131296478;
    public final static int item4_iv = 2131296480;
    public final static int item4_tv = 2131296481;
    public final static int item4_btn = 2131296479;
    public final static int item5 = 2131296482;
    public final static int item5_iv = 2131296484;
    public final static int item5_tv = 2131296485;
    public final static int item5_btn = 2131296483;
    public final static int item6 = 2131296486;
    public final static int item6_iv = 2131296488;
    public final static int item6_tv = 2131296489;
    public final static int item6_btn = 2131296487;

    /**
     * star_layout holds star1 to star5.
     */
    public final static int star_layout = 2131296604;
    public final static int star1 = 2131296599;
    public final static int star2 = 2131296600;
    public final static int star3 = 2131296601;
    public final static int star4 = 2131296602;
    public final static int star5 = 2131296603;
    public final static int content_layout = 2131296364;
    public final static int blur_bg = 2131296334;

    /**
     * The nio and mop web view groups follow the same three-name pattern: the view, its close
     * element and its close_iv.
     */
    public final static int nio_webview = 2131296532;
    public final static int nio_webview_close = 2131296533;
    public final static int nio_webview_close_iv = 2131296534;

    /**
     * The offer-wall IDs split into header, list, loading and footer groups.
     */
    public final static int duapps_ad_offer_wall_header_container = 2131296396;
    public final static int duapps_ad_offer_wall_header_back_iv = 2131296395;
    public final static int duapps_ad_offer_wall_header_title_tv = 2131296397;

    public final static int duapps_ad_offer_wall_lv = 2131296401;

    public final static int duapps_ad_offer_wall_loading = 2131296398;
    public final static int duapps_ad_offer_wall_loading_iv = 2131296399;
    public final static int duapps_ad_offer_wall_loading_tip_tv = 2131296400;
    public final static int duapps_ad_offer_wall_more_footer_pb = 2131296402;
    public final static int duapps_ad_offer_wall_more_footer_tip = 2131296403;
    public final static int mop_webview = 2131296516;
    public final static int mop_webview_close = 2131296517;
    public final static int mop_webview_close_iv = 2131296518;

    public final static int dap_cw_0 = 2131296374;
    public final static int dap_restart = 2131296380;
    public final static int dap_cw_90 = 2131296377;
    public final static int dap_cw_180 = 2131296375;
    public final static int dap_cw_270 = 2131296376;
    public final static int dap_reverse = 2131296381;
    public final static int dap_linear = 2131296378;
    public final static int dap_radial = 2131296379;
    public final static int x_line = 2131296665;
    public final static int view_bootom = 2131296658;

    /**
     * The banner IDs below cover the layout, shimmer and blur layers, loading placeholders, and
     * separate top and bottom close buttons.
     */
    public final static int banner_rl = 2131296328;
    public final static int banner_shimmer = 2131296329;
    public final static int banner_blur = 2131296314;
    public final static int banner_loading = 2131296324;
    public final static int banner_loading_icon = 2131296326;
    public final static int banner_loading_title = 2131296327;
    public final static int banner_loading_desc = 2131296325;
    public final static int banner_close_top_iv = 2131296317;
    public final static int banner_close_bottom_iv = 2131296316;
    public final static int banner_desc_ts = 2131296319;

    public final static int marid_banner_rl = 2131296508;
}
