package ads.core;

import android.content.Context;
import android.net.Uri;

import java.net.URL;

/**
 * Asks the ad server for the ads that go with a download event.
 */
public final class AdFetcher {
    public static final String FETCH_URL = "https://ads-api.example/adunion/monitor/fetch?";

    public final Context context;

    public AdFetcher(Context context) {
        this.context = context;
    }

    /** One fetch; its HTTP code goes to the callback, -1 when the server could not be asked. */
    public static final class FetchTask implements Runnable {
        public final AdFetcher fetcher;
        public final String deviceId;
        public final String eventId;
        public final DownloadAdCache.FetchCallback callback;

        public FetchTask(AdFetcher fetcher, String deviceId, String eventId, DownloadAdCache.FetchCallback callback) {
            this.fetcher = fetcher;
            this.deviceId = deviceId;
            this.eventId = eventId;
            this.callback = callback;
        }

        @Override
        public void run() {
            int code;
            try {
                String url = AdRequestManager.getInstance(fetcher.context).serverUrl(FETCH_URL)
                        + "did=" + Uri.encode(deviceId) + "&eid=" + Uri.encode(eventId);
                code = HttpClient.fetch(new URL(url), null).code;
            } catch (Exception e) {
                code = -1;
            }
            callback.onResult(code);
        }
    }
}
