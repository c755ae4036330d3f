// Stand-in for com.facebook.ads.MediaView of the Facebook Audience Network SDK, used because the ad
// service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that layouts name; the stand-in ads have no picture to put in it.
 */
public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
