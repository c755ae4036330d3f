/*
 * Content observer that passes each change with a non-null URI to its ProviderWatcher, on the
 * handler given to the constructor; changes without a URI are ignored.
 */
package ads.core;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class UriChangeObserver extends ContentObserver {

    public ProviderWatcher owner;

    public UriChangeObserver(ProviderWatcher owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (null == uri) {
            return;
        }

        ProviderWatcher.onUriChanged(this.owner, uri);
    }
}
