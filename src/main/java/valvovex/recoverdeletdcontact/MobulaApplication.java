/*
 * At process start, grants consent to the ad SDK and starts it, then reads the json.txt asset
 * fully into memory and hands its text to AdSdk.configure. A failed read is logged, and configure
 * still runs with whatever was read.
 */
package valvovex.recoverdeletdcontact;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import ads.core.AdSdk;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class MobulaApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        // Consent is set before start is called.
        AdSdk.setConsent(this, true);
        AdSdk.start(this);

        // Read json.txt from assets and hand its contents to the ad SDK
        Context context = this.getApplicationContext();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open("json.txt"));

            int length;
            byte[] buf = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1, appending each chunk to
            // the buffer.
            while ((length = bis.read(buf)) > 0) {
                buffer.write(buf, 0, length);
            }
        } catch (IOException e) {

            // If the asset is missing or the read fails, the buffer keeps only what was read so
            // far, possibly nothing.
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bis);
        }


        // toString decodes the bytes with the platform default charset.
        AdSdk.configure(this, buffer.toString());
    }

    /**
     * Ignores a null stream and swallows any IOException from close, so the finally block cannot
     * throw.
     */
    public final void closeQuietly(Closeable playSource) {
        if (playSource == null) {
            return;
        }

        try {
            playSource.close();
        } catch (IOException ignored) {
        }
    }
}
