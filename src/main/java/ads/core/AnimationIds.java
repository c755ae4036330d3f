/*
 * Fixed int constants, named for banner and offer-wall animations, that other code references by
 * name.
 */
package ads.core;

public final class AnimationIds {

    public static final int banner_enter_bottom = 0x7f01000d;
    public static final int banner_leave_top = 0x7f01000e;
    public static final int duapps_ad_offer_wall_indeterminate_rotate = 0x7f010013;

}
