/*
 * Base receiver that holds a fixed identifier and a context slot used later for unregistering. Its
 * static sender tags each local broadcast with an identifier under "broadcastIdentifier", and
 * subclasses match that against their own before acting.
 */
package app.ads.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.Objects;

/**
 * 带有标记ID的广播接收器基础类
 *
 */
public abstract class IdentifiedReceiver extends BroadcastReceiver {

    //广播标记ID
    public final long identifier;
    //用于解注册广播
    public Context context;

    public IdentifiedReceiver(final long identifier) {
        super();
        this.identifier = identifier;
    }

    public static void sendBroadcast(final Context context, final long identifier, final String action) {
        Objects.requireNonNull(context, "context cannot be null");
        Objects.requireNonNull(action, "action cannot be null");
        final Intent intent = new Intent(action);
        // This key must match the one subclasses read, or every broadcast would look foreign to
        // them.
        intent.putExtra("broadcastIdentifier", identifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

}
