package ads.core;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Loads an offer wall's pages of PAGE_SIZE ads for one sid from the ad server and shows each on its
 * OfferWallView: page 1 by load, the next ones by loadPage.
 */
public final class OfferwallLoader {
    public static final String URL = "https://ads-api.example/adunion/offerwall/getList?";
    public static final int PAGE_SIZE = 20;

    /** Hears the manager of each page on the main thread and passes it to the view. */
    public final class LoaderCallback implements OfferwallCallback {
        @Override
        public void onLoaded() {
            view.showItems(manager.collectItems());
            view.onInitFinished(true, System.currentTimeMillis() - startTime);
            if (manager.response.total <= page * PAGE_SIZE) {
                view.showNoMoreFooter();
            }
        }

        @Override
        public void onFailed() {
            view.onLoadFinished(page == 1, 0, System.currentTimeMillis() - startTime);
        }
    }

    public final int sid;
    public final OfferWallView view;
    public final Context context;
    public final OfferwallManager manager;
    public boolean loading;
    public int page;
    public long startTime;

    public OfferwallLoader(int sid, int unused, OfferWallView view, Context context) {
        this.sid = sid;
        this.view = view;
        this.context = context;
        manager = new OfferwallManager(sid, context, new LoaderCallback());
    }

    /** Loads page 1 again, the loading view showing. */
    public void load() {
        view.setLoadingVisible(true);
        request(1);
    }

    /** Loads page n unless a page is loading, the footer showing. */
    public void loadPage(int n) {
        if (loading) {
            return;
        }
        view.setLoadingVisible(false);
        request(n);
    }

    private void request(int n) {
        loading = true;
        page = n;
        startTime = System.currentTimeMillis();
        AdRequestManager.getInstance(context).requestAds(sid, "offerwall", n, URL, "offerwall_",
                manager.loadCallback, "offerwall", PAGE_SIZE);
    }

    /** Nothing is shown any more. */
    public void destroy() {
        manager.callback = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.resultReceiver);
    }
}
