package ads.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A launcher shortcut: its id, icon, labels and the address it opens.
 */
public final class ShortcutData {
    public final String id;
    public final Bitmap icon;
    public final String shortLabel;
    public final String longLabel;
    public final String url;

    public ShortcutData(String id, Bitmap icon, String shortLabel, String longLabel, String url) {
        this.id = id;
        this.icon = icon;
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.url = url;
    }

    /** What the shortcut starts: a view of its address. */
    public static Intent launchIntent(Context context, ShortcutData data) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
