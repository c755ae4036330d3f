package ads.core.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ads.core.AdConfigStore;
import ads.core.HttpClient;
import ads.core.TaskExecutor;

/**
 * Sends the SDK's event records to the ad server's report address, one POST a record, on a
 * background thread. Records made before the SDK knows its server wait for flush(); a record that
 * cannot be sent is dropped. Nothing here throws to the caller.
 */
public final class EventLogger {
    public static volatile EventLogger instance;

    public final Context context;
    private final List<JSONObject> pending = new ArrayList<>();

    private EventLogger(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger(context.getApplicationContext());
                }
            }
        }
    }

    /** One record of a channel ("behavior", "jstag", ...); flag 1 marks it for prompt upload. */
    public void record(String channel, String json, int flag) {
        try {
            send(new JSONObject().put("channel", channel).put("flag", flag).put("data", json));
        } catch (JSONException e) {
            Log.w("EventLogger", e);
        }
    }

    /** A batch of records (a JSON array) under a category and id. */
    public void recordBatch(String category, String recordId, String jsonArray) {
        try {
            send(new JSONObject().put("category", category).put("id", recordId).put("data", jsonArray));
        } catch (JSONException e) {
            Log.w("EventLogger", e);
        }
    }

    /** Sends the records that waited for the server's address, once it is known. */
    public synchronized void flush() {
        if (!TextUtils.isEmpty(AdConfigStore.getInstance(context).serverUrl)) {
            for (JSONObject body : pending) {
                send(body);
            }
            pending.clear();
        }
    }

    private synchronized void send(final JSONObject body) {
        final String base = AdConfigStore.getInstance(context).serverUrl;
        if (TextUtils.isEmpty(base)) {
            pending.add(body);
            return;
        }
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient.send(new URL(base + "/report"), null, body.toString().getBytes("UTF-8"));
                } catch (Exception e) {
                    Log.w("EventLogger", "record not sent: " + e);
                }
            }
        });
    }
}
