/*
 * Runnable that requests a URL once through HttpClient.fetch and ignores any failure, including a
 * malformed URL.
 */
package ads.core;

import java.net.URL;

public final class UrlPinger implements Runnable {
    public final String url;

    public UrlPinger(String url, AdItem adItem) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpClient.fetch(new URL(url), null);
        } catch (Exception e) {
        }

    }
}
