/*
 * Sends a local, in-process broadcast for the given action, tagged with a long identifier in the
 * "broadcastIdentifier" extra so that receivers can recognise broadcasts meant for them.
 */
package app.ads.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.Objects;

/**
 * 本地广播接收器框架
 *
 */
public abstract class LocalBroadcastSender extends BroadcastReceiver {
    public static void sendBroadcast(final Context context, final long identifier, final String action) {
        Objects.requireNonNull(context, "context cannot be null");
        Objects.requireNonNull(action, "action cannot be null");
        final Intent intent = new Intent(action);
        // InterstitialReceiver reads this extra and ignores the broadcast unless it equals its own
        // identifier.
        intent.putExtra("broadcastIdentifier", identifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
