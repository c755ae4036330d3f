package ads.core;

import valvovex.recoverdeletdcontact.R;

/**
 * Drawable ids of the SDK's views.
 */
public final class AdDrawables {
    public static final int cpm_close_icon_bg = R.drawable.cpm_close_icon_bg;
    public static final int close_dark = R.drawable.close_dark;
}
