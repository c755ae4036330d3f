/*
 * Callback that receives one resolved URL string.
 */
package ads.core;

public interface UrlCallback {
    void onUrlReady(String resolvedUrl);
}
