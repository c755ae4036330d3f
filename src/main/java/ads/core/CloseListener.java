/*
 * Click handler that ends a VideoAdView by calling its container listener's onFinish, the same
 * call made when playback completes.
 */
package ads.core;

import android.view.View;

public final class CloseListener implements View.OnClickListener {
    public final ads.core.VideoAdView owner;

    public CloseListener(ads.core.VideoAdView videoAdView) {
        owner = videoAdView;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.onFinish();
    }
}
