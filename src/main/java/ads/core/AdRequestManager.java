package ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches pages of a slot's ads from the ad server, off the calling thread. The request URLs
 * name placeholder hosts: the configured server address (AdConfigStore) stands in for their
 * scheme, host and port. The callback is told onStart at once, then onSuccess with the HTTP code
 * (and the page only for a 200 answer, whose ads are cached first) or onFailure when the server
 * could not be asked.
 */
public final class AdRequestManager {
    /** Where the three-argument requests go; the type of ad rides along as "type". */
    public static final String SLOT_URL = "https://ads-api.example/adunion/slot/getAd?";

    private static AdRequestManager instance;

    public final Context context;

    private AdRequestManager(Context context) {
        this.context = context;
    }

    public static synchronized AdRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Page `page` (from 1) of `pageSize` ads for sid; errors are recorded under `level`.
     */
    public void requestAds(final int sid, final String channel, final int page, final String url,
            final String sessionPrefix, final ValueCallback<AppListResult> callback, final String level,
            final int pageSize) {
        request(sid, channel, sessionPrefix, url + "sid=" + sid + "&pn=" + page + "&ps=" + pageSize + "&type="
                + Uri.encode(channel) + "&level=" + Uri.encode(level), callback, new ErrorRecord() {
            @Override
            public void record(int code, long elapsed) {
                AdReporter.reportDlError(context, level, sid, code, elapsed);
            }
        });
    }

    /** The first page of sid's ads of one type ("i", "b", ...). */
    public void requestAds(final int sid, final ValueCallback<AppListResult> callback, final String type) {
        request(sid, "native", type + "_", SLOT_URL + "sid=" + sid + "&pn=1&ps=20&type=" + Uri.encode(type),
                callback, new ErrorRecord() {
            @Override
            public void record(int code, long elapsed) {
                AdReporter.reportCpmError(context, sid, code, elapsed, type);
            }
        });
    }

    private interface ErrorRecord {
        void record(int code, long elapsed);
    }

    private void request(final int sid, final String channel, final String sessionPrefix, final String url,
            final ValueCallback<AppListResult> callback, final ErrorRecord errors) {
        callback.onStart();
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                HttpResponse response;
                AppListResult result = null;
                try {
                    response = HttpClient.fetch(new URL(serverUrl(url)), null);
                    if (response.code == 200) {
                        long now = System.currentTimeMillis();
                        result = new AppListResult(sessionPrefix + now, sid, channel, new JSONObject(response.body), now);
                    }
                } catch (Exception e) {
                    errors.record(AdLoadError.NO_NETWORK.code, System.currentTimeMillis() - start);
                    callback.onFailure(AdLoadError.NO_NETWORK.code, String.valueOf(e.getMessage()));
                    return;
                }
                if (response.code != 200) {
                    errors.record(response.code, System.currentTimeMillis() - start);
                }
                new CacheSaveTask(AdCacheManager.getInstance(context), result).run();
                callback.onSuccess(response.code, result);
            }
        });
    }

    /** url with the configured server in place of its scheme, host and port. */
    public String serverUrl(String url) {
        String server = AdConfigStore.getInstance(context).serverUrl;
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    /** Loads an icon and hands it to its callback, or null when it could not be had. */
    public static final class LoadIconTask implements Runnable {
        public final AdRequestManager manager;
        public final String iconUrl;
        public final IconLoadCallback callback;

        public LoadIconTask(AdRequestManager manager, String iconUrl, IconLoadCallback callback) {
            this.manager = manager;
            this.iconUrl = iconUrl;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onIconLoaded(loadBitmap(iconUrl));
        }
    }

    /** The image at url, or null. Runs on the calling thread. */
    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
