package ads.core;

/**
 * An interstitial that MraidActivity loads and CallbackCache keeps.
 */
public interface AdLoadable {
}
