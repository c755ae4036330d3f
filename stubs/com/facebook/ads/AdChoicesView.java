// Stand-in for com.facebook.ads.AdChoicesView of the Facebook Audience Network SDK, used because
// the ad service cannot be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain, empty view put beside a native ad.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
