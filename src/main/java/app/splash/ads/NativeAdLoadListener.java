/*
 * Handles Facebook Audience Network native ad events for Splash2Activity. On load it looks up the
 * activity's native ad container, inflates an ad unit into it, adds an AdChoices view, fills the
 * text fields and button, and registers the unit so that only the title and button take clicks.
 * The other callbacks only log. Everything is filled from the activity's nativeAd field rather
 * than the Ad argument, so that field must hold the ad this listener is attached to before loading
 * completes.
 */
package app.splash.ads;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import valvovex.recoverdeletdcontact.R;
import valvovex.recoverdeletdcontact.SplashExitappnext.activity.Splash2Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoadListener implements NativeAdListener
{
    public final Splash2Activity activity;

    @Override
    public void onAdLoaded(Ad ad)
    {
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");

        // The container is looked up and stored on the activity at every load, and each load
        // appends a further unit to it without removing earlier ones.
        activity.nativeAdContainer = (LinearLayout) activity.findViewById(R.id.native_ad_container);

        // Inflating with attachToRoot false returns the unit itself, so its child views can be
        // found before it is added.
        LinearLayout adUnit = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.ad_unit, activity.nativeAdContainer, false);

        activity.nativeAdContainer.addView(adUnit);

        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // The AdChoices view is inserted at index 0 of a container found through the activity,
        // which places it ahead of that container's other children.
        AdChoicesView adChoicesView = new AdChoicesView(activity, activity.nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);

        TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);

        MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);

        TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);

        TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);

        TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);

        Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // Without a call to action the button becomes INVISIBLE, keeping its space in the layout;
        // its text is set regardless.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Only these two views are passed as clickable; the whole unit is still the view
        // registered for interaction, together with the media and icon views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        activity.nativeAd.registerViewForInteraction(
                adUnit,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onMediaDownloaded(Ad ad)
    {
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        Log.e("TAG", (new StringBuilder())
                .append("Native ad failed to load: ")
                .append(adError.getErrorMessage())
                .toString());
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        Log.d("TAG", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        Log.d("TAG", "Native ad impression logged!");
    }

    public NativeAdLoadListener(Splash2Activity splash2Activity)
    {
        super();
        activity = splash2Activity;
    }
}
