/*
 * Lazily created shared holder of two placeholder macro tokens; the context passed in is not kept.
 */
package ads.core;

import android.content.Context;

import java.util.WeakHashMap;

public class PlaceholderMacros {

    public static PlaceholderMacros instance;
    public String macros[] = {
            "[ADVERTISING_ID]",
            "[APP_PKG_ID]",
    };

    public String placeholder = "";

    static {
        new WeakHashMap<>();
    }

    /**
     * Double-checked creation, so only the first caller's context reaches the constructor and
     * later calls get that instance.
     */
    public static PlaceholderMacros getInstance(Context context) {
        if(instance == null) {
            synchronized (PlaceholderMacros.class) {
                if(instance == null) {
                    instance = new PlaceholderMacros(context);
                }
            }
        }
        return instance;
    }

    public PlaceholderMacros(Context context) {
    }


}
