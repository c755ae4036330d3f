/*
 * Takes a URL and delivers the result through a UrlCallback rather than a return value.
 */
package ads.core;

public interface UrlResolver {
    void resolve(String url, UrlCallback callback);
}
