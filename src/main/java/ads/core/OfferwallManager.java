/*
 * Receives an offerwall app list through loadCallback, keeps the results as NativeAdController
 * items, and reports the outcome to an OfferwallCallback. LoadCallback drops entries for installed
 * apps and replaces items with the rest. A broadcast receiver registered in the constructor
 * removes an item when a preparse result arrives for its ad id. Every read or change of items
 * after construction holds items' lock. Outcomes reach the callback through Runnables posted to a
 * main-looper Handler.
 */
package ads.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfferwallManager
{
    public static final class LoadCallback
        implements ValueCallback<AppListResult>
    {

        public final OfferwallManager owner;

        @Override
        public final void onStart()
        {
            // loading stays true from onStart until onSuccess or onFailure clears it.
            this.owner.loading = true;
        }

        @Override
        public final void onFailure(int i, String s)
        {
            // A failure leaves items and loaded untouched and tells the callback onFailed.
            this.owner.loading = false;
            this.owner.handler.post(new ShowErrorRunnable());
        }

        @Override
        public final void onSuccess(int i, AppListResult result)
        {
            OfferwallManager manager = owner;
            // loaded is set even when the status is not 200 or the result is null. In that case
            // items stay as they were and the failure is posted.
            manager.loaded = true;
            manager.loading = false;
            // Only status 200 with a non-null result is used; anything else posts the same failure
            // Runnable.
            if (i == 200 && result != null)
            {
                manager.response = result;
                Context context1 = manager.context;
                List<AdItem> adItems = result.items;
                List<AdItem> list = new ArrayList<>();
                for (AdItem adItem : adItems)
                {
                    // installed apps are skipped unless their openType is 2
                    if (AdUtils.isPackageInstalled(manager.context, adItem.packageName) && adItem.openType != 2)
                    {
                        continue;
                    }
                    list.add(adItem);
                }
                // Every kept item is handed to LinkPreparser.saveAll before items change.
                LinkPreparser.saveAll(context1, list);
                synchronized (owner.items)
                {
                    // An empty filtered list reports an event for the placement and posts
                    // onFailed. It returns without clearing items, so the previous ads stay.
                    if (list.size() <= 0)
                    {
                        AdReporter.reportNcbn(owner.context, owner.placementId);
                        owner.handler.post(new ShowEmptyRunnable());
                        return;
                    }
                    // The previous items are replaced, not appended to, and each new entry wraps
                    // its AdItem with the label "offerwall".
                    owner.items.clear();
                    for (AdItem adItem : list)
                    {
                        owner.items.add(new NativeAdController(owner.context, adItem, null, "offerwall"));
                    }
                }
                owner.handler.post(new ShowLoadedRunnable());
                return;
            }
            owner.handler.post(new ShowErrorRunnable());
        }

        /**
         * Runs on the main thread and skips the call when no callback was given.
         */
        public final class ShowEmptyRunnable
            implements Runnable
        {

            public final LoadCallback owner;

            @Override
            public final void run()
            {
                OfferwallCallback callback = owner.owner.callback;
                if (callback != null)
                {
                    callback.onFailed();
                }
            }

            public ShowEmptyRunnable()
            {
                owner = LoadCallback.this;
            }

        }


        /**
         * Runs on the main thread and skips the call when no callback was given.
         */
        public final class ShowErrorRunnable
            implements Runnable
        {

            public final LoadCallback owner;

            @Override
            public final void run()
            {
                OfferwallCallback callback = owner.owner.callback;
                if (callback != null)
                {
                    callback.onFailed();
                }
            }

            public ShowErrorRunnable()
            {
                owner = LoadCallback.this;
            }

        }


        public final class ShowLoadedRunnable
            implements Runnable
        {

            public final LoadCallback owner;

            @Override
            public final void run()
            {
                OfferwallManager manager = owner.owner;
                // onLoaded is called only when a callback exists.
                if (manager.callback != null)
                {
                    manager.countAvailable();
                    owner.owner.callback.onLoaded();
                }
            }

            public ShowLoadedRunnable()
            {
                owner = LoadCallback.this;
            }

        }


        public LoadCallback(OfferwallManager ofm)
        {
            owner = ofm;
        }
    }


    public Context context;
    /**
     * The last result with status 200, kept even when its filtered list came out empty.
     */
    public AppListResult response;
    public List<LoadedAd> items;
    /**
     * Bound to the main looper, so the callback methods called from this class run on the main
     * thread.
     */
    public Handler handler;
    public int placementId;
    public OfferwallCallback callback;
    public boolean loading;
    /**
     * Set by every onSuccess call, whatever the status.
     */
    public boolean loaded;
    public ValueCallback<AppListResult> loadCallback;
    public BroadcastReceiver resultReceiver;

    public OfferwallManager(int i, Context context1, OfferwallCallback offerwallcallback)
    {
        items = new ArrayList<>();
        loadCallback = new LoadCallback(this);
        resultReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context1, Intent intent)
            {
                if ("action_notify_preparse_cache_result".equals(intent.getAction()))
                {
                    long l = intent.getLongExtra("ad_id", -1L);
                    int j = intent.getIntExtra("parse_result_type", 0);
                    synchronized (OfferwallManager.this.items)
                    {
                        List<LoadedAd> list1 = OfferwallManager.this.items;
                        if (list1 != null && OfferwallManager.this.items.size() > 0)
                        {
                            for (Iterator<LoadedAd> iterator = OfferwallManager.this.items.iterator(); iterator.hasNext();)
                            {
                                // An item is removed when its ad id matches ad_id and
                                // parse_result_type is not 1. A missing type defaults to 0 and so
                                // removes the match, while a missing id defaults to -1.
                                if (((AdItem)iterator.next().getAdData()).adId != l || j == 1)
                                {
                                    continue;
                                }
                                iterator.remove();
                            }

                        }
                        return;
                    }
                }
            }
        };
        placementId = i;
        context = context1;
        callback = offerwallcallback;
        this.handler = new Handler(Looper.getMainLooper());
        // A registration failure is swallowed, so the manager then runs without preparse updates.
        try
        {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(resultReceiver, new IntentFilter("action_notify_preparse_cache_result"));
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Counts NativeAdController items with non-null data whose app is not installed or whose
     * openType is 2; other LoadedAd types are not counted. It uses the same rule as the filter in
     * onSuccess, so the count can fall below the size of items once apps are installed after
     * loading.
     */
    public final int countAvailable()
    {
        int i;
        synchronized (items)
        {
            i = 0;
            for (LoadedAd ad1 : items)
            {
                if (ad1 instanceof NativeAdController)
                {
                    AdItem adItem = ((NativeAdController)ad1).adData;
                    if (adItem != null)
                    {
                        String packageName = adItem.packageName;
                        if (AdUtils.isPackageInstalled(context, packageName) && adItem.openType != 2)
                        {
                            continue;
                        }
                        i++;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Returns a new list of the items whose data is not null, in order, so callers can iterate it
     * without the lock. Items whose data type is 2 are also passed to LinkPreparser's saveItems in
     * one batch.
     */
    public final List<LoadedAd> collectItems()
    {
        List<LoadedAd> result = new ArrayList<>();
        synchronized (items)
        {
            List<AdItem> toCache = new ArrayList<>();
            for (LoadedAd ad1 : items)
            {
                AdItem adItem = (AdItem)ad1.getAdData();
                if (adItem != null && adItem.type == 2)
                {
                    toCache.add(adItem);
                }
                if (adItem != null)
                {
                    result.add(ad1);
                }
            }
            if (toCache.size() > 0)
            {
                LinkPreparser.getInstance(context).saveItems(toCache);
            }
        }
        return result;
    }
}
