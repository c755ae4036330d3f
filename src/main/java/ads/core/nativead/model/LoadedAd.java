package ads.core.nativead.model;

import android.view.View;

import java.util.List;

import ads.core.LoadedAdListener;

/**
 * One loaded ad, whatever network it came from: its texts and images, the view it is bound to,
 * and its listener.
 */
public interface LoadedAd {
    void setListener(LoadedAdListener listener);

    boolean isValid();

    void destroy();

    void unregisterView();

    String getId();

    float getAdStarRating();

    String getAdCallToAction();

    String getTitle();

    String getBody();

    /** The icon. */
    String getImageUrl();

    String getCoverImageUrl();

    int getAdType();

    String getNetworkName();

    boolean isRendered();

    void registerView(View view);

    void registerView(View view, List<View> clickableViews);

    Object getAdData();

    Object getAdObject();
}
