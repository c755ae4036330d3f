/*
 * Wraps one Facebook native ad as a LoadedAd and listens to it, so that its load outcome reaches
 * the NativeAdPreloader that created it. The load time is stamped before the loader is told, and
 * isValid judges freshness against that time. A logged impression marks the ad rendered, and
 * registering views hands them to the SDK for clicks.
 */
package ads.core;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.Collections;
import java.util.List;

/**
 * The LoadedAd over one Facebook native ad, and that ad's listener. Valid for an hour after it loaded.
 */
public class FacebookNativeAd extends FacebookAd implements NativeAdListener {
    public final NativeAd nativeAd;
    public long loadTimeMillis;

    public FacebookNativeAd(NativeAd nativeAd, NativeAdPreloader loader) {
        super(loader);
        this.nativeAd = nativeAd;
        nativeAd.setAdListener(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Stamped before super tells the loader, so the ad is already fresh when it joins the
        // loader's list and is counted.
        loadTimeMillis = System.currentTimeMillis();
        super.onAdLoaded(ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        rendered = true;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public boolean isValid() {
        // While it stays loaded, the ad expires once AdItem.VALID_MILLIS have passed since
        // onAdLoaded.
        return nativeAd.isAdLoaded() && System.currentTimeMillis() - loadTimeMillis < AdItem.VALID_MILLIS;
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdvertiserName();
    }

    @Override
    public String getBody() {
        return nativeAd.getAdBodyText();
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public void registerView(View view) {
        // With one view, that whole view is the click target.
        registerView(view, Collections.singletonList(view));
    }

    @Override
    public void registerView(View view, List<View> clickableViews) {
        nativeAd.registerViewForInteraction(view, null, null, clickableViews);
    }

    @Override
    public Object getAdData() {
        return nativeAd;
    }

    @Override
    public Object getAdObject() {
        return nativeAd;
    }
}
