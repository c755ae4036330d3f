package ads.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad sources of one placement in the order they are tried, each with the wait before the next
 * one starts (ms). As JSON: {"priority": ["facebook", ...], "interval": {"facebook": 2000, ...}}.
 */
public class PriorityConfig {
    public static final long DEFAULT_INTERVAL = 2000L;

    public List<String> priorities = new ArrayList<>();
    public Map<String, Long> intervals = new HashMap<>();

    public long getInterval(String source) {
        Long interval = intervals.get(source);
        return interval == null ? DEFAULT_INTERVAL : interval;
    }

    public static PriorityConfig fromJson(JSONObject json) throws JSONException {
        PriorityConfig config = new PriorityConfig();
        JSONArray priority = json.getJSONArray("priority");
        for (int i = 0; i < priority.length(); i++) {
            config.priorities.add(priority.getString(i));
        }
        JSONObject interval = json.optJSONObject("interval");
        if (interval != null) {
            for (Iterator<String> keys = interval.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.intervals.put(key, interval.getLong(key));
            }
        }
        return config;
    }
}
