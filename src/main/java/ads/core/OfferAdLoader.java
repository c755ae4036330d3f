/*
 * Requests offer items over the network, keeps up to five in a synchronized list and hands them
 * out one at a time as NativeAdController instances. setActive sends a request only when the
 * network is up, ads are allowed, no usable item is cached and no request is in flight.
 * requestCallback either fills the list or reports a failure through the inherited callback.
 * createAd and countCachedAds both discard invalid entries as they go. Every access to the list
 * happens inside a block holding the list's own lock, because loops over a synchronized list are
 * not atomic on their own.
 */
package ads.core;

import android.content.Context;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ads.core.nativead.model.LoadedAd;

public class OfferAdLoader extends AdLoader<LoadedAd> {
    /**
     * LinkedList keeps the remove(0) calls in createAd cheap; the synchronized blocks below lock
     * on this wrapper.
     */
    public final List<AdItem> ads = Collections.synchronizedList(new LinkedList<>());

    public ValueCallback<AppListResult> requestCallback = new ValueCallback<AppListResult>() {
        @Override
        public final void onSuccess(int status, AppListResult result) {
            // Only status 200 with a non-null result counts as a response; anything else is
            // treated as NO_FILL.
            if (status == 200 && result != null) {
                OfferAdLoader.this.loading = false;
                List<AdItem> items = result.items;
                // An empty list is reported, then sent through onFailure with NO_FILL, so failed
                // and loading are set there as well.
                if (items.size() <= 0) {
                    AdReporter.reportNcbn(OfferAdLoader.getContext(OfferAdLoader.this), placement);
                    AdLoadError error = AdLoadError.NO_FILL;
                    this.onFailure(error.code, error.message);
                } else {
                    synchronized (ads) {
                        // Clearing first replaces the previous batch instead of appending to it;
                        // for example, 8 returned items leave items 0 to 4 cached.
                        ads.clear();

                        // Keep at most five offers
                        for (int index = 0; index < items.size() && index < 5; ++index) {
                            ads.add(items.get(index));
                        }

                        ads.size();
                    }
                }
            } else {
                AdLoadError error = AdLoadError.NO_FILL;
                this.onFailure(error.code, error.message);
            }

        }

        @Override
        public final void onFailure(int code, String message) {
            // Sets failed and clears loading before notifying, and sends no notification once
            // cancelled is set.
            OfferAdLoader.this.failed = true;
            OfferAdLoader.this.loading = false;
            if (!OfferAdLoader.this.cancelled && OfferAdLoader.this.callback != null) {
                OfferAdLoader.this.callback.onLoadFailed(new AdLoadError(code, message));
            }

        }

        @Override
        public final void onStart() {
            // While loading is true, setActive will not send a second request; success or
            // onFailure clears it.
            OfferAdLoader.this.loading = true;
            OfferAdLoader.this.loaded = true;
        }
    };

    public OfferAdLoader(Context context, int placement, long timeout, String key) {
        super(context, placement, timeout, key);
    }

    public static Context getContext(OfferAdLoader loader) {
        return loader.context;
    }

    /**
     * Stores active for the inherited callback, then decides whether to fetch. Nothing happens
     * when the network is down. When ads are not allowed, the loader fails with NOT_ALLOWED.
     * Otherwise it requests only when no usable item remains.
     */
    @Override
    public final void setActive(boolean active) {
        this.active = active;
        Context context = super.context;

        if (AdUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isAdAllowed(context.getApplicationContext())) {
                // countCachedAds also removes stale entries, so this count covers only usable
                // items.
                int count = countCachedAds();
                if (count <= 0) {
                    if (!this.loading) {
                        AdRequestManager.getInstance(context).requestAds(placement, this.requestCallback, "b");
                    }
                } else {
                    countCachedAds();
                }
            } else {
                this.failed = true;
                this.loading = false;
                LoadedAdListener listener = this.callback;
                if (listener != null) {
                    listener.onLoadFailed(AdLoadError.NOT_ALLOWED);
                }
            }
        }
    }

    public static String getTag() {
        return "p3";
    }

    @Override
    public final int getAdType() {
        return 1;
    }

    /**
     * Takes items from the head until one passes isValid, dropping null and invalid ones; for
     * example, [invalid, valid, valid] returns the second item and leaves one. Every call reports
     * OK or FAIL, and a found item is wrapped with this loader's callback and key.
     */
    @Override
    public final NativeAdController createAd() {
        Context context = super.context;
        if (!NetworkUtils.isAdAllowed(context.getApplicationContext())) {
            return null;
        } else {
            AdItem item;
            synchronized (this.ads) {
                item = null;
                while (this.ads.size() > 0) {
                    item = this.ads.remove(0);
                    if (item != null && item.isValid()) {
                        break;
                    }
                    item = null;
                }
            }

            AdReporter.reportNcbgr(context, item == null ? "FAIL" : "OK", this.placement);
            return item != null ? new NativeAdController(context, item, callback, this.key) : null;
        }
    }

    /**
     * Counts and keeps items that are valid and either not installed or have openType 2. Every
     * other entry, nulls included, is removed from the list. When ads are not allowed it returns 0
     * and leaves the list untouched.
     */
    @Override
    public final int countCachedAds() {
        Context context = super.context;
        int size = 0;
        if (NetworkUtils.isAdAllowed(context.getApplicationContext())) {
            synchronized (this.ads) {
                Iterator<AdItem> iterator = this.ads.iterator();

                while (iterator.hasNext()) {
                    AdItem item = iterator.next();
                    if (item != null) {
                        String installedCheck = item.packageName;
                        // Installed apps only count when the item allows them
                        if ((!AdUtils.isPackageInstalled(context, installedCheck) || item.openType == 2) && item.isValid()) {
                            ++size;
                            continue;
                        }
                    }
                    // Reached for null items and for items that fail the check, because items that
                    // are kept skip this line through continue.
                    iterator.remove();
                }
            }
        }
        return size;
    }

}
