package ads.core;

import android.content.Context;

/**
 * Source "dlh": the server's ads of level "high", kept and handed out as NativeAdPreloader2 does
 * with its own ("normal") ones.
 */
public class NativeAdLoader2 extends NativeAdPreloader2 {
    public NativeAdLoader2(Context context, int placement, long timeout, String key) {
        super(context, placement, timeout, key);
        this.level = "high";
    }
}
