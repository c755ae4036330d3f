package ads.core;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the legacy launcher broadcast that installs a shortcut, and remembers its name under its
 * id so that a later install removes this one first.
 */
public final class ShortcutInstaller implements Runnable {
    public final Intent intent;
    public final ShortcutData data;
    public final Context context;

    public ShortcutInstaller(Intent intent, ShortcutData data, Context context) {
        this.intent = intent;
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.longLabel);
        context.sendBroadcast(intent);
        NetworkUtils.putString(context, data.id, data.longLabel);
    }
}
