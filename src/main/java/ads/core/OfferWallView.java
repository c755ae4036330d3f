package ads.core;

import ads.core.nativead.model.LoadedAd;

import java.util.List;

/**
 * What an OfferwallLoader tells the screen that shows its pages.
 */
public interface OfferWallView {
    /** A page failed: the first one (flag true) after ms, with code, or a later one. */
    void onLoadFinished(boolean flag, int code, long ms);

    /** A page was shown, ms after its request. */
    void onInitFinished(boolean flag, long ms);

    void onPageError(int code, long ms);

    void showItems(List<LoadedAd> items);

    void appendItems(List<LoadedAd> items);

    /** True while the first page loads, false while a later one does. */
    void setLoadingVisible(boolean flag);

    void showNoMoreFooter();
}
