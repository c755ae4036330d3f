/*
 * Binds a loaded ad item to a tree of views, records a one-time show event and handles clicks and
 * touches on every bound view. registerView puts one shared ClickHandler on each view. The first
 * time it runs, it also writes a show record to the cache provider, logs a JSON show event and
 * fetches the item's click URLs in the background. A static weak map ties each parent view to at
 * most one controller, so binding a view takes it away from its previous owner. A click notifies
 * the listeners, then reports through the ClickTracker either at once or after waiting up to four
 * seconds for a preparse cache broadcast.
 */
package ads.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.stats.DuAdCacheProvider;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONStringer;

import ads.core.nativead.model.LoadedAd;
import ads.core.stats.EventLogger;

public class NativeAdController implements LoadedAd {

    public AdItem adData;
    public Context context;
    /**
     * Static and bound to the main looper, so every instance posts its preparse timeout to the UI
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first registerView that gets past its checks; it gates the show bookkeeping so
     * rebinding views never repeats it, and isRendered returns it.
     */
    public boolean reported;
    /**
     * Synchronized list of every view given the click handler, so clearClickListeners can detach
     * them later.
     */
    public List<View> clickableViews;
    public ClickHandler clickHandler;
    /**
     * Set through setListener and told of clicks after clickCallback, which comes from the
     * constructor.
     */
    public LoadedAdListener listener;
    /**
     * Optional extra touch listener; its return value becomes onTouch's result, and with none set
     * touches are never consumed.
     */
    public View.OnTouchListener touchListener;
    public ClickTracker clickTracker;
    public int position;
    /**
     * Copied into the ClickTracker only when the tracker is first created, so later changes don't
     * reach an existing tracker.
     */
    public AdFormat adStyle;
    public LoadedAdListener clickCallback;
    public String itemType;
    public View anchorView;
    public static String getLogTag() {
        return "n" + '0';
    }

    @Override
    public boolean isRendered() {
        return reported;
    }

    /**
     * Weak keys let a view dropped elsewhere be collected, and weak values never keep a controller
     * alive; a cleared reference yields null from get().
     */
    public static WeakHashMap<View, WeakReference<NativeAdController>> registeredViews = new WeakHashMap<>();

    public NativeAdController(Context context, AdItem itemVO, LoadedAdListener listener, String itemType) {
        this.adData = itemVO;
        this.context = context;
        this.clickCallback = listener;

        clickableViews = Collections.synchronizedList(new ArrayList<View>());
        this.itemType = itemType;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    public final boolean hasData() {
        return adData != null;
    }

    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public void registerView(View rootView) {
        // The root and every descendant become clickable.
        List<View> allTouchableViews = new ArrayList<View>();
        collectViews(allTouchableViews, rootView);
        registerView(rootView, allTouchableViews);
    }

    /**
     * Preorder recursion adds a view before its children, e.g. a layout holding a text view and a
     * button yields [layout, text, button].
     */
    public final void collectViews(List<View> views, View view) {
        views.add(view);
        if (!(view instanceof ViewGroup)) return;
        ViewGroup root = (ViewGroup) view;
        int children = root.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = root.getChildAt(i);
            collectViews(views, child);
        }
    }

    @Override
    public void registerView(View parentView, List<View> views) {
        // Does nothing when there is nothing to bind or no ad data, and any earlier binding stays
        // in place.
        if (parentView == null) return;
        if (views == null) return;
        if (views.size() == 0) return;
        if (!hasData()) return;
        // Releases this controller's previous parent first, then evicts any other controller still
        // bound to this parent, so each parent maps to one controller.
        if (this.anchorView != null) {
            unregisterView();
        }
        if (registeredViews.containsKey(parentView)){
            NativeAdController nad = registeredViews.get(parentView).get();
            if (nad != null) {
                nad.unregisterView();
            }
        }
        // One handler instance serves both clicks and touches for every view.
        clickHandler = new ClickHandler();
        anchorView = parentView;
        for (final View view : views) {
            synchronized (clickableViews) {
                clickableViews.add(view);
            }
            view.setOnClickListener(clickHandler);
            view.setOnTouchListener(clickHandler);
        }
        registeredViews.put(parentView, new WeakReference<NativeAdController>(this));
        // Show bookkeeping runs once per controller. Failures in its steps are swallowed and
        // reported is still set afterwards, so nothing is retried.
        if (!reported) {
            Context appCtx = context.getApplicationContext();
            // The window is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
            NetworkUtils.checkLimit(NetworkUtils.buildKey("impl_limit", "native"), appCtx, 24 * 60 * 60 * 1000L);
            final String type = adData.channel;
            int sessionId = adData.sid;
            long adId = adData.adId;
            String packageName = adData.packageName;
            String logId = adData.logId;
            String mediaId = adData.mediaId;
            // channel must be non-null, since equals is called on it; only the "native" channel
            // stores a show record.
            if (type.equals("native")) {
                AdCacheManager cacheClient = AdCacheManager.getInstance(context);
                ContentValues values = new ContentValues(5);
                values.put("logid", logId);
                values.put("adid", Long.valueOf(adId));
                values.put("pkg", AdUtils.base64Encode(packageName));
                values.put("show_ts", Long.valueOf(System.currentTimeMillis()));
                String[] selectionArgs = {logId, String.valueOf(adId)};
                // Both provider URIs are updated by logid and adid. Only when the first update
                // matched no rows is the record inserted into both, so a repeated show refreshes
                // the timestamp instead of adding rows. Provider errors are ignored.
                try {
                    int updated = cacheClient.context.getContentResolver()
                            .update(DuAdCacheProvider.getUri(cacheClient.context, 8), values, "logid=? AND adid = ?", selectionArgs);
                    cacheClient.context.getContentResolver()
                            .update(DuAdCacheProvider.getUri(cacheClient.context, 9), values, "logid=? AND adid = ?", selectionArgs);
                    if (updated <= 0) {
                        cacheClient.context.getContentResolver().insert(DuAdCacheProvider.getUri(cacheClient.context, 8), values);
                        cacheClient.context.getContentResolver().insert(DuAdCacheProvider.getUri(cacheClient.context, 9), values);
                    }
                } catch (Exception e) {
                }
            }
            // The event is built only at report level 1 or higher. It carries the ad id in a
            // one-element "ids" array, adds "adpkg" only for the "online" channel and "itype" only
            // when the item type is non-empty, and is recorded under the channel name.
            if (1 <= NetworkUtils.getReportLevel(context)) {
                EventLogger.init(context);
                EventLogger logger = EventLogger.instance;
                try {
                    JSONStringer stringer = new JSONStringer().object()
                            .key("key").value("show")
                            .key("sid").value(sessionId)
                            .key("logid").value(logId)
                            .key("mid").value(mediaId)
                            .key("ts").value(System.currentTimeMillis());
                    stringer.key("ids").array().value(adId).endArray();
                    if (type.equals("online")) {
                        stringer.key("adpkg").value(packageName);
                    }
                    if (!TextUtils.isEmpty(itemType)) {
                        stringer.key("itype").value(itemType);
                    }
                    stringer.endObject();
                    logger.record(type, stringer.toString(), 1);
                } catch (JSONException e) {
                }
            }
            // Each click URL is fetched in its own background task and the HTTP status is passed
            // to reportIrc; a failed fetch is dropped without any report.
            String[] clickUrls = adData.clickUrls;
            if (clickUrls != null && clickUrls.length > 0) {
                for (int i = 0; i < clickUrls.length; i++) {
                    final String url = clickUrls[i];

                    TaskExecutor.getInstance().executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpResponse response = HttpClient.fetch(new URL(url), null);
                                int code = response.code;
                                AdReporter.reportIrc(context, adData, code);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
            reported = true;
        }
    }



    @Override
    public void unregisterView() {
        // Acts only when the map still points at this controller; if another controller took over
        // the parent, this one keeps its views and anchorView.
        if (anchorView == null) return;
        if (registeredViews.containsKey(anchorView)) {
            NativeAdController nad = registeredViews.get(anchorView).get();
            if (nad == this) {
                registeredViews.remove(anchorView);
                clearClickListeners();
                anchorView = null;
            }
        }
    }

    public final void clearClickListeners() {
        // Iterating a synchronized list requires holding its lock by hand. Null entries are
        // removed, every other view loses both listeners, then the list is emptied.
        synchronized (clickableViews) {
            for (Iterator<View> it = clickableViews.iterator(); it.hasNext(); ) {
                View view = it.next();
                if (view == null) {
                    it.remove();
                    continue;
                }
                view.setOnClickListener(null);
                view.setOnTouchListener(null);
            }
            clickableViews.clear();
        }
    }

    @Override
    public Object getAdData() {
        return this.adData;
    }

    @Override
    public String getId() {
        if (!hasData()) return null;
        return String.valueOf(this.adData.adId);
    }

    @Override
    public String getNetworkName() {
        return "dl";
    }

    @Override
    public String getBody() {
        if (!hasData()) return null;
        return this.adData.description;
    }

    @Override
    public String getAdCallToAction() {
        if (!hasData()) return null;
        return this.adData.callToAction;
    }

    @Override
    public float getAdStarRating() {
        if (!hasData()) return 0f;
        return this.adData.starRating;
    }

    @Override
    public String getImageUrl() {
        if (!hasData()) return null;
        return this.adData.imageUrl;
    }

    @Override
    public String getTitle() {
        if (!hasData()) return null;
        return this.adData.title;
    }

    @Override
    public String getCoverImageUrl() {
        if (!hasData()) return null;
        return this.adData.coverImageUrl;
    }

    @Override
    public void setListener(LoadedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        // Valid only when data exists and the item itself reports valid.
        return adData != null && adData.isValid();
    }

    @Override
    public void destroy() {
        // Unlike unregisterView, this clears the listeners and drops the parent's map entry
        // without checking which controller that entry points to.
        clearClickListeners();
        if (anchorView != null) {
            registeredViews.remove(anchorView);
            anchorView = null;
        }
    }

    /**
     * Shared by all bound views: onClick drives reporting and onTouch records where the finger
     * went down.
     */
    public final class ClickHandler implements View.OnClickListener, View.OnTouchListener {
        @Override
        public final void onClick(View view) {

            // Both listeners are told of the click before any click tracking happens.
            if (clickCallback != null) {
                clickCallback.onAdClicked();
            }
            if (listener != null) {
                listener.onAdClicked();
            }

            // The tracker is created on the first click and then reused, so adStyle is read only
            // at that moment.
            if (clickTracker == null) {
                clickTracker = new ClickTracker(context);
                clickTracker.adStyle = adStyle;
            }
            // Nothing is reported without data or while the tracker says it is busy.
            if (hasData() && !clickTracker.isBusy()) {
                if (!AdItem.needsPreparse(adData)) {
                    reportImpression(NativeAdController.this);
                } else {
                    final LinkPreparser cacheManager = LinkPreparser.getInstance(context);

                    AdItem adVO = adData;
                    boolean isDownloading = false;
                    // Waiting happens only when the package name is among the downloader's active
                    // URLs; otherwise the item is reported at once even though it needs
                    // preparsing.
                    if (adVO != null && !TextUtils.isEmpty(adData.packageName)) {
                        isDownloading = cacheManager.downloader.activeUrls.contains(adVO.packageName);
                    }
                    if (isDownloading) {
                        // Wait for the cache result, or report after the timeout.
                        if (!cachePending) {
                            // cachePending stops a second click from registering the receiver
                            // again or posting a second timeout; whichever comes first, the
                            // broadcast or the 4000 ms timeout, reports and clears it.
                            cachePending = true;
                            try {
                                LocalBroadcastManager.getInstance(context).registerReceiver(cacheResultReceiver, new IntentFilter("action_notify_preparse_cache_result"));
                            } catch (Exception e) {
                            }
                            mainHandler.postDelayed(timeoutTask, 4000L);
                        }
                    } else {
                        reportImpression(NativeAdController.this);
                    }
                }
            }
        }

        public boolean touchHandled;

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN is recorded, and only while an anchor is bound.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (anchorView != null) {
                    int viewWidth = anchorView.getWidth();
                    int viewHeight = anchorView.getHeight();
                    int[] anchorLocationOnScreen = new int[2];
                    anchorView.getLocationInWindow(anchorLocationOnScreen);
                    int anchorLeft = anchorLocationOnScreen[0];
                    int anchorTop = anchorLocationOnScreen[1];
                    Rect globalRect = new Rect();
                    anchorView.getGlobalVisibleRect(globalRect);
                    int globalWidth = globalRect.width();
                    int globalHeight = globalRect.height();

                    int[] viewLocationOnScreen = new int[2];
                    view.getLocationInWindow(viewLocationOnScreen);

                    float x = event.getX();
                    float y = event.getY();
                    int viewLeft = viewLocationOnScreen[0];
                    int xShift = viewLeft - anchorLocationOnScreen[0];
                    float x1 = x + xShift;
                    int viewTop = viewLocationOnScreen[1];
                    int yShift = viewTop - anchorLocationOnScreen[1];
                    float y1 = y + yShift;



                    touchHandled = true;
                    // Raw coordinates are absolute on screen, not relative to the touched view.
                    adData.touchX = (int) event.getRawX();
                    adData.touchY = (int) event.getRawY();
                }
            }

            // Returning false lets the view go on to deliver onClick.
            return touchListener != null && touchListener.onTouch(view, event);

        }

    }

    /**
     * Hands the item, wrapped with its position, to the click tracker, then pings each tracking
     * URL on the executor when the network is available. It returns early without a tracker, which
     * exists only after a first click.
     */
    public static void reportImpression(NativeAdController controller) {
        if (controller.clickTracker == null) return;
        if (controller.adData == null) return;
        AdData wrapper = new AdData(controller.adData, "");
        wrapper.position = controller.adData.position;
        controller.clickTracker.handleClick(wrapper);

        String[] trackingUrls = controller.adData.trackingUrls;
        if (trackingUrls != null && trackingUrls.length > 0 && AdUtils.isNetworkAvailable(controller.context)) {
            final AdItem adVO = controller.adData;
            for (int i = 0; i < adVO.trackingUrls.length; i++) {
                TaskExecutor executor = TaskExecutor.getInstance();
                UrlPinger pinger = new UrlPinger(adVO.trackingUrls[i], adVO);
                executor.executor.execute(pinger);
            }

        }
    }

    /**
     * True from the moment a click starts waiting for a cache broadcast until the broadcast or the
     * timeout handles it.
     */
    public boolean cachePending;
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fallback after 4000 ms: stops waiting, detaches the receiver and reports anyway.
            cachePending = false;
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(cacheResultReceiver);
            } catch (Exception e) {
            }
            reportImpression(NativeAdController.this);
        }
    };

    public BroadcastReceiver cacheResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_notify_preparse_cache_result".equals(intent.getAction())) {
                long adId = intent.getLongExtra("ad_id", -1L);
                // Ignores broadcasts for other ads, including -1 when the id extra is missing, and
                // those arriving when nothing is pending. On a match it reports, detaches itself
                // and cancels the timeout so no second report follows.
                if (adData != null && cachePending && adId == adData.adId) {
                    reportImpression(NativeAdController.this);
                    try {
                        LocalBroadcastManager.getInstance(NativeAdController.this.context).unregisterReceiver(cacheResultReceiver);
                    } catch (Exception e) {
                    }
                    mainHandler.removeCallbacks(timeoutTask);
                    cachePending = false;
                }
            }
        }
    };
}
