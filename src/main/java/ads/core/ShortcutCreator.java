/*
 * Runnable that pins or updates the launcher shortcut described by a ShortcutData. With the
 * install-shortcut permission held, it reports the shortcut id through AdReporter. On Android O
 * and later it uses ShortcutManager: a shortcut already pinned with the same id is updated, and on
 * success ShortcutUpdateNotifier is posted to the main thread; otherwise a pin request is made
 * with a StateReceiver broadcast as its callback. Before O it sends the legacy uninstall and
 * install broadcasts, using the name kept in "_toolbox_prefs" to remove an earlier copy. Without
 * the permission it only asks for it, and only when the context is an Activity.
 */
package ads.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * Pins or updates a launcher shortcut, requesting the install permission first if it is missing.
 */
public final class ShortcutCreator implements Runnable {

    public final ShortcutData info;
    public final Context context;

    public ShortcutCreator(Context context, ShortcutData info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final ShortcutData info = this.info;
        try {
            // Every branch depends on this check, and any exception thrown below is caught and
            // printed at the end, so the caller never sees a failure.
            boolean permissionGranted = ContextCompat.checkSelfPermission(context, "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                AdReporter.reportScie(context, info.id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                    // When pinning is unsupported nothing happens; there is no fallback to the
                    // legacy broadcast.
                    boolean supported = shortcutManager.isRequestPinShortcutSupported();
                    if (supported) {
                        Intent intent = ShortcutData.launchIntent(context, info);

                        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, info.id)
                                .setIcon(Icon.createWithBitmap(info.icon))
                                .setShortLabel(info.shortLabel)
                                .setLongLabel(info.longLabel)
                                .setIntent(intent)
                                .build();

                        Intent i = new Intent(context, StateReceiver.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one
                        // PendingIntent, so the StateReceiver callback carries no per-shortcut
                        // data.
                        PendingIntent cb = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        boolean contains = false;
                        // Only pinned shortcuts are checked; a dynamic shortcut with the same id
                        // does not count as existing.
                        List<ShortcutInfo> existingShortcuts = shortcutManager.getPinnedShortcuts();
                        for (ShortcutInfo existed: existingShortcuts) {
                            if (existed.getId().equals(shortcut.getId())) {
                                contains = true;
                                break;
                            }
                        }
                        if (contains) {
                            // updateShortcuts returns false when the app is rate-limited; then no
                            // notice is posted, and either way no new pin request is made.
                            boolean updated = shortcutManager.updateShortcuts(Arrays.asList(shortcut));
                            if (updated) {
                                final String label = info.longLabel;
                                new Handler(Looper.getMainLooper()).post(new ShortcutUpdateNotifier(context, label));
                            }
                            return;
                        }

                        shortcutManager.requestPinShortcut(shortcut, cb.getIntentSender());
                    }
                } else {
                    Intent shortcut = ShortcutData.launchIntent(context, info);
                    Intent intent = new Intent();
                    intent.putExtra("duplicate", false);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, info.icon);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
                    final String id = info.id;
                    // An empty or missing stored name means no uninstall broadcast is sent.
                    String oldName = context.getSharedPreferences("_toolbox_prefs", Context.MODE_PRIVATE).getString(id, "");
                    boolean exists = !TextUtils.isEmpty(oldName);
                    if (exists) {
                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, oldName);
                        // The intent handed to ShortcutInstaller is this same object, so it still
                        // carries this action and the old name whenever an earlier copy existed.
                        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                        context.sendBroadcast(intent);
                    }

                    // The install is posted 100 ms later on its own thread so it follows the
                    // uninstall broadcast; the thread quits after it.
                    HandlerThread thread = new HandlerThread("sci");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    Runnable installTask = new ShortcutInstaller(intent, info, context);
                    handler.postDelayed(installTask, 100);
                    // Both tasks use the same delay, and messages due at the same time run in
                    // posting order, which keeps quitSafely after the install.
                    handler.postDelayed(thread::quitSafely, 100);
                }
            } else if (context instanceof Activity) {
                // Request code 100 goes back to the Activity's permission callback; this run does
                // not retry, so no shortcut is created on this call.
                ActivityCompat.requestPermissions((Activity) context, new String[] {"com.android.launcher.permission.INSTALL_SHORTCUT"}, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
