package ads.core;

/**
 * An interstitial that MraidActivity loads and PreloadedViewCache keeps.
 */
public interface AdLoadable {
}
