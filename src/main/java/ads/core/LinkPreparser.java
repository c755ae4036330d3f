package ads.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the links of type-2 ads ahead of their showing: each link is followed through its
 * redirects to the store page it ends at. When an item's run ends, the local broadcast
 * "action_notify_preparse_cache_result" carries its "ad_id" and "parse_result_type": 1 when the
 * link leads to the store page of the ad's own package, 4 for another store page, 3 when it led
 * nowhere. Listeners keep an item only on 1.
 */
public final class LinkPreparser {
    public static final String ACTION_RESULT = "action_notify_preparse_cache_result";
    public static final int MAX_HOPS = 10;

    private static LinkPreparser instance;

    public final Context context;
    public final Preparser downloader = new Preparser();
    /** Items whose link was resolved, by ad id, until they are used. */
    public final Set<Long> resolved = ConcurrentHashMap.newKeySet();

    /** The packages whose links are being followed now. */
    public static final class Preparser {
        public final Collection<String> activeUrls = ConcurrentHashMap.newKeySet();
    }

    private LinkPreparser(Context context) {
        this.context = context;
    }

    public static synchronized LinkPreparser getInstance(Context context) {
        if (instance == null) {
            instance = new LinkPreparser(context.getApplicationContext());
        }
        return instance;
    }

    public static void saveAll(Context context, List<AdItem> items) {
        getInstance(context).saveItems(items);
    }

    /** Starts a run for each type-2 item that is neither resolved nor running. */
    public void saveItems(List<AdItem> items) {
        for (final AdItem item : items) {
            if (!AdItem.needsPreparse(item) || resolved.contains(item.adId)
                    || !downloader.activeUrls.add(item.packageName)) {
                continue;
            }
            TaskExecutor.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    int result = resolve(item);
                    if (result == 1) {
                        resolved.add(item.adId);
                    }
                    downloader.activeUrls.remove(item.packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_RESULT)
                            .putExtra("ad_id", item.adId).putExtra("parse_result_type", result));
                }
            });
        }
    }

    /** A shown item's link is resolved again before it is shown next. */
    public void markUsed(AdItem item) {
        resolved.remove(item.adId);
    }

    static int resolve(AdItem item) {
        String url = item.url;
        try {
            for (int hop = 0; hop < MAX_HOPS && AdUtils.isHttpUrl(url) && !StoreLauncher.isStoreUrl(url); hop++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(HttpClient.TIMEOUT_MS);
                connection.setReadTimeout(HttpClient.TIMEOUT_MS);
                String location = connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
                connection.disconnect();
                if (location == null) {
                    break;
                }
                url = location.contains("://") ? location : new URL(new URL(url), location).toString();
            }
        } catch (Exception e) {
            return 3;
        }
        if (!StoreLauncher.isStoreUrl(url)) {
            return 3;
        }
        return AdUtils.isIdMatch(url, item.packageName) ? 1 : 4;
    }
}
