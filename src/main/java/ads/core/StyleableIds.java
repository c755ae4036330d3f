/*
 * Holds two int arrays, filled in the static block, and named index constants for each. The
 * constants run from 0 to the array length minus one: 1 for the two-entry Arc and 14 for the
 * fifteen-entry ShimmerLJYFrameLayout. Each constant is therefore a position within the array
 * whose name it begins with.
 */
package ads.core;

public final class StyleableIds
{
    public static final int ShimmerLJYFrameLayout[];
    public static final int Arc[];
    public static final int Arc_ArcColor = 0;
    public static final int Arc_ArcLevel = 1;
    public static final int ShimmerLJYFrameLayout_dap_angle = 0;
    public static final int ShimmerLJYFrameLayout_dap_auto_start = 1;
    public static final int ShimmerLJYFrameLayout_dap_base_alpha = 2;
    public static final int ShimmerLJYFrameLayout_dap_dropoff = 3;
    public static final int ShimmerLJYFrameLayout_dap_duration = 4;
    public static final int ShimmerLJYFrameLayout_dap_fixed_height = 5;
    public static final int ShimmerLJYFrameLayout_dap_fixed_width = 6;
    public static final int ShimmerLJYFrameLayout_dap_intensity = 7;
    public static final int ShimmerLJYFrameLayout_dap_relative_height = 8;
    public static final int ShimmerLJYFrameLayout_dap_relative_width = 9;
    public static final int ShimmerLJYFrameLayout_dap_repeat_count = 10;
    public static final int ShimmerLJYFrameLayout_dap_repeat_delay = 11;
    public static final int ShimmerLJYFrameLayout_dap_repeat_mode = 12;
    public static final int ShimmerLJYFrameLayout_dap_shape = 13;
    public static final int ShimmerLJYFrameLayout_dap_tilt = 14;

    static 
    {
        // Entry order must match the index constants: Arc_ArcLevel = 1 reads the second Arc entry,
        // so reordering entries shifts every lookup.
        Arc = (new int[] {
            0x7f030000, 0x7f030001
        });
        ShimmerLJYFrameLayout = (new int[] {
            0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f0300bf, 
            0x7f0300c0, 0x7f0300c1, 0x7f0300c2, 0x7f0300c3, 0x7f0300c4
        });
    }


    public StyleableIds()
    {
    }
}
