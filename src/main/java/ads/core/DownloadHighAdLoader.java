package ads.core;

import android.content.Context;

/**
 * Source "dlh": the server's ads of level "high", kept and handed out as DownloadAdLoader does
 * with its own ("normal") ones.
 */
public class DownloadHighAdLoader extends DownloadAdLoader {
    public DownloadHighAdLoader(Context context, int placement, long timeout, String key) {
        super(context, placement, timeout, key);
        this.level = "high";
    }
}
