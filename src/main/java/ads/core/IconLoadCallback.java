package ads.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Receives the icon of an action and pins it as a launcher shortcut with the action's labels.
 */
public final class IconLoadCallback {
    public final Context context;
    public final ActionInfo actionInfo;

    public IconLoadCallback(Context context, ActionInfo actionInfo) {
        this.context = context;
        this.actionInfo = actionInfo;
    }

    /** A null icon (not loaded) pins nothing. */
    public void onIconLoaded(Bitmap icon) {
        if (icon == null) {
            return;
        }
        ShortcutData data = new ShortcutData(actionInfo.opUrl, icon, actionInfo.label, actionInfo.subLabel, actionInfo.opUrl);
        new ShortcutCreator(context, data).run();
    }
}
