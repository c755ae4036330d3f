/*
 * Holds one ad parsed from a server page and carries it across processes and into storage. The
 * public constructor reads every field with opt getters, so a missing key gives 0, an empty string
 * or a null array rather than an exception. The Parcel constructor and writeToParcel handle the
 * same fields in one fixed order. toJson writes the page fields and item fields under the keys
 * fromJson reads back. isValid measures the item's age from createdAt, the time its page arrived.
 */
package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad item as the ad server sends it. The JSON keys are the field names; sessionId, sid,
 * channel, logId and createdAt come from the page the item arrived in.
 */
public final class AdItem implements Parcelable {
    /** An item is handed out for an hour after its page arrived. */
    public static final long VALID_MILLIS = 3600000L;

    /**
     * Android rebuilds an AdItem from a Parcel through the private constructor; newArray only
     * sizes the array and leaves every slot null.
     */
    public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>() {
        @Override
        public AdItem createFromParcel(Parcel parcel) {
            return new AdItem(parcel);
        }

        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };

    public String sessionId;
    public int sid;
    public String channel;
    public String logId;
    /**
     * Milliseconds since the epoch, because isValid subtracts it from System.currentTimeMillis.
     */
    public long createdAt;
    public long adId;
    public String bidId;
    public String packageName;
    public int adType;
    public int type;
    /**
     * DownloadAdLoader keeps an item whose package is already installed only when this is 2.
     */
    public int openType;
    public String title;
    public String description;
    public String callToAction;
    /**
     * Read as a double, 0 when absent, then narrowed to float.
     */
    public float starRating;
    public String imageUrl;
    public String coverImageUrl;
    public String mediaId;
    public String clickUrl;
    public String url;
    public String rewriteTag;
    /**
     * Null, not empty, when the key is missing. toJson then leaves the key out, so fromJson gives
     * null again.
     */
    public String[] clickUrls;
    public String[] trackingUrls;
    public int touchX;
    public int touchY;
    public int position;
    public int displayType;
    public String mraidHtml;
    public int jsTag;
    public int cacheSeconds;
    public int closeCountdown;
    public int closeDelay;
    public String userAgent;
    public String acceptLanguage;

    public AdItem(String sessionId, int sid, String channel, String logId, JSONObject json, long createdAt) {
        this.sessionId = sessionId;
        this.sid = sid;
        this.channel = channel;
        this.logId = logId;
        this.createdAt = createdAt;
        // Only a null json itself would throw here; any subset of keys still builds an item, with
        // defaults for the rest.
        this.adId = json.optLong("adId");
        this.bidId = json.optString("bidId");
        this.packageName = json.optString("packageName");
        this.adType = json.optInt("adType");
        this.type = json.optInt("type");
        this.openType = json.optInt("openType");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.callToAction = json.optString("callToAction");
        this.starRating = (float) json.optDouble("starRating", 0);
        this.imageUrl = json.optString("imageUrl");
        this.coverImageUrl = json.optString("coverImageUrl");
        this.mediaId = json.optString("mediaId");
        this.clickUrl = json.optString("clickUrl");
        this.url = json.optString("url");
        this.rewriteTag = json.optString("rewriteTag");
        this.clickUrls = strings(json.optJSONArray("clickUrls"));
        this.trackingUrls = strings(json.optJSONArray("trackingUrls"));
        this.touchX = json.optInt("touchX");
        this.touchY = json.optInt("touchY");
        this.position = json.optInt("position");
        this.displayType = json.optInt("displayType");
        this.mraidHtml = json.optString("mraidHtml");
        this.jsTag = json.optInt("jsTag");
        this.cacheSeconds = json.optInt("cacheSeconds");
        this.closeCountdown = json.optInt("closeCountdown");
        this.closeDelay = json.optInt("closeDelay");
        this.userAgent = json.optString("userAgent");
        this.acceptLanguage = json.optString("acceptLanguage");
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added to one side
     * must go in the same place on the other, or every later value is read from the wrong
     * position.
     */
    private AdItem(Parcel parcel) {
        this.sessionId = parcel.readString();
        this.sid = parcel.readInt();
        this.channel = parcel.readString();
        this.logId = parcel.readString();
        this.createdAt = parcel.readLong();
        this.adId = parcel.readLong();
        this.bidId = parcel.readString();
        this.packageName = parcel.readString();
        this.adType = parcel.readInt();
        this.type = parcel.readInt();
        this.openType = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.callToAction = parcel.readString();
        this.starRating = parcel.readFloat();
        this.imageUrl = parcel.readString();
        this.coverImageUrl = parcel.readString();
        this.mediaId = parcel.readString();
        this.clickUrl = parcel.readString();
        this.url = parcel.readString();
        this.rewriteTag = parcel.readString();
        // createStringArray returns null for an array written as null, so a missing clickUrls or
        // trackingUrls stays null after the parcel trip.
        this.clickUrls = parcel.createStringArray();
        this.trackingUrls = parcel.createStringArray();
        this.touchX = parcel.readInt();
        this.touchY = parcel.readInt();
        this.position = parcel.readInt();
        this.displayType = parcel.readInt();
        this.mraidHtml = parcel.readString();
        this.jsTag = parcel.readInt();
        this.cacheSeconds = parcel.readInt();
        this.closeCountdown = parcel.readInt();
        this.closeDelay = parcel.readInt();
        this.userAgent = parcel.readString();
        this.acceptLanguage = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sessionId);
        parcel.writeInt(sid);
        parcel.writeString(channel);
        parcel.writeString(logId);
        parcel.writeLong(createdAt);
        parcel.writeLong(adId);
        parcel.writeString(bidId);
        parcel.writeString(packageName);
        parcel.writeInt(adType);
        parcel.writeInt(type);
        parcel.writeInt(openType);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(callToAction);
        parcel.writeFloat(starRating);
        parcel.writeString(imageUrl);
        parcel.writeString(coverImageUrl);
        parcel.writeString(mediaId);
        parcel.writeString(clickUrl);
        parcel.writeString(url);
        parcel.writeString(rewriteTag);
        parcel.writeStringArray(clickUrls);
        parcel.writeStringArray(trackingUrls);
        parcel.writeInt(touchX);
        parcel.writeInt(touchY);
        parcel.writeInt(position);
        parcel.writeInt(displayType);
        parcel.writeString(mraidHtml);
        parcel.writeInt(jsTag);
        parcel.writeInt(cacheSeconds);
        parcel.writeInt(closeCountdown);
        parcel.writeInt(closeDelay);
        parcel.writeString(userAgent);
        parcel.writeString(acceptLanguage);
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isValid() {
        // Example: with createdAt = 1,000,000 the item is valid until the clock reads 4,600,000
        // and stale from 4,600,001. A createdAt of 0, which fromJson gives when the key is
        // missing, makes the item stale at once. A clock behind createdAt gives a negative age,
        // which still counts as valid.
        return System.currentTimeMillis() - createdAt <= VALID_MILLIS;
    }

    /** Server items of type 2 have their link resolved ahead (LinkPreparser) before they count. */
    public static boolean needsPreparse(AdItem item) {
        // A null item is treated as needing no preparse rather than causing a failure.
        return item != null && item.type == 2;
    }

    /**
     * The item as the server sends it, plus its page fields, so that a saved item can be read back
     * through {@link #fromJson}.
     */
    public static JSONObject toJson(AdItem item) throws JSONException {
        // JSONObject.put removes a key whose value is null, so a null string field is simply
        // absent and fromJson reads it back as an empty string. starRating widens to double, and
        // put throws JSONException if it is NaN or infinite.
        JSONObject json = new JSONObject()
                .put("sessionId", item.sessionId).put("sid", item.sid).put("channel", item.channel)
                .put("logId", item.logId).put("createdAt", item.createdAt)
                .put("adId", item.adId).put("bidId", item.bidId).put("packageName", item.packageName)
                .put("adType", item.adType).put("type", item.type).put("openType", item.openType)
                .put("title", item.title).put("description", item.description)
                .put("callToAction", item.callToAction).put("starRating", item.starRating)
                .put("imageUrl", item.imageUrl).put("coverImageUrl", item.coverImageUrl)
                .put("mediaId", item.mediaId).put("clickUrl", item.clickUrl).put("url", item.url)
                .put("rewriteTag", item.rewriteTag).put("touchX", item.touchX).put("touchY", item.touchY)
                .put("position", item.position).put("displayType", item.displayType)
                .put("mraidHtml", item.mraidHtml).put("jsTag", item.jsTag).put("cacheSeconds", item.cacheSeconds)
                .put("closeCountdown", item.closeCountdown).put("closeDelay", item.closeDelay)
                .put("userAgent", item.userAgent).put("acceptLanguage", item.acceptLanguage);
        // The arrays are written only when present, so their absence survives the round trip.
        if (item.clickUrls != null) {
            json.put("clickUrls", new JSONArray(java.util.Arrays.asList(item.clickUrls)));
        }
        if (item.trackingUrls != null) {
            json.put("trackingUrls", new JSONArray(java.util.Arrays.asList(item.trackingUrls)));
        }
        return json;
    }

    public static AdItem fromJson(JSONObject json) {
        // The page arguments and the item fields are read from the same object, so JSON written by
        // toJson feeds both.
        return new AdItem(json.optString("sessionId"), json.optInt("sid"), json.optString("channel"),
                json.optString("logId"), json, json.optLong("createdAt"));
    }

    private static String[] strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        // An empty array gives an empty, non-null result, and each entry is converted through
        // optString, so a non-string entry becomes its string form.
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }
}
