// Stand-in for com.facebook.ads.MediaView of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that layouts name; the stand-in ads have no picture to put in it, so it shows a
 * solid 16:9 box as wide as it is given.
 */
public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 9 / 16, heightMeasureSpec));
    }
}
