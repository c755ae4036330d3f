/*
 * Loads one ad for a slot from a priority-ordered list of ad source loaders, waiting on a
 * background thread until one has an ad ready, all fail, or a timeout passes. The constructor
 * builds order from the slot's priority config, fills caches with one AdLoader per source, takes
 * the overall timeout, points every loader at the inner QueueCallback and starts the "adRequest"
 * thread. load resets the loaders, staggers their retryDelay and sends message 100, which runs
 * awaitLoad there; loader failures come back through QueueCallback.onError and may send message
 * 101 to top up later sources through preload. Results reach the LoadedAdListener on the main
 * thread.
 */
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WebAdItem implements Handler.Callback, AdProvider {
    public static final String TAG = WebAdItem.class.getSimpleName();
    public LoadedAdListener listener;
    public int slotId;
    public final String placement;

    /**
     * Keyed by the same source names as order.
     */
    public ConcurrentHashMap<String, AdLoader<LoadedAd>> caches = new ConcurrentHashMap<>();
    /**
     * awaitLoad reports UNKNOWN and stops as soon as it sees this true; load resets it to false.
     */
    public volatile boolean cancelled;
    /**
     * deliverFromCache acts only while this is true and clears it, so one setting serves a cached
     * ad at most once.
     */
    public boolean refresh;
    /**
     * Total wait budget in milliseconds from fillAdSources; awaitLoad stops at it and load derives
     * each source's retryDelay from it.
     */
    public long timeout;
    /**
     * Also the monitor for every loop over it and for awaitLoad's wait.
     */
    public List<String> order = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by load and cleared on the main thread after a result reaches the listener; while true,
     * further load calls return at once.
     */
    public volatile boolean loading;
    /**
     * Sources seen failing during the current load; load clears it.
     */
    public List<String> completed = Collections.synchronizedList(new ArrayList<String>());
    public Context context;
    public LoaderListener resultListener = new QueueCallback();

    public Handler handler;
    public PriorityConfig settings;
    public HandlerThread thread;

    public WebAdItem(Context context, int sid, int preloadCount, String placement) {
        this.context = context;
        this.slotId = sid;
        this.placement = placement;
        // The third argument is true only for the "offerwall" placement.
        settings = AdConfigCache.getInstance(context).getConfig(slotId, true, TextUtils.equals(placement, "offerwall"));
        List<String> priorities = settings.priorities;
        if (AdConfigStore.getInstance(context).nativeSids.contains(slotId)) {
            order.addAll(AdSourceHelper.filterNativeSources(priorities, context, slotId));
        } else {
            order.addAll(AdSourceHelper.filterSources(priorities, context, slotId, placement));
        }
        // fillAdSources fills caches and returns the timeout; bindListeners must come after it,
        // since it only reaches loaders already in caches.
        this.timeout = AdSourceHelper.fillAdSources(context, sid, preloadCount, order, caches, placement);
        bindListeners();
        // Because the handler's callback is this object, handleMessage runs on this background
        // thread.
        thread = new HandlerThread("adRequest", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 100 starts the wait and 101 tops up one source; removing queued copies first collapses a
        // burst into one run.
        switch (msg.what) {
            case 100:
                handler.removeMessages(100);
                try {
                    // This blocks the thread until a result, so 101 messages queue behind it
                    // meanwhile.
                    awaitLoad();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;

            case 101:
                handler.removeMessages(101);
                String name = (String) msg.obj;
                if (hasCache(name)) {
                    AdLoader<LoadedAd> adLoader = caches.get(name);
                    final int count = adLoader.countCachedAds();
                    // For example, getAdType() 3 with 1 cached gives reload 2, so the loader is
                    // marked cancelled and preload asks later sources for 2.
                    int reload = adLoader.getAdType() - count;
                    if (reload > 0) {
                        adLoader.cancelled = true;
                        preload(reload, adLoader);
                    }
                }
                break;
        }
        return false;
    }

    public final void bindListeners() {
        synchronized (order) {
            for (String key: order) {
                if (hasCache(key)) {
                    AdLoader<LoadedAd> adLoader = caches.get(key);
                    adLoader.listener = resultListener;
                }
            }
        }
    }

    /**
     * Walks forward from the source after the current loader's retryCount, activating each source
     * not yet loaded and sending it a 101 message after settings.getInterval(key); count drops by
     * that source's getAdType(). Each step reads the retryCount of the loader just visited. It
     * stops at the end of order, an empty key, a missing loader, or count at or below 0; with
     * count 2 and getAdType() 1, count becomes 1 and the walk continues.
     */
    public final void preload(int count, AdLoader adLoader) {
        while (count > 0) {
            final int i = adLoader.retryCount;
            if (i == order.size() - 1) {
                break;
            }

            final String key = order.get(i + 1);
            if (TextUtils.isEmpty(key)) {
                break;
            }
            adLoader = caches.get(key);
            if (adLoader == null) break;

            if (!adLoader.loaded) {
                adLoader.setActive(true);
                long delay = settings.getInterval(key);
                Message message = handler.obtainMessage();
                message.what = 101;
                message.obj = key;
                handler.sendMessageDelayed(message, delay);
                count -= adLoader.getAdType();
                if (count <= 0) break;
            }
        }
    }

    /**
     * Uses the first source in priority order that has cached ads; if its createAd returns null,
     * no other source is tried and null is returned.
     */
    public final LoadedAd takeAd() {
        LoadedAd ad = null;
        synchronized (order) {
            for (String name: order) {
                AdLoader<LoadedAd> adLoader = caches.get(name);
                if (adLoader != null && adLoader.countCachedAds() > 0) {
                    ad = adLoader.createAd();
                    break;
                }
            }
        }
        return ad;
    }

    @Override
    public boolean hasCachedAd() {
        synchronized (order) {
            for (String name : order) {
                AdLoader<LoadedAd> adLoader = caches.get(name);
                if (adLoader != null && adLoader.countCachedAds() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setListener(LoadedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when an ad reached resultListener.onSuccess; a null from createAd moves on
     * to the next source.
     */
    public final boolean deliverFromCache() {
        if (!refresh) return false;
        refresh = false;
        synchronized (order) {
            for (String key : order) {
                if (hasCache(key)) {
                    AdLoader<LoadedAd> adLoader = caches.get(key);
                    if (adLoader.countCachedAds() > 0) {
                        LoadedAd ad = adLoader.createAd();
                        if (ad != null) {
                            resultListener.onSuccess(ad);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final boolean hasCache(String key) {
        return caches.containsKey(key) && caches.get(key) != null;
    }

    /**
     * Polls sources in priority order, waiting 10 ms per source while holding order's monitor. It
     * ends on the first of: cancellation, elapsed time past timeout, every loader in caches having
     * failed, or a source with a cached ad once elapsed exceeds its retryDelay.
     */
    public final void awaitLoad() throws InterruptedException {
        final long start = SystemClock.elapsedRealtime();
        long elapsed;
        boolean loaded = false;
        while (!loaded) {
            synchronized (order) {
                for (String key : order) {
                    if (cancelled) {
                        resultListener.onError(EmptyResult.INSTANCE, AdLoadError.UNKNOWN);
                        loaded = true;
                        break;
                    }
                    // wait releases the monitor, so other threads can change order and completed
                    // during the pause.
                    order.wait(10);
                    if ((elapsed = SystemClock.elapsedRealtime() - start) > timeout) {
                        resultListener.onError(EmptyResult.INSTANCE, AdLoadError.TIMEOUT);
                        loaded = true;
                        break;
                    } else {
                        if (completed.contains(key)) continue;
                        if (!caches.containsKey(key) && caches.get(key) == null) continue;
                        AdLoader<LoadedAd> adLoader = caches.get(key);
                        if (adLoader.failed) {
                            // On a failure, each later source takes the retryDelay of the one
                            // before it. With delays 0, 400 and 700, a failure of the first makes
                            // them 0, 0 and 400, so the next source may deliver at once.
                            final int i = order.indexOf(key);
                            final int skip = order.size() - 1;
                            if (i != skip) {
                                AdLoader<LoadedAd> currentAdLoader, nextAdLoader;
                                for (int j = skip; j > i; j--) {
                                    final int target = j  - 1;
                                    if (target >= 0) {
                                        String current = order.get(j);
                                        String next = order.get(target);
                                        currentAdLoader = caches.get(current);
                                        nextAdLoader = caches.get(next);
                                        if (currentAdLoader != null && nextAdLoader != null) {
                                            currentAdLoader.retryDelay = nextAdLoader.retryDelay;
                                        }
                                    }
                                }
                            }
                            if (!completed.contains(key)) {
                                completed.add(key);
                            }
                            // Polling goes on until as many keys have failed as caches holds.
                            if (completed.size() != caches.keySet().size()) {
                                continue;
                            }

                            // Only "download" and "dlh" are excluded from other; when no other
                            // source exists, the reported error is the DownloadAdLoader's
                            // lastError if it failed with one, otherwise UNKNOWN.
                            int other = 0;
                            AdLoadError error = AdLoadError.UNKNOWN;
                            for (String name: caches.keySet()) {
                                if (TextUtils.equals(name, "download")) {
                                    // The "download" entry is cast to DownloadAdLoader, so any
                                    // other loader type under that key throws here.
                                    DownloadAdLoader preloader = (DownloadAdLoader) caches.get(name);
                                    if (preloader.failed && preloader.lastError != null) {
                                        error = preloader.lastError;
                                    }
                                }
                                if (TextUtils.equals(name, "download") || TextUtils.equals(name, "dlh")) {
                                    continue;
                                } else {
                                    other++;
                                }
                            }
                            if (other == 0) {
                                resultListener.onError(EmptyResult.INSTANCE, error);
                            } else {
                                resultListener.onError(EmptyResult.INSTANCE, AdLoadError.UNKNOWN);
                            }
                            loaded = true;
                            break;
                        } else {
                            // With nothing cached yet, a loader neither loading nor loaded is set
                            // inactive, and polling continues.
                            final int count = adLoader.countCachedAds();
                            if (count <= 0) {
                                if (!adLoader.loading && !adLoader.loaded) {
                                    adLoader.setActive(false);
                                }
                                continue;
                            }
                            // A source with an ad still waits for its retryDelay: with delays 0,
                            // 400 and 700, an ad from the second source at 250 ms is held until
                            // past 400 unless the first delivers earlier.
                            final boolean readyState = elapsed > caches.get(key).retryDelay && elapsed < timeout;
                            if (readyState) {
                                LoadedAd ad = adLoader.createAd();
                                if (ad == null) {
                                    continue;
                                }
                                resultListener.onSuccess(ad);
                                loaded = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: network, a non-empty order, then the loading flag. The first two report
     * through resultListener, so they reach the listener on the main thread.
     */
    public void load() {
        if (!AdUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.hasNetworkPermission(context)) {
                resultListener.onError(EmptyResult.INSTANCE, AdLoadError.NO_NETWORK);
            } else {
                resultListener.onError(EmptyResult.INSTANCE, AdLoadError.NETWORK_RESTRICTED);
            }
            return;
        }

        if (order.size() == 0) {
            resultListener.onError(EmptyResult.INSTANCE, AdLoadError.NO_PLACEMENTS);
            return;
        }

        if (loading) return;

        cancelled = false;
        loading = true;

        // When a cached ad is delivered, no background wait starts; loading is cleared once
        // onSuccess has run.
        final boolean delivered = deliverFromCache();
        if (!delivered) {
            completed.clear();
            long time = this.timeout;
            synchronized (order) {
                // Walking from the last source to the first, time drops by each loader's own
                // timeout and the first source gets 0. With timeout 1000 and loader timeouts of
                // 300, the delays become 0, 400 and 700.
                for (int i = order.size() - 1; i >= 0; i--) {
                    AdLoader<LoadedAd> adLoader;
                    String key = order.get(i);
                    if (hasCache(key)) {
                        adLoader = caches.get(key);
                        adLoader.failed = false;
                        adLoader.loaded = false;
                        if (i == 0) {
                            adLoader.retryDelay = 0;
                        } else {
                            adLoader.retryDelay = time -= adLoader.timeout;
                        }
                    }
                }
            }
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Results carrying EmptyResult come from this class and are passed to the listener on the main
     * thread; errors from an individual loader instead top that loader up.
     */
    private class QueueCallback implements LoaderListener {

        @Override
        public final void onSuccess(final LoadedAd ad) {
            if (UiThread.isMainThread()) {
                if (listener != null) {
                    listener.onItemReady(ad);
                }
                // loading is cleared only after the listener call, so load stays blocked until the
                // result has been handled.
                loading = false;
            } else {
                Runnable task = new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null)  {
                            listener.onItemReady(ad);
                        }
                        loading = false;
                    }
                };
                UiThread.mainHandler.post(task);
            }
        }

        @Override
        public final void onError(AdLoader result, final AdLoadError error) {
            if (EmptyResult.INSTANCE.equals(result)) {
                if (UiThread.isMainThread()) {
                    if (listener != null) {
                        listener.onLoadFailed(error);
                    }
                    loading = false;
                } else {
                    Runnable task = new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onLoadFailed(error);
                            }

                            loading = false;
                        }
                    };
                    UiThread.mainHandler.post(task);
                }
                return;
            }

            // For example, getAdType() 2 with 0 cached gives 2, handed to preload to try later
            // sources.
            int required = result.getAdType() - result.countCachedAds();
            if (required > 0) {
                preload(required, result);
            }
        }

        /**
         * Posts even when already on the main thread, so onAdClicked always runs later, never
         * inline.
         */
        public final void onAdClicked() {
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    if (listener != null)  {
                        listener.onAdClicked();
                    }
                }
            };
            UiThread.mainHandler.post(task);
        }
    }
}
