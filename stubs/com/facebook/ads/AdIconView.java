// Stand-in for com.facebook.ads.AdIconView of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that layouts name; the stand-in ads have no picture to put in it, so it shows a
 * solid square.
 */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }
}
