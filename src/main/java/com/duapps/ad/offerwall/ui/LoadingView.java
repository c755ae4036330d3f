/*
 * Holds one state number and shows it: hidden for 0, visible with the retry text for 2, and
 * visible with the loading text for any other value.
 */
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The offer wall's first-page state: 0 done (hidden), 1 loading, 2 failed, tap to retry.
 */
public class LoadingView extends TextView {
    public int state;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingState(int state) {
        this.state = state;
        setVisibility(state == 0 ? GONE : VISIBLE);
        // The text is set even when the view is hidden.
        setText(state == 2 ? "Loading failed. Tap to retry." : "Loading…");
    }

    public int getState() {
        return state;
    }
}
