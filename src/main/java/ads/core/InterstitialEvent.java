/*
 * Names the three interstitial ad events and sends each one as a local broadcast whose action
 * includes the placement, with log and ad ids as extras.
 */
package ads.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public enum InterstitialEvent {
    INTERSTITIAL_AD_CLICKED("com.duapps.ad.interstitial.clicked"),
    INTERSTITIAL_AD_PRESENT("com.duapps.ad.interstitial.present"),
    INTERSTITIAL_AD_DISMISSED("com.duapps.ad.interstitial.dismissed");

    public String actionName;

    private InterstitialEvent(String action) {
        actionName = action;
    }

    /**
     * For placement 7 the action is the event's action name followed by ":7", so each placement
     * gets its own action.
     */
    public final String actionWithId(int placement) {
        return actionName + ":" + placement;
    }

    /** Tells the placement's InterstitialController of this event for the ad with these ids. */
    public final void send(Context context, int placement, String logId, String adId) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(actionWithId(placement))
                .putExtra("logid", logId).putExtra("adid", adId));
    }
}
