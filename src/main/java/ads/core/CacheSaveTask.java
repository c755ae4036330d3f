/*
 * Refreshes a cached ad table behind a content provider from an app list result. It first deletes
 * rows older than the configured expiry, then writes each item of adType 1 with a non-empty
 * package name, keyed by pkgName. Provider errors are swallowed.
 */
package ads.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.duapps.ad.stats.DuAdCacheProvider;

import java.util.Iterator;

import org.json.JSONObject;

public final class CacheSaveTask implements Runnable {
    public final AdCacheManager manager;
    public final AppListResult result;

    public CacheSaveTask(AdCacheManager adCacheManager, AppListResult appListResult) {
        this.manager = adCacheManager;
        this.result = appListResult;
    }

    @Override
    public final void run() {
        // Returns before the delete, so an empty or missing result leaves stale rows in place.
        if (result == null || result.items == null || result.items.size()==0) {
            return;
        }
        //先删除old data
        AdCacheManager adCacheManager = this.manager;
        long cacheExpiry = NetworkUtils.getCacheExpiry(adCacheManager.context);
        // Cutoff time: with now at 1,000,000 ms and an expiry of 600,000 ms, rows with ctime below
        // 400,000 are removed.
        long expireBefore = System.currentTimeMillis() - cacheExpiry;
        try {
            // A failed delete is ignored so that new rows are still written.
            adCacheManager.context.getContentResolver().delete(DuAdCacheProvider.getUri(adCacheManager.context, 5), "ctime<?", new String[]{Long.toString(expireBefore)});
        } catch (Throwable e) {
        }
        try {
            //再插入new data
            Iterator<AdItem> iterator = result.items.iterator();
            while (iterator.hasNext()) {
                AdItem adItem = iterator.next();
                if (adItem.adType == 1) {
                    AdCacheManager target = this.manager;
                    String pkgName = adItem.packageName;
                    if (!TextUtils.isEmpty(pkgName)) {
                        // The try is per item, so one bad item skips only itself.
                        try {
                            ContentValues contentValues = new ContentValues(5);
                            contentValues.put("ad_id", Long.valueOf(adItem.adId));
                            contentValues.put("pkgName", pkgName);
                            JSONObject json = new JSONObject();
                            json.put("data", AdItem.toJson(adItem));
                            contentValues.put("data", json.toString());
                            // Stamping the write time lets a later run's expiry cutoff measure
                            // from this save.
                            contentValues.put("ctime", Long.valueOf(System.currentTimeMillis()));
                            // Tries an update by package first and inserts only when no row
                            // matched, so a repeated package overwrites its row instead of adding
                            // another.
                            if (target.context.getContentResolver().update(DuAdCacheProvider.getUri(target.context, 5), contentValues, "pkgName=?", new String[]{pkgName}) == 0) {
                                target.context.getContentResolver().insert(DuAdCacheProvider.getUri(target.context, 5), contentValues);
                            }
                        } catch (Throwable e3) {
                        }
                    }
                }
            }
        } catch (Exception e4) {
        }
    }
}
