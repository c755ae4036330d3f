package ads.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in whatever app handles them.
 */
public final class IntentUtils {
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Like openUri, but a link no app handles (a store link without the store) opens nothing. */
    public static void openUriSilently(Context context, Uri uri) {
        try {
            openUri(context, uri);
        } catch (ActivityNotFoundException e) {
        }
    }
}
