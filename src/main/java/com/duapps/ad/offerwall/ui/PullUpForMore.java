package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The offer wall's list footer: 0 idle, 2 loading the next page, 3 no more pages.
 */
public class PullUpForMore extends TextView {
    public int option;

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFooterViewOptions(int option) {
        this.option = option;
        setText(option == 2 ? "Loading…" : option == 3 ? "No more" : "Pull up for more");
    }

    public int getFooterViewOptions() {
        return option;
    }
}
