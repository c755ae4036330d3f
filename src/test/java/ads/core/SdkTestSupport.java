package ads.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;
import ads.core.stats.EventLogger;

/**
 * Runs the ad-server stand-in around each test and points the SDK at it through json.txt's one
 * setting; waits for what arrives there.
 */
public final class SdkTestSupport extends ExternalResource {
    AdServer server;
    Context context;

    @Override
    protected void before() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test has a new application: the SDK's singletons are made again for it, and the SDK
        // is started with it unless the application's own start did that.
        AdCacheStore.instance = null;
        AdConfigCache.instance = null;
        AdCacheManager.instance = null;
        EventLogger.instance = null;
        if (AdManager.instance == null || AdManager.instance.context != context) {
            AdManager.instance = null;
            AdSdk.start(context);
        }
        server = AdServer.start();
        configure();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** From now on the stand-in serves the ads of this data file. */
    void serve(String dataFile) throws Exception {
        server.stop();
        server = AdServer.start(dataFile);
        configure();
    }

    /** Points the SDK at the stand-in through json.txt's one setting. */
    void configure() throws Exception {
        pointAt(context, server.baseUrl());
    }

    /** Configures the SDK from json.txt with its "server" setting replaced by baseUrl. */
    public static void pointAt(Context context, String baseUrl) throws Exception {
        try (InputStream in = context.getAssets().open("json.txt"); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject config = new JSONObject(scanner.useDelimiter("\\A").next());
            AdSdk.configure(context, config.put("server", baseUrl).toString());
        }
    }

    /**
     * Runs the main looper, its clock keeping pace, and lets the SDK's threads work until done
     * holds (ten seconds at most).
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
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
