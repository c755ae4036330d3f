/*
 * Handles package-added broadcasts: it looks up the ad saved under the new package's name and
 * reports an "install" event for it when the report level is at least 1.
 */
package com.duapps.ad.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ads.core.AdCacheStore;
import ads.core.AdData;
import ads.core.AdReporter;
import ads.core.NetworkUtils;

/**
 * Attributes an installed package to the ad whose store launch saved it within the last day.
 */
public class PackageAddReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || data == null) {
            return;
        }
        // For a package URI, the scheme-specific part is the package name.
        AdData ad = AdCacheStore.getInstance(context).load(data.getSchemeSpecificPart());
        if (ad != null && ad.adItem != null && 1 <= NetworkUtils.getReportLevel(context)) {
            AdReporter.reportAdEvent(context, ad.adItem, "install");
        }
    }
}
