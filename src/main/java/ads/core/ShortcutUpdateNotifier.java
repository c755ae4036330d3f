/*
 * Shows label as a short toast when run; run it on a thread with a looper, such as through
 * UiThread.mainHandler.
 */
package ads.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a pinned shortcut was updated.
 */
public final class ShortcutUpdateNotifier implements Runnable {
    public final Context context;
    public final String label;

    public ShortcutUpdateNotifier(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    @Override
    public void run() {
        Toast.makeText(context, label, Toast.LENGTH_SHORT).show();
    }
}
