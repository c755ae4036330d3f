/*
 * Binds to the advertising-id service of the Play services package, waits for its binder, asks it
 * for the id through AdIdServiceProxy, then unbinds. It throws when the service is missing or does
 * not connect in time.
 */
package ads.identifier;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import ads.core.AdIdServiceProxy;
import ads.core.BinderQueueConnection;

/**
 * Reads the advertising id from the Play services advertising-id service, bound for the one call.
 * Blocks: never call it on the main thread.
 */
public final class AdIdClient {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    public static final long BIND_TIMEOUT_SECONDS = 10;

    public static String getAdInfo(Context context) throws Exception {
        BinderQueueConnection connection = new BinderQueueConnection();
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // A false return means the system found no service to bind, so the caller gets an
        // exception instead of an id.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising-id service not found");
        }
        try {
            // Waits at most BIND_TIMEOUT_SECONDS; null means no binder arrived in that time.
            IBinder binder = connection.binderQueue.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising-id service did not connect");
            }
            return new AdIdServiceProxy(binder).getAdvertisingId();
        } finally {
            // Runs on success, on timeout and on failure alike.
            context.unbindService(connection);
        }
    }
}
