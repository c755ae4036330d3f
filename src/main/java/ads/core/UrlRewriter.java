package ads.core;

import android.content.Context;

/**
 * Fills the macros of PlaceholderMacros in an ad's redirect URL: the advertising id and the tag
 * (AdItem.rewriteTag, an app package). A URL without macros comes back unchanged.
 */
public final class UrlRewriter {
    private static UrlRewriter instance;

    public final Context context;

    private UrlRewriter(Context context) {
        this.context = context;
    }

    public static synchronized UrlRewriter getInstance(Context context) {
        if (instance == null) {
            instance = new UrlRewriter(context.getApplicationContext());
        }
        return instance;
    }

    public String rewriteUrl(String url, String tag) {
        if (url == null) {
            return null;
        }
        String[] macros = PlaceholderMacros.getInstance(context).macros;
        String adId = NetworkUtils.getCachedGoogleAdId(context);
        return url.replace(macros[0], adId == null ? "" : adId).replace(macros[1], tag == null ? "" : tag);
    }
}
