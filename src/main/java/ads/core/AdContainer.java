/*
 * Holds a full-width RelativeLayout root in which a video view is centred, and hands that root to
 * the required listener as the screen content. The container id starts out null.
 */
package ads.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Objects;

public abstract class AdContainer {

    public final ContainerListener listener;
    public final RelativeLayout rootLayout;
    public final Context context;
    public Long containerId;

    public AdContainer(Context context, ContainerListener listener) {
        Objects.requireNonNull(listener);

        this.context = context;
        this.containerId = null;
        this.listener = listener;
        rootLayout = new RelativeLayout(this.context);
    }

    public interface ContainerListener {
        void onFinish();
        void onSetContentView(View view);
    }

    public void attachToContainer() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cast means this works only when the instance is a VideoAdView. Index 0 puts the
        // video beneath any views already in the root.
        rootLayout.addView(((VideoAdView)this).videoView, 0, params);
        listener.onSetContentView(rootLayout);
    }
}
