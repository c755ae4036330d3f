package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

import ads.core.nativead.model.LoadedAd;

/**
 * The media of a Facebook ad on a banner page: Facebook fills this view when the ad is registered
 * with it.
 */
public class DuAdMediaView extends MediaView {
    public boolean autoPlay;
    public LoadedAd nativeAd;

    public DuAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setNativeAd(LoadedAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
