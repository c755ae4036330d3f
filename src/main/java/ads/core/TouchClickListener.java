/*
 * Turns touches on the ad view into ad clicks, using the shared WebAdController state. A press
 * counts as a click when the finger moves under 50 px on each axis and lifts within two seconds.
 * With a click URL, it reports the click, opens the link and broadcasts it, at most once per 500
 * ms. Without one, it reports once per ad id and leaves the touch to the view.
 */
package ads.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.duapps.ad.interstitial.html.HtmlActivity;
import com.duapps.ad.interstitial.html.HtmlWebCallback;

import java.util.Locale;

public final class TouchClickListener implements View.OnTouchListener {
    public final WebAdController controller;
    public boolean pressed;
    public long downTime;
    public float downX;
    public float downY;

    public TouchClickListener(WebAdController controller) {
        this.controller = controller;
        this.pressed = false;
        this.downTime = 0L;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Uri uri;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, a down at (100, 200) and an up at (130, 240) after 300 ms passes.
                // An up at (100, 260) fails because dy is 60.
                boolean isTouchEvent = Math.abs(event.getX() - downX) < 50.0F;
                boolean isZeroDy = Math.abs(event.getY() - downY) < 50.0F;
                boolean isClickWithinTwoSeconds = System.currentTimeMillis() - downTime < 2000L;

                if (isTouchEvent && isZeroDy && isClickWithinTwoSeconds && pressed) {
                    String redirectUrl = controller.adData.clickUrl;

                    if (!TextUtils.isEmpty(redirectUrl)) {
                        System.currentTimeMillis();
                        // Clicks within 500 ms of the last handled one are not acted on but still
                        // consume the touch.
                        if (!(System.currentTimeMillis() - controller.lastClickTime <= 500L)) {
                            AdReporter.reportAdTctc(controller.context, controller.adData);
                            uri = Uri.parse(redirectUrl);
                            String scheme = uri.getScheme();
                            String host = uri.getHost();
                            String uriString = uri.toString().toLowerCase(Locale.ROOT);
                            // Store links go through openUriSilently. The prefix checks catch
                            // scheme-less strings like play.google.com/store, which parse with no
                            // host.
                            if ("play.google.com".equalsIgnoreCase(host) || "market.android.com".equalsIgnoreCase(host) || "market".equalsIgnoreCase(scheme) || uriString.startsWith("play.google.com") || uriString.startsWith("market.android.com/")) {
                                IntentUtils.openUriSilently(controller.context, uri);
                            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || !TextUtils.isEmpty(scheme)) {
                                IntentUtils.openUri(controller.context, uri);
                            }
                            controller.lastClickTime = System.currentTimeMillis();
                            // controller.listener must be an HtmlWebCallback, or this cast throws.
                            HtmlActivity.broadcastAdClicked(((HtmlWebCallback) controller.listener).activity);
                        }
                        return true;
                    } else {
                        controller.lastClickTime = System.currentTimeMillis();

                        // lastDisplayed makes each ad id report once. Returning false lets the
                        // view handle the touch itself.
                        if (controller.adData.adId != controller.lastDisplayed) {
                            AdReporter.reportAdTctc(controller.context, controller.adData);
                            controller.lastDisplayed = controller.adData.adId;
                            HtmlActivity.broadcastAdClicked(((HtmlWebCallback) controller.listener).activity);
                        }
                        return false;
                    }
                }
        }

        return false;
    }
}
