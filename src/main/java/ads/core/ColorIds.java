package ads.core;

import valvovex.recoverdeletdcontact.R;

/**
 * Colour ids of the SDK's views.
 */
public final class ColorIds {
    public static final int cpm_interstitial_text_color_black = R.color.cpm_interstitial_text_color_black;
}
