package ads.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One AdItem as it is clicked and recorded, with where it was shown ("" or "offerwall").
 */
public class AdData {
    public final AdItem adItem;
    public final String source;
    public String packageName;
    public long adId;
    public String logId;
    public int sid;
    public int position;
    public String adKey;
    /** The item's link goes straight to the store: there is no redirect to follow. */
    public boolean directGp;

    public AdData(AdItem item, String source) {
        this.adItem = item;
        this.source = source;
        this.packageName = item.packageName;
        this.adId = item.adId;
        this.logId = item.logId;
        this.sid = item.sid;
        this.position = item.position;
        this.directGp = StoreLauncher.isStoreUrl(item.url);
    }

    /** An app ad (one with a package) may open in its own app, else on its store page. */
    public boolean isOpenInApp() {
        return !TextUtils.isEmpty(adItem.packageName);
    }

    /** Reads back what AdCacheStore saved: the item under "data". */
    public static AdData fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data == null ? null : new AdData(AdItem.fromJson(data), "");
    }
}
