/*
 * Abstract FrameLayout base for views that show loaded ads: subclasses choose which ads to keep in
 * filter and implement refresh and isReady, while the base holds the ad list, a position offset
 * and the ClickTracker that showAd uses to open an ad.
 */
package ads.core;

import android.content.Context;
import android.widget.FrameLayout;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout {
    public Context context;
    public List<LoadedAd> ads = new ArrayList<>();
    public ClickTracker clickHandler;

    public boolean attached = true;
    public int posOffset = 0;

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public abstract List<LoadedAd> filter(List<LoadedAd> list);

    public void setClickHandler(ClickTracker clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setPosOffset(int posOffset) {
        this.posOffset = posOffset;
    }

    public abstract void refresh();

    public abstract boolean isReady();

    /**
     * onShown and onHidden are empty hooks that subclasses may override to react to visibility
     * changes.
     */
    public void onShown() {

    }

    public void onHidden() {

    }

    /**
     * Only NativeAdController ads open anything, always under the "offerwall" placement. Other ad
     * types are ignored. A default ClickTracker is created on first use.
     */
    public final void showAd(LoadedAd ad) {
        if (clickHandler == null) {
            // A handler set through setClickHandler before the first showAd call is used instead
            // of this default.
            clickHandler = new ClickTracker(context);
        }
        if (ad instanceof NativeAdController) {
            AdData data = new AdData(((NativeAdController) ad).adData, "offerwall");
            clickHandler.handleClick(data);
        }
    }
}
