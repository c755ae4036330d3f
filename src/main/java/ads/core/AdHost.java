package ads.core;

/**
 * The app's side of an interstitial: told when one is ready to show or failed, and of what the
 * shown one does.
 */
public abstract class AdHost {
    public abstract void onAdReceived();

    public abstract void onAdFail(int code);

    public void onAdPresent() {
    }

    public void onAdDismissed() {
    }

    public void onAdClicked() {
    }
}
