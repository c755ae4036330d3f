/*
 * Names the two ad display formats: inline and interstitial.
 */
package ads.core;

public enum AdFormat {
    INLINE,
    INTERSTITIAL
}
