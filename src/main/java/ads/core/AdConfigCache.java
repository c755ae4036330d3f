/*
 * Keeps one PriorityConfig per integer key in a SparseArray. On the first request for a key it
 * parses the JSON that NetworkUtils.getPriorityConfigJson returns. When nothing parses, it builds
 * a default list of names, each with an interval of 2000. Later requests for the same key return
 * the stored object without reading again.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigCache {

    public Context context;
    public static AdConfigCache instance;
    public SparseArray<PriorityConfig> configs;

    /**
     * flag adds three more names to the default list and intervals, and flag1 empties both,
     * leaving a config with no entries. Neither flag matters when stored JSON parses. Neither is
     * part of the cache key, so the first call for a key fixes the result for later calls.
     */
    public final PriorityConfig getConfig(int i, boolean flag, boolean flag1) {
        synchronized (configs) {
            if (configs.indexOfKey(i) >= 0) {
                return configs.get(i);
            }
        }
        PriorityConfig priorityconfig;
        List<String> list;
        Map<String, Long> map;
        String s = NetworkUtils.getPriorityConfigJson(context, i);
        priorityconfig = null;
        boolean parsed = false;
        try {
            if (!TextUtils.isEmpty(s)) {
                priorityconfig = PriorityConfig.fromJson(new JSONObject(s));
                parsed = true;
            }
        } catch (JSONException exception) {
        }
        // defaults are used when nothing stored could be parsed
        if (!parsed) {
            priorityconfig = new PriorityConfig();
            // With flag true and flag1 false, the list holds five names and each has an interval
            // of 2000; with flag false it holds two.
            list = new ArrayList<>(2);
            priorityconfig.priorities = list;
            list.add("facebook");
            list.add("download");
            if (flag) {
                list.add("admob");
                list.add("dlh");
                list.add("inmobi");
            }
            map = new HashMap<>(2);
            priorityconfig.intervals = map;
            map.put("facebook", Long.valueOf(2000L));
            priorityconfig.intervals.put("download", Long.valueOf(2000L));
            if (flag) {
                priorityconfig.intervals.put("dlh", Long.valueOf(2000L));
                priorityconfig.intervals.put("inmobi", Long.valueOf(2000L));
                priorityconfig.intervals.put("admob", Long.valueOf(2000L));
            }
            if (flag1) {
                priorityconfig.priorities.clear();
                priorityconfig.intervals.clear();
            }
        }
        // Defaults are cached too, so JSON stored later is not read for this key.
        synchronized (configs) {
            configs.put(i, priorityconfig);
        }
        return priorityconfig;
    }

    public AdConfigCache(Context context1) {
        configs = new SparseArray<>();
        context = context1;
    }

    /**
     * The first caller's context is kept as given; it is not converted to the application context.
     */
    public static AdConfigCache getInstance(Context context1) {
        if (instance == null) {
            synchronized (AdConfigCache.class) {
                if (instance == null) {
                    instance = new AdConfigCache(context1);
                }
            }
        }
        return instance;
    }
}
