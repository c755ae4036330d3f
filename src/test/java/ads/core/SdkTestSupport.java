package ads.core;

import android.content.Context;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;

import org.json.JSONObject;

import adserver.AdServer;

/**
 * Points the SDK at a running ad-server stand-in through json.txt's one setting, and waits for
 * what arrives there.
 */
final class SdkTestSupport {
    static void configure(Context context, AdServer server) throws Exception {
        try (InputStream in = context.getAssets().open("json.txt"); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject config = new JSONObject(scanner.useDelimiter("\\A").next());
            AdConfigStore.getInstance(context).load(config.put("server", server.baseUrl()).toString());
        }
    }

    /** Waits up to five seconds until the list holds count entries, then returns it. */
    static List<String> await(Supplier<List<String>> list, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (list.get().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return list.get();
    }
}
