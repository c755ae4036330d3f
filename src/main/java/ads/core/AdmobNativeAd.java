/*
 * Adapts an Admob native ad holder to the LoadedAd interface, and also serves as the Admob
 * AdListener for that load. Each content getter reads from primaryAd when the holder has one,
 * falls back to secondaryAd, and returns null, 0 or -1 while nativeAd_ is unset. The listener
 * callbacks cast adLoadCallback to NativeAdLoader.LoadRetryListener and pass load results and
 * opens to the owning loader. Other code must assign nativeAd_, loadTimeMillis and adLoadCallback
 * before the getters, isValid or the callbacks can give useful results. registerView leads to
 * bindNativeAd, which attaches the ad to its view and logs a "show" event.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.UUID;

import org.json.JSONStringer;

import ads.core.nativead.model.LoadedAd;
import ads.core.stats.EventLogger;

/**
 * Wraps an AdmobNativeAdHolder that carries a primaryAd or a secondaryAd. The getters check
 * primaryAd first.
 * bindNativeAd binds primaryAd to a NativeAppInstallAdView and secondaryAd to a
 * NativeContentAdView.
 */
public final class AdmobNativeAd extends com.google.android.gms.ads.AdListener implements LoadedAd {
    /**
     * Holds the application context rather than the caller's context, so keeping this object does
     * not hold on to the passed-in context.
     */
    public Context appContext;
    /**
     * Every callback casts this to NativeAdLoader.LoadRetryListener. Any other Tag implementation
     * stored here would throw ClassCastException; when the field is null, those callbacks skip the
     * loader path.
     */
    public Tag adLoadCallback;
    /**
     * Marked volatile so that isRendered, on any thread, sees the write made in bindNativeAd.
     */
    public volatile boolean rendered;
    public AdmobNativeAdHolder nativeAd_;
    public int slotId_;
    public String itemType_;
    /**
     * Only isValid reads this. If it is never set it stays 0, so the measured age equals the
     * current epoch time, which is far beyond one hour, and the ad counts as invalid.
     */
    public long loadTimeMillis;
    public LoadedAdListener listener_;

    public AdmobNativeAd(Context context, int slotId, String itemType) {
        this.appContext = context.getApplicationContext();
        this.slotId_ = slotId;
        this.itemType_ = itemType;
    }

    @Override
    public final void setListener(LoadedAdListener listener) {
        this.listener_ = listener;
    }

    @Override
    public final boolean isValid() {
        long diff = System.currentTimeMillis() - this.loadTimeMillis;
        // The ad is valid only when its age is strictly between 0 and 3,600,000 ms (one hour). For
        // example, an ad loaded 30 minutes ago gives 1,800,000 and is valid. If the clock moved
        // backwards since the load, the age is zero or negative and the ad is invalid.
        return diff > 0L && diff < 3600000L;
    }

    @Override
    public final Object getAdObject() {
        return this.nativeAd_;
    }

    @Override
    public final String getNetworkName() {
        return "admob";
    }

    @Override
    public final String getId() {
        if (!hasNativeAd()) {
            return null;
        }
        // Returns a new random UUID on every call, so two calls for the same ad never return the
        // same id.
        return UUID.randomUUID().toString();
    }

    @Override
    public final String getImageUrl() {
        if (!hasNativeAd()) {
            return null;
        }
        AdmobNativeAdHolder holder = this.nativeAd_;
        NativeAd.Image image;
        // For a primary ad the icon image is used. For a secondary ad, which has no icon here, the
        // first entry of its image list is used instead.
        if (holder.hasPrimary()) {
            image = holder.primaryAd.getIcon();
            if (image == null) {
                return null;
            }
        } else if (holder.hasSecondary()) {
            List<NativeAd.Image> images = holder.secondaryAd.getImages();
            if (images == null || images.size() <= 0) {
                return null;
            }
            image = images.get(0);
        } else {
            return null;
        }
        return image.getUri().toString();
    }

    @Override
    public final String getCoverImageUrl() {
        if (!hasNativeAd()) {
            return null;
        }
        AdmobNativeAdHolder holder = this.nativeAd_;
        List<NativeAd.Image> images;
        // The cover image is the first image of whichever ad is present, with the same
        // primary-first order.
        if (holder.hasPrimary()) {
            images = holder.primaryAd.getImages();
            if (images == null || images.size() <= 0) {
                return null;
            }
        } else if (holder.hasSecondary()) {
            images = holder.secondaryAd.getImages();
            if (images == null || images.size() <= 0) {
                return null;
            }
        } else {
            return null;
        }
        return images.get(0).getUri().toString();
    }

    @Override
    public final String getTitle() {
        if (!hasNativeAd()) {
            return null;
        }
        AdmobNativeAdHolder holder = this.nativeAd_;
        CharSequence headline;
        if (holder.hasPrimary()) {
            headline = holder.primaryAd.getHeadline();
        } else if (holder.hasSecondary()) {
            headline = holder.secondaryAd.getHeadline();
        } else {
            return null;
        }
        return headline.toString();
    }

    @Override
    public final String getBody() {
        if (!hasNativeAd()) {
            return null;
        }
        AdmobNativeAdHolder holder = this.nativeAd_;
        CharSequence body;
        if (holder.hasPrimary()) {
            body = holder.primaryAd.getBody();
        } else if (holder.hasSecondary()) {
            body = holder.secondaryAd.getBody();
        } else {
            return null;
        }
        return body.toString();
    }

    @Override
    public final String getAdCallToAction() {
        if (!hasNativeAd()) {
            return null;
        }
        AdmobNativeAdHolder holder = this.nativeAd_;
        CharSequence callToAction;
        if (holder.hasPrimary()) {
            callToAction = holder.primaryAd.getCallToAction();
        } else if (holder.hasSecondary()) {
            callToAction = holder.secondaryAd.getCallToAction();
        } else {
            return null;
        }
        return callToAction.toString();
    }

    @Override
    public final float getAdStarRating() {
        if (!hasNativeAd()) {
            return 0.0f;
        }
        // Only a primary ad can supply a real rating. A secondary ad, or a primary ad whose rating
        // is null, falls through to the fixed 4.5.
        if (this.nativeAd_.hasPrimary()) {
            Double d = this.nativeAd_.primaryAd.getStarRating();
            if (d != null) {
                return (float) (d + 0.0d);
            }
        }
        return 4.5f;
    }

    @Override
    public final int getAdType() {
        if (!hasNativeAd()) {
            return -1;
        }
        // Gives 4 when a primary ad exists and 5 otherwise, including for a holder that has
        // neither ad.
        return this.nativeAd_.hasPrimary() ? 4 : 5;
    }

    @Override
    public final boolean isRendered() {
        return this.rendered;
    }

    @Override
    public final Object getAdData() {
        return this.nativeAd_;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
        Tag callback = this.adLoadCallback;
        if (callback != null) {
            NativeAdLoader.LoadRetryListener listener = (NativeAdLoader.LoadRetryListener) callback;
            // A successful load is reported to the loader with code 200 and the load id of the
            // listener that started it.
            NativeAdLoader.onLoadFinished(listener.outer, listener.loadId, 200);
            String tag = NativeAdLoader.TAG;
        }
    }

    @Override
    public final void onAdOpened() {
        // An open is treated as a click. This ad's own listener is told first, then the owning
        // loader's callback, with a "tctc" event logged between the two.
        LoadedAdListener adListener = this.listener_;
        if (adListener != null) {
            adListener.onAdClicked();
        }
        Tag callback = this.adLoadCallback;
        if (callback != null) {
            NativeAdLoader.LoadRetryListener listener = (NativeAdLoader.LoadRetryListener) callback;
            Context context = NativeAdLoader.getContext(listener.outer);
            AdLoader<?> loader = listener.outer;
            int placement = loader.placement;
            String key = loader.key;
            // Logging happens only when the report level is at least 1. The JSON has the form
            // {"key":"tctc","sid":placement,"ts":now}, plus "itype" when the loader key is
            // non-empty; TextUtils.isEmpty also treats null as empty. Any exception while building
            // the JSON is swallowed, so the click callbacks still run.
            if (1 <= NetworkUtils.getReportLevel(context)) {
                EventLogger.init(context);
                EventLogger logger = EventLogger.instance;
                try {
                    JSONStringer stringer = new JSONStringer().object().key("key").value("tctc").key("sid").value(placement)
                            .key("ts").value(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(key)) {
                        stringer.key("itype").value(key);
                    }
                    stringer.endObject();
                    logger.record("admob", stringer.toString(), 0);
                } catch (Exception e) {
                }
            }
            LoadedAdListener loaderListener = listener.outer.callback;
            if (loaderListener != null) {
                loaderListener.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Tag callback = this.adLoadCallback;
        if (callback != null) {
            NativeAdLoader.LoadRetryListener listener = (NativeAdLoader.LoadRetryListener) callback;
            // The Admob error code is passed to the loader unchanged. The loader's callback hears
            // of the failure only if the loader has not been cancelled, and the message it
            // receives is fixed text.
            NativeAdLoader.onLoadFinished(listener.outer, listener.loadId, errorCode);
            String tag = NativeAdLoader.TAG;
            if (!listener.outer.cancelled) {
                LoadedAdListener adListener = listener.outer.callback;
                if (adListener != null) {
                    adListener.onLoadFailed(new AdLoadError(errorCode, "No details msg from Admob"));
                }
            }
        }
    }

    public final boolean hasNativeAd() {
        return this.nativeAd_ != null;
    }

    public final void bindNativeAd(View view) {
        if (view == null) {
            return;
        }
        // Binding requires at least one of the two ads. With neither, the view is left untouched,
        // but the view is still marked rendered and logged below.
        if (hasNativeAd() && (this.nativeAd_.primaryAd != null || this.nativeAd_.secondaryAd != null)) {
            View adLayout = view;
            AdmobNativeAdHolder admobAd = this.nativeAd_;
            // Walk down the first children until an Admob native ad view is found
            while (true) {
                // The type of view found decides which ad gets set, not which ad is present. An
                // install view receives primaryAd even when it is null.
                if (adLayout instanceof NativeAppInstallAdView) {
                    ((NativeAppInstallAdView) adLayout).setNativeAd(admobAd.primaryAd);
                    break;
                } else if (adLayout instanceof NativeContentAdView) {
                    ((NativeContentAdView) adLayout).setNativeAd(admobAd.secondaryAd);
                    break;
                } else if (adLayout instanceof ViewGroup) {
                    // The walk follows only child 0 at each level. An empty ViewGroup returns null
                    // here, and null matches no branch, so the loop ends without binding.
                    adLayout = ((ViewGroup) adLayout).getChildAt(0);
                } else {
                    break;
                }
            }
        }
        // The ad is marked rendered and "show" is logged even when no matching ad view was found.
        this.rendered = true;
        Context context = this.appContext;
        int slotId = this.slotId_;
        String itemType = this.itemType_;
        if (1 <= NetworkUtils.getReportLevel(context)) {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            try {
                // Same JSON shape as the click event, with key "show", this ad's slot id, and its
                // item type as "itype".
                JSONStringer stringer = new JSONStringer().object().key("key").value("show").key("sid").value(slotId)
                        .key("ts").value(System.currentTimeMillis());
                if (!TextUtils.isEmpty(itemType)) {
                    stringer.key("itype").value(itemType);
                }
                stringer.endObject();
                logger.record("admob", stringer.toString(), 1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void registerView(View view) {
        bindNativeAd(view);
    }

    @Override
    public final void registerView(View view, List<View> list) {
        // The extra view list is ignored, and only the root view is bound.
        bindNativeAd(view);
    }

    @Override
    public final void unregisterView() {
    }
}
