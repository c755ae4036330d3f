/*
 * Base full-screen interstitial activity that wraps a subclass-supplied content view in a
 * CloseableView. When the ad data asks for it, the close control stays hidden behind a per-second
 * countdown. onCreate reads the ad and broadcast id from the intent, builds the view tree and
 * starts the countdown. The main-looper handler then ticks once per second until the close control
 * shows, and onDestroy cancels pending ticks.
 */
package ads.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.core.ui.widget.closeable.CloseableView;

public abstract class InterstitialActivity extends Activity {
    /**
     * Seconds left before closing is allowed. The close listener only finishes the activity once
     * this reaches zero or below.
     */
    public int countdown;
    public CloseableView closeView;
    public RelativeLayout countdownContainer;
    public TextView countdownText;
    public Handler countdownHandler;
    public AdItem adData;
    /**
     * Null when the intent has no broadcastIdentifier extra.
     */
    public Long broadcastId;

    public InterstitialActivity() {
        this.countdown = 0;
        this.countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                // Each tick shows the current value and then decrements it. For closeCountdown 3,
                // the counter reads 3, 2 and 1 at one, two and three seconds, and the close
                // control appears at four seconds.
                if (message.what == 0) {
                    if (countdown > 0) {
                        closeView.setCloseVisible(false);
                        countdownContainer.setVisibility(View.VISIBLE);
                        countdownText.setText(String.valueOf(countdown--));
                        if (countdownHandler != null) {
                            Message next = Message.obtain();
                            next.what = 0;
                            countdownHandler.sendMessageDelayed(next, 1000L);
                        }
                    } else {
                        closeView.setCloseVisible(true);
                        countdownContainer.setVisibility(View.GONE);
                        countdownText.setText("");
                    }
                }

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        broadcastId = intent.hasExtra("broadcastIdentifier") ? intent.getLongExtra("broadcastIdentifier", -1) : null;
        AdItem data;
        try {
            // A parcelable of another type is treated like a missing one instead of crashing.
            Parcelable parcelable = intent.getParcelableExtra("mAdData");
            data = (AdItem) parcelable;
        } catch (ClassCastException e) {
            data = null;
        }
        adData = data;

        // Without ad data the countdown stays 0, so the close control is shown at once and no
        // ticks are posted.
        if (adData != null) {
            countdown = adData.closeCountdown;
        }
        // The title removal and the fullscreen flag must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Subclasses build the ad content, which fills the CloseableView beneath the countdown
        // overlay added next.
        View view = createContentView();

        closeView = new CloseableView(this);
        closeView.setOnCloseListener(new CloseableView.OnCloseListener() {
            @Override
            public final void onClose() {
                // Taps while the countdown is still running are ignored.
                if (countdown <= 0) {
                    finish();
                }
            }
        });
        closeView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout container = new RelativeLayout(this);
        // Right gravity with top and right padding puts the 30 dp counter in the top-right
        // corner.
        container.setGravity(Gravity.RIGHT);
        container.setPadding(0, AdUtils.dpToPx(this, 10.0F), AdUtils.dpToPx(this, 10.0F), 0);
        countdownText = new TextView(this);
        countdownText.setText(String.valueOf(countdown));
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        countdownText.getPaint().setFakeBoldText(true);
        countdownText.setTextColor(this.getResources().getColor(ColorIds.cpm_interstitial_text_color_black));
        countdownText.setBackgroundResource(AdDrawables.cpm_close_icon_bg);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdUtils.dpToPx(this, 30.0F), AdUtils.dpToPx(this, 30.0F));
        countdownText.setLayoutParams(layoutParams);
        countdownText.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(countdownText);
        container.setBackgroundColor(Color.TRANSPARENT);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        // Hidden until the first tick, so the counter appears one second after launch.
        container.setVisibility(View.GONE);
        countdownContainer = container;
        closeView.addView(countdownContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a countdown, the first tick is posted one second out and the close control starts
        // hidden.
        if (countdown > 0) {
            closeView.setCloseVisible(false);
            if (countdownHandler != null) {
                Message message = Message.obtain();
                message.what = 0;
                countdownHandler.sendMessageDelayed(message, 1000L);
            }
        } else {
            closeView.setCloseVisible(true);
        }

        setContentView(closeView);
    }

    /**
     * Called once in onCreate, and the returned view is stretched to fill the screen.
     */
    public abstract View createContentView();

    @Override
    public void onDestroy() {
        if (closeView != null) {
            closeView.removeAllViews();
        }

        if (countdownHandler != null) {
            // Drops queued ticks so none touch the views after destruction.
            countdownHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

}
