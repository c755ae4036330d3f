/*
 * Lazily created, process-wide holder of the current web ad's state, which TouchClickListener and
 * WebPageClient read and update. It keeps the click debounce time, the last reported ad id, the
 * first loaded URL and the listener.
 */
package ads.core;

import android.content.Context;

public class WebAdController {

    public static WebAdController instance;

    public Context context;
    public String targetUrl;
    public Object pageState;
    public AdItem adData;
    public long lastClickTime;
    public long lastDisplayed;
    public String loadedUrl;
    public CloseCallback listener;

    public static WebAdController getInstance() {
        if(instance == null) {
            synchronized(WebAdController.class) {
                if(instance == null) {
                    instance = new WebAdController();
                }
            }
        }

        return instance;
    }

    // Log tag
    public static String getTag() {
        return "j2";
    }

}
