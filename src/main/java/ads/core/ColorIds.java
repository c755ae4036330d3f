package ads.core;

import valvovex.recoverdeletdcontact.R;

/**
 * Colours the ad views set by id.
 */
public final class ColorIds {
    public static final int cpm_interstitial_text_color_black = R.color.cpm_interstitial_text_color_black;
}
