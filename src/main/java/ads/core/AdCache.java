/*
 * Keeps loaded ads by integer position in a single lazily created instance; putAd stores or
 * replaces the ad at a position and takeAd hands it out, both locking on the class object.
 */
package ads.core;

import android.util.SparseArray;

import ads.core.nativead.model.LoadedAd;

public class AdCache {
    public SparseArray<LoadedAd> adsByPosition = new SparseArray<>();

    public static AdCache instance;

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }

        return instance;
    }

    /**
     * Reading and removing happen under one lock, so each stored ad goes to one caller; an empty
     * position returns null.
     */
    public final LoadedAd takeAd(int position) {
        synchronized (AdCache.class) {
            LoadedAd ad = adsByPosition.get(position);
            adsByPosition.remove(position);
            return ad;
        }
    }

    public final void putAd(int position, LoadedAd ad) {
        synchronized (AdCache.class) {
            adsByPosition.put(position, ad);
        }
    }
}
