package ads.core;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK config from assets/json.txt: the ad server's address and, for each placement (sid), its
 * ad network ids and, optionally, its ad sources in PriorityConfig's shape (kept as the placement's
 * priority setting; without it the built-in order runs). Shape:
 * {"server": "http://host:port", "native": [sid, ...],
 *  "placements": [{"sid": 1, "admob": "unit id", "facebook": ["placement id", ...],
 *                  "offerwall": "facebook placement id",
 *                  "priority": {"priority": ["online", ...], "interval": {"online": 2000, ...}}}]}
 */
public final class AdConfigStore {
    private static AdConfigStore instance;

    /** The ad server's base address; the placeholder hosts in request URLs give way to it. */
    public volatile String serverUrl;
    public final Set<Integer> nativeSids = new HashSet<>();
    public final SparseArray<String> adUnitIds = new SparseArray<>();
    public final SparseArray<List<String>> networkIds = new SparseArray<>();
    public final SparseArray<String> offerwallIds = new SparseArray<>();

    public static synchronized AdConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigStore();
        }
        return instance;
    }

    /** Replaces the config with the one in json. */
    public synchronized void load(Context context, String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        nativeSids.clear();
        adUnitIds.clear();
        networkIds.clear();
        offerwallIds.clear();
        serverUrl = config.optString("server", null);
        JSONArray sids = config.optJSONArray("native");
        for (int i = 0; sids != null && i < sids.length(); i++) {
            nativeSids.add(sids.getInt(i));
        }
        JSONArray placements = config.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            int sid = placement.getInt("sid");
            adUnitIds.put(sid, placement.optString("admob"));
            offerwallIds.put(sid, placement.optString("offerwall"));
            JSONObject priority = placement.optJSONObject("priority");
            NetworkUtils.putString(context, "priority_" + sid, priority == null ? null : priority.toString());
            List<String> ids = new ArrayList<>();
            JSONArray facebook = placement.optJSONArray("facebook");
            for (int j = 0; facebook != null && j < facebook.length(); j++) {
                ids.add(facebook.getString(j));
            }
            networkIds.put(sid, ids);
        }
    }

    public String getPlacementId(int sid) {
        return offerwallIds.get(sid);
    }

    public List<String> getNetworkIds(int sid) {
        return networkIds.get(sid);
    }

    public static String getDeviceId(Context context) {
        return AdUtils.getAndroidId(context);
    }
}
