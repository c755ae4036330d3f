/*
 * A Handler callback that returns false, leaving every message to the Handler itself.
 */
package ads.core;

import android.os.Handler;
import android.os.Message;

public final class NoOpMessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
