/*
 * Holds one page of an app-list response together with the AdItems built from its "list" array,
 * and can be written to a Parcel. It is built either from a JSON object through the five-argument
 * constructor or from a Parcel through CREATOR. writeToParcel and the Parcel constructor keep the
 * same field order, with items placed between total and ext.
 */
package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListResult implements Parcelable {
    public static final Parcelable.Creator<AppListResult> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            // The byte argument only selects the Parcel constructor, and its value is never read.
            return new AppListResult(parcel, (byte) 0);
        }


        @Override
        public final Object[] newArray(int size) {
            return new AppListResult[size];
        }
    };
    public final List<AdItem> items = new ArrayList<>();
    public String sessionId;
    public String logId;
    public int sessionNumber;
    public String channel;
    public int pageNum;
    public int pageSize;
    public int total;
    public String ext;
    public String title;
    public String shortDesc;
    public String description;
    public long createdAt;
    public String packageName;
    public String input;

    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding or reordering a
     * field on one side alone shifts every later read.
     */
    public AppListResult(Parcel parcel, byte ignored) {
        this.sessionId = parcel.readString();
        this.logId = parcel.readString();
        this.sessionNumber = parcel.readInt();
        this.channel = parcel.readString();
        this.pageNum = parcel.readInt();
        this.pageSize = parcel.readInt();
        this.total = parcel.readInt();
        // Items are appended to the already-created list through AdItem.CREATOR.
        parcel.readTypedList(this.items, AdItem.CREATOR);
        this.ext = parcel.readString();
        this.title = parcel.readString();
        this.shortDesc = parcel.readString();
        this.description = parcel.readString();
        this.createdAt = parcel.readLong();
        this.packageName = parcel.readString();
        this.input = parcel.readString();
    }

    public AppListResult() {
    }

    public AppListResult(String sessionId, int sessionNumber, String channel, JSONObject data, long createdAt) {
        this.sessionId = sessionId;
        this.sessionNumber = sessionNumber;
        this.channel = channel;
        this.createdAt = createdAt;
        if (data != null) {
            // The payload is used only when its "sId" matches sessionNumber; otherwise only the
            // four plain arguments are set. For example, sessionNumber 3 with sId 3 parses, but
            // with sId 4 it does not. Because optInt yields 0 for a missing key, a payload with no
            // "sId" is accepted when sessionNumber is 0.
            if (sessionNumber == data.optInt("sId")) {
                this.packageName = data.optString("pk");
                this.input = data.optString("input");
                this.pageNum = data.optInt("pn");
                this.pageSize = data.optInt("ps");
                this.total = data.optInt("total");

                // logId is read before the list loop because each AdItem is given this.logId.
                this.logId = data.optString("logId");
                this.ext = data.optString("ext");
                this.title = data.optString("title");
                this.shortDesc = data.optString("shortdesc");
                this.description = data.optString("description");
                JSONArray list;
                if ((list = data.optJSONArray("list")) != null) {
                    int length = list.length();

                    for (int i = 0; i < length; ++i) {
                        JSONObject object;
                        // Entries of "list" that are not JSON objects are skipped rather than
                        // failing the whole page.
                        if ((object = list.optJSONObject(i)) != null) {
                            AdItem item = new AdItem(sessionId, sessionNumber, channel, this.logId, object, createdAt);
                            this.items.add(item);
                        }
                    }
                }
            }

        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sessionId);
        parcel.writeString(this.logId);
        parcel.writeInt(this.sessionNumber);
        parcel.writeString(this.channel);
        parcel.writeInt(this.pageNum);
        parcel.writeInt(this.pageSize);
        parcel.writeInt(this.total);
        parcel.writeTypedList(this.items);
        parcel.writeString(this.ext);
        parcel.writeString(this.title);
        parcel.writeString(this.shortDesc);
        parcel.writeString(this.description);
        parcel.writeLong(this.createdAt);
        parcel.writeString(this.packageName);
        parcel.writeString(this.input);
    }
}
