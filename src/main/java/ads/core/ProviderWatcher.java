/*
 * Keeps one watcher per process, built with the application context so the singleton holds no
 * activity. onUriChanged reads the three query parameters of a change URI and passes them to every
 * listener in the order they were added.
 */
package ads.core;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches download events that another app announces as changes under WATCH_URI, each change URI
 * carrying the package ("pack"), the time ("ts") and the event id ("eid") as query parameters.
 */
public final class ProviderWatcher {
    public static final Uri WATCH_URI = Uri.parse("content://ads.core.monitor/events");

    private static ProviderWatcher instance;

    public final Context context;
    public final ContentObserver observer = new UriChangeObserver(this, new Handler(Looper.getMainLooper()));
    /**
     * Copy-on-write lets a listener be added while onUriChanged is iterating without an exception;
     * that loop still sees the older list.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    private ProviderWatcher(Context context) {
        this.context = context;
    }

    public static synchronized ProviderWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderWatcher(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public static void onUriChanged(ProviderWatcher watcher, Uri uri) {
        String pack = uri.getQueryParameter("pack");
        String timestamp = uri.getQueryParameter("ts");
        String eventId = uri.getQueryParameter("eid");
        for (ChangeListener listener : watcher.listeners) {
            // A missing pack arrives as an empty string, but a missing ts or eid arrives as null.
            listener.onChanged(pack == null ? "" : pack, timestamp, eventId);
        }
    }
}
