/*
 * mainHandler posts work to the main thread; isMainThread is false on any thread without a looper.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread.
 */
public final class UiThread {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
