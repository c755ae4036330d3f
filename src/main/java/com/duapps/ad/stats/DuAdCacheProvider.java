package com.duapps.ad.stats;

import android.content.Context;
import android.net.Uri;

/**
 * The SDK's cache provider; only its address for now.
 */
public class DuAdCacheProvider {
    public static Uri getUri(Context context, int code) {
        return Uri.parse("content://" + context.getPackageName() + ".DuAdCacheProvider/" + code);
    }
}
