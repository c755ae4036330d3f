/*
 * Holds int identifier values for dimension entries used by banner, offer wall and interstitial ad
 * layouts, one static final int field per entry name. No code here reads, combines or changes the
 * fields after they are set; they serve purely as named values. Most fields get their value from a
 * constant initializer on the declaration, while thirteen are declared blank and filled exactly
 * once by the static block at the end, so those hold their values only once the class has been
 * initialized. Within each name group the values rise by one in declaration order with no repeats,
 * so each value stands for exactly one field.
 */
package ads.core;

/**
 * Dimens
 */
public final class DimenRes {
    /**
     * The banner_ad group runs contiguously from 0x7f06004f to 0x7f060069, one value per field in
     * declaration order. A field added anywhere in the class needs a value not already used, since
     * a shared value would make two names stand for the same entry.
     */
    public static final int banner_ad_btn_height=0x7f06004f;
    public static final int banner_ad_btn_maring_right=0x7f060050;
    public static final int banner_ad_btn_maring_top_bottom=0x7f060051;
    public static final int banner_ad_btn_text_size=0x7f060052;
    public static final int banner_ad_btn_width=0x7f060053;
    public static final int banner_ad_card_width=0x7f060054;
    public static final int banner_ad_close_margin_bottom=0x7f060055;
    public static final int banner_ad_close_margin_right=0x7f060056;
    public static final int banner_ad_close_margin_top=0x7f060057;
    public static final int banner_ad_desc_margin_bottom=0x7f060058;
    public static final int banner_ad_desc_margin_top=0x7f060059;
    public static final int banner_ad_desc_text_size=0x7f06005a;
    public static final int banner_ad_has_close_height=0x7f06005b;
    public static final int banner_ad_height=0x7f06005c;
    public static final int banner_ad_icon_margin_left_right=0x7f06005d;
    public static final int banner_ad_icon_margin_top_bottom=0x7f06005e;
    public static final int banner_ad_icon_width_height=0x7f06005f;
    public static final int banner_ad_layout_title_desc_margin_right=0x7f060060;
    public static final int banner_ad_loading_desc_margin_top=0x7f060061;
    public static final int banner_ad_loading_height=0x7f060062;
    public static final int banner_ad_loading_icon_margin_top=0x7f060063;
    public static final int banner_ad_loading_margin_bottom=0x7f060064;
    public static final int banner_ad_loading_padding_left_right=0x7f060065;
    public static final int banner_ad_loading_text_size=0x7f060066;
    public static final int banner_ad_loading_width=0x7f060067;
    public static final int banner_ad_title_margin_top=0x7f060068;
    public static final int banner_ad_title_text_size=0x7f060069;
    /**
     * The offer wall group stays contiguous from 0x7f0600a4 through 0x7f0600c4 only when the
     * values set in the static block are counted. For example, 0x7f0600ab and 0x7f0600ac fill the
     * slots between title_text_size at 0x7f0600aa and topic_4_item_title_height at 0x7f0600ad.
     */
    public static final int duapps_ad_offer_wall2_header_height=0x7f0600a4;
    public static final int duapps_ad_offer_wall2_item_btn_text_size=0x7f0600a5;
    public static final int duapps_ad_offer_wall2_item_desc_text_size=0x7f0600a6;
    public static final int duapps_ad_offer_wall2_item_title_text_size=0x7f0600a7;
    public static final int duapps_ad_offer_wall2_tab_height=0x7f0600a8;
    public static final int duapps_ad_offer_wall2_tab_text_size=0x7f0600a9;
    public static final int duapps_ad_offer_wall2_title_text_size=0x7f0600aa;
    /**
     * Blank final: the compiler accepts it only because the static block assigns it exactly once,
     * and removing that assignment or adding a second one is a compile error. Unlike the
     * initialized fields, its value is not inlined into other classes at compile time. It cannot
     * be used as a switch case label or an annotation value.
     */
    public static final int duapps_ad_offer_wall2_topic_4_item_icon_margin;
    public static final int duapps_ad_offer_wall2_topic_4_item_margin;
    public static final int duapps_ad_offer_wall2_topic_4_item_title_height=0x7f0600ad;
    public static final int duapps_ad_offer_wall2_topic_4_padding;
    public static final int duapps_ad_offer_wall2_topic_6_item_icon_margin;
    public static final int duapps_ad_offer_wall2_topic_6_item_margin;
    public static final int duapps_ad_offer_wall2_topic_6_item_title_height=0x7f0600b1;
    public static final int duapps_ad_offer_wall2_topic_6_padding;
    public static final int duapps_ad_offer_wall2_topic_banner_height=0x7f0600b3;
    public static final int duapps_ad_offer_wall2_topic_banner_img_height=0x7f0600b4;
    public static final int duapps_ad_offer_wall2_topic_banner_padding=0x7f0600b5;
    public static final int duapps_ad_offer_wall2_topic_list_item_icon_margin=0x7f0600b6;
    public static final int duapps_ad_offer_wall2_topic_list_item_icon_size=0x7f0600b7;
    public static final int duapps_ad_offer_wall2_topic_list_item_margin=0x7f0600b8;
    public static final int duapps_ad_offer_wall2_topic_list_padding=0x7f0600b9;
    public static final int duapps_ad_offer_wall2_topic_text_size=0x7f0600ba;
    /**
     * The older offer wall entries continue the same run straight after the offer_wall2 ones, from
     * 0x7f0600bb to 0x7f0600c4, with no blank fields among them.
     */
    public static final int duapps_ad_offer_wall_item_des_line_spacing_extra=0x7f0600bb;
    public static final int duapps_ad_offer_wall_item_icon_height=0x7f0600bc;
    public static final int duapps_ad_offer_wall_item_icon_width=0x7f0600bd;
    public static final int duapps_ad_offer_wall_loading_height=0x7f0600be;
    public static final int duapps_ad_offer_wall_loading_pb_size=0x7f0600bf;
    public static final int duapps_ad_offer_wall_loading_tip_margin_bottom=0x7f0600c0;
    public static final int duapps_ad_offer_wall_loading_tip_margin_top=0x7f0600c1;
    public static final int duapps_ad_offer_wall_loading_tip_text_size=0x7f0600c2;
    public static final int duapps_ad_offer_wall_more_footer_right_margin=0x7f0600c3;
    public static final int duapps_ad_offer_wall_more_footer_text_size=0x7f0600c4;
    /**
     * The interstitial group spans 0x7f0600d1 to 0x7f0600f3, and seven of its fields take their
     * values from the static block instead of their declarations.
     */
    public static final int interstitial_action_height_big=0x7f0600d1;
    public static final int interstitial_action_height_normal=0x7f0600d2;
    public static final int interstitial_close_size=0x7f0600d3;
    /**
     * Another blank final, whose value 0x7f0600d4 lands between interstitial_close_size at
     * 0x7f0600d3 and interstitial_normal_card_x_line_length at 0x7f0600d5, keeping the group's run
     * unbroken.
     */
    public static final int interstitial_land_media_content_height;
    public static final int interstitial_normal_card_x_line_length=0x7f0600d5;
    public static final int interstitial_normal_land_card_btn_margin=0x7f0600d6;
    public static final int interstitial_normal_land_card_btn_max_width=0x7f0600d7;
    public static final int interstitial_normal_land_card_content_height=0x7f0600d8;
    public static final int interstitial_normal_land_card_land_margin;
    public static final int interstitial_normal_land_card_land_margin_negative=0x7f0600da;
    public static final int interstitial_normal_land_card_min_width;
    public static final int interstitial_normal_land_card_port_margin;
    public static final int interstitial_normal_land_card_x_line_margin_top=0x7f0600dd;
    public static final int interstitial_normal_land_card_x_margin_top=0x7f0600de;
    public static final int interstitial_normal_port_card_content_margin=0x7f0600df;
    public static final int interstitial_normal_port_card_icon_size=0x7f0600e0;
    public static final int interstitial_normal_port_card_margin;
    public static final int interstitial_normal_port_card_padding;
    public static final int interstitial_normal_port_card_x_line_margin_end=0x7f0600e3;
    public static final int interstitial_normal_port_card_x_margin_end=0x7f0600e4;
    public static final int interstitial_screen_land_btn_max_width=0x7f0600e5;
    public static final int interstitial_screen_land_btn_padding=0x7f0600e6;
    public static final int interstitial_screen_land_close_margin=0x7f0600e7;
    public static final int interstitial_screen_land_content_height=0x7f0600e8;
    public static final int interstitial_screen_land_content_padding=0x7f0600e9;
    public static final int interstitial_screen_land_icon_margin=0x7f0600ea;
    public static final int interstitial_screen_land_icon_size=0x7f0600eb;
    public static final int interstitial_screen_port_close_margin=0x7f0600ec;
    public static final int interstitial_screen_port_content_margin;
    public static final int interstitial_screen_port_icon_size=0x7f0600ee;
    public static final int interstitial_screen_port_star_margin=0x7f0600ef;
    public static final int interstitial_screen_port_star_size=0x7f0600f0;
    public static final int interstitial_text_size_btn=0x7f0600f1;
    public static final int interstitial_text_size_desc=0x7f0600f2;
    public static final int interstitial_text_size_title=0x7f0600f3;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each assignment fills the one gap its blank field leaves in its group. Because these
        // fields are not constants, code in another class that reads one of them triggers
        // initialization of this class first and so always sees the assigned value.
        duapps_ad_offer_wall2_topic_4_item_icon_margin=0x7f0600ab;
        duapps_ad_offer_wall2_topic_4_item_margin=0x7f0600ac;
        duapps_ad_offer_wall2_topic_4_padding=0x7f0600ae;
        duapps_ad_offer_wall2_topic_6_item_icon_margin=0x7f0600af;
        duapps_ad_offer_wall2_topic_6_item_margin=0x7f0600b0;
        duapps_ad_offer_wall2_topic_6_padding=0x7f0600b2;
        // The interstitial assignments follow the offer wall ones. Their order does not change any
        // result, since no assignment reads another field.
        interstitial_land_media_content_height=0x7f0600d4;
        interstitial_normal_land_card_land_margin=0x7f0600d9;
        interstitial_normal_land_card_min_width=0x7f0600db;
        interstitial_normal_land_card_port_margin=0x7f0600dc;
        interstitial_normal_port_card_margin=0x7f0600e1;
        interstitial_normal_port_card_padding=0x7f0600e2;
        interstitial_screen_port_content_margin=0x7f0600ed;
    }
}
