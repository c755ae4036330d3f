package ads.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * The views the SDK makes for its creatives.
 */
public final class ViewFactory {
    /** A WebView that a creative is preloaded in before its screen opens. */
    public static class ManagedWebView extends WebView {
        public ManagedWebView(Context context) {
            super(context);
        }

        /** Plugins are gone from WebView: nothing to switch. */
        public void setPluginEnabled(boolean enabled) {
        }
    }
}
