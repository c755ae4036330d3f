/*
 * Process-wide factory for WebAdItem ad providers that holds the application context. Shared ads
 * are cached by id, so callers asking for the same shared id get one instance. Unshared requests
 * always build a fresh one.
 */
package ads.core;

import android.content.Context;
import android.util.SparseArray;

public class AdObjectFactory {

    public static AdObjectFactory instance;
    public Context context;
    public SparseArray<AdProvider> adCache = new SparseArray();

    public AdObjectFactory(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument, so the first caller fixes the application context
     * for the whole process.
     */
    public static AdObjectFactory getInstance(Context context) {
        synchronized (AdObjectFactory.class) {
            if (instance == null)
                instance = new AdObjectFactory(context.getApplicationContext());
            return instance;
        }
    }

    /**
     * A cached hit returns the first ad built for that id, even if type or tag now differ.
     */
    public AdProvider createAd(int id, int type, boolean shared,
                               String tag) {
        if (!shared)
            return new WebAdItem(this.context, id, type, tag);

        synchronized (this.adCache) {
            if (this.adCache.indexOfKey(id) >= 0)
                return this.adCache.get(id);

            AdProvider ad = new WebAdItem(this.context, id, type, tag);
            adCache.put(id, ad);
            return ad;
        }
    }
}
