package com.duapps.ad.interstitial.html;

import ads.core.CloseCallback;

/**
 * Ties a web ad's state to the HtmlActivity that shows it.
 */
public final class HtmlWebCallback implements CloseCallback {
    public final HtmlActivity activity;

    public HtmlWebCallback(HtmlActivity activity) {
        this.activity = activity;
    }
}
