package ads.core;

import android.content.Context;

import app.ads.interstitial.InterstitialReceiver;

/**
 * An interstitial being rendered: where, under which broadcast identifier, and the receiver that
 * relays its screen's events.
 */
public abstract class InterstitialRenderer extends AbstractAdEvent {
    public Context context;
    public long broadcastIdentifier;
    public InterstitialReceiver broadcastReceiver;
}
