/*
 * ServiceConnection that hands the connected service's IBinder to another thread through a
 * blocking queue. A thread that binds the service can wait on binderQueue for the binder.
 */
package ads.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class BinderQueueConnection implements ServiceConnection {

    public boolean connected;
    public final BlockingQueue<IBinder> binderQueue;

    /**
     * default ctor
     */
    public BinderQueueConnection() {
        connected = false;
        binderQueue = new LinkedBlockingQueue<>();
    }

    /**
     * IMPLEMENTS: ServiceConnection
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The queue is unbounded, so put does not wait for space. An interrupt is swallowed
            // and the binder is not queued.
            binderQueue.put(iBinder);
        } catch (InterruptedException ep) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {}

}
