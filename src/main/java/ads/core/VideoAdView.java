/*
 * Container view that plays one video from the bundle's video_url entry and shows a close button
 * once playback ends or fails. The constructor attaches completion and error listeners to the
 * VideoView. attachToContainer builds the close button, adds it hidden to rootLayout and starts
 * playback, so it has to run after construction. Completion reveals the button and calls the
 * listener's onFinish right away. An error only reveals the button and, when containerId is set,
 * broadcasts a failure action.
 */
package ads.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.ads.interstitial.IdentifiedReceiver;

public final class VideoAdView extends AdContainer {
    public ImageButton closeButton;
    public int size;
    public int margin;
    public final VideoView videoView;
    public VideoAdView(Context context, Bundle bundle, ContainerListener containerListener) {
        super(context, containerListener);
        this.videoView = new VideoView(context);
        // Playback begins only in attachToContainer, after closeButton has been created, so these
        // listeners find the button in place.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer player) {
                closeButton.setVisibility(View.VISIBLE);
                listener.onFinish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer player, int what, int extra) {
                closeButton.setVisibility(View.VISIBLE);
                if (containerId != null) {
                    IdentifiedReceiver.sendBroadcast(VideoAdView.this.context, containerId, "com.duapps.action.interstitial.fail");
                }

                // Returning false leaves the error unhandled, so VideoView goes on with its own
                // default error handling.
                return false;
            }
        });
        videoView.setVideoPath(bundle.getString("video_url"));
    }

    @Override
    public final void attachToContainer() {
        super.attachToContainer();
        RelativeLayout.LayoutParams layoutParams;
        // The 50dp button size and 8dp margin are turned into pixels for this display.
        this.size = AdUtils.dpToPx(this.context, 50.0F);
        this.margin = AdUtils.dpToPx(this.context, 8.0F);
        this.closeButton = new ImageButton(this.context);
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = this.context.getResources().getDrawable(AdDrawables.close_dark);
        // The pressed and unpressed states use the same close drawable, so the button shows no
        // visual change when pressed.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
        this.closeButton.setImageDrawable(stateListDrawable);
        // Removing the background leaves only the icon, without the default button frame.
        this.closeButton.setBackgroundDrawable(null);
        this.closeButton.setOnClickListener(new CloseListener(this));
        (layoutParams = new RelativeLayout.LayoutParams(this.size, this.size)).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = this.margin;
        layoutParams.setMargins(margin, 0, margin, 0);
        this.rootLayout.addView(this.closeButton, layoutParams);
        // The button is added hidden so it can't be tapped during playback. The player
        // callbacks make it visible.
        this.closeButton.setVisibility(View.GONE);
        // Started last so that the close button already exists when either player callback fires.
        this.videoView.start();
    }
}
