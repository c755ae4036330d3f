/*
 * Opens an ad's click-through URL. openPlayStoreUrl normalises the URL into a Play Store details
 * link and targets the store app, while openStore resolves a generic VIEW intent and picks a
 * handler among the ad's own app, browsers and the first match. The two fall back to each other,
 * and the volatile started flag makes each launch attempt single-shot, so each fallback resets it
 * before calling the other. A successful launch saves the ad to AdCacheStore and reports an event.
 * busy is a separate synchronized flag that openStore clears when it finishes.
 */
package ads.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import ads.core.stats.EventLogger;
import org.json.JSONException;
import org.json.JSONStringer;

public abstract class StoreLauncher implements Handler.Callback {
    public volatile boolean started;
    public Context context;
    public String referrer = "";
    public Handler handler;
    public AdFormat adStyle;
    public boolean busy;

    public StoreLauncher(Context c) {
        this.context = c;
        // A Handler is created only on a thread with a Looper; otherwise handler stays null.
        // handleMessage handles nothing.
        if (Looper.myLooper() != null) {
            this.handler = new Handler(this);
        }

    }

    public static boolean isStoreUrl(String url) {
        if (url != null && url.trim().length() != 0) {
            return url.startsWith("http://market.android.com") || url.startsWith("https://market.android.com") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com") || url.startsWith("market://");
        } else {
            return false;
        }
    }

    public final void openStore(AdData ad, String url) {
        if (!this.started) {
            this.started = true;
            AdReporter.reportLoadUrlInfo(this.context, ad, this.referrer);
            // With no URL nothing opens: the "tct" report is sent and busy is left untouched,
            // since clearBusy runs only on the URL path.
            if (url == null) {

                AdReporter.reportAdEvent(this.context, ad.adItem, "tct");
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResolveInfo resolved = null;
                List<ResolveInfo> resolveInfo = null;
                PackageManager packageManager = null;

                try {
                    packageManager = this.context.getPackageManager();
                    // A failure here leaves resolved null, which is handled as having no handler.
                    resolved = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (resolved != null) {
                    String resolvedPackage = resolved.activityInfo.packageName;
                    resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    String targetPackage = null;

                    // first handler that is the ad's own app or a known browser wins
                    search:
                    for (ResolveInfo candidate : resolveInfo) {
                        String packageName = candidate.activityInfo.packageName;
                        if (ad.isOpenInApp() && TextUtils.equals(packageName, ad.packageName)) {
                            targetPackage = packageName;
                            break;
                        }

                        Iterator<String> browsers = AdUtils.getBrowserPackages(this.context).iterator();
                        while (browsers.hasNext()) {
                            String browser = browsers.next();
                            if (browser.equals(packageName)) {
                                targetPackage = browser;
                                break search;
                            }
                        }
                    }

                    // If the default package is a known browser that handles the URL, it overrides
                    // whatever the loop chose.
                    String defaultPackage = SystemUtils.getDefaultBrowserPackage(this.context);
                    if (AdUtils.getBlockedBrowserPackages().contains(defaultPackage)) {
                        // The override needs defaultPackage to be among the resolved handlers. The
                        // loop keeps scanning after a match, but every match sets the same value.
                        for (ResolveInfo candidate : resolveInfo) {
                            if (TextUtils.equals(candidate.activityInfo.packageName, defaultPackage)) {
                                targetPackage = defaultPackage;
                            }
                        }
                    }

                    try {
                        // With no preferred handler, the first resolved one is used. Any exception
                        // here, such as an empty list, leaves the intent without a package, so the
                        // system chooses.
                        if (targetPackage == null) {
                            targetPackage = resolveInfo.get(0).activityInfo.packageName;
                        }

                        intent.setPackage(targetPackage);
                    } catch (Exception e) {
                    }

                    // startActivity sits outside the try blocks, so a launch failure propagates
                    // and skips the save, the report and clearBusy.
                    this.context.startActivity(intent);
                    Context ctx = this.context;
                    // Only a launched intent saves the ad to AdCacheStore and reports "tctb".
                    AdCacheStore.getInstance(ctx).save(ad);
                    AdReporter.reportAdEvent(ctx, ad.adItem, "tctb");
                } else {
                    // The store page itself is not tried again, or a failed store launch would loop.
                    if (ad.isOpenInApp() && !"https://play.google.com/store/apps/details".equals(url)) {
                        // started is reset first because openPlayStoreUrl checks and sets the same
                        // flag.
                        this.started = false;
                        this.openPlayStoreUrl(ad, "https://play.google.com/store/apps/details");
                    } else {

                        // Ads that don't open in an app, and a failed details page, end with the
                        // "tct" report.
                        AdReporter.reportAdEvent(this.context, ad.adItem, "tct");
                    }
                }

                this.clearBusy();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public final void onFinish() {
    }

    /**
     * Rewrites url into a Play Store details URL whose id is ad.packageName, then targets
     * com.android.vending directly. If that launch throws, it falls back to openStore with the
     * caller's original url.
     */
    public final void openPlayStoreUrl(AdData ad, String url) {
        if (!this.started) {
            this.started = true;
            AdReporter.reportLoadUrlInfo(this.context, ad, this.referrer);
            // parse starts as the raw URL, so any exception during rewriting launches the store
            // with the caller's URL unchanged.
            Uri parse = Uri.parse(url);
            try {
                String pkg = ad.packageName;
                Uri uri = Uri.parse(url);
                String tmpId = uri.getQueryParameter("id");
                int indexId = url.indexOf("id=");
                String resultUrl = url;
                // An id is appended only when neither the query nor the text has "id=". For
                // example, ".../details" with pkg com.x becomes ".../details?id=com.x", and
                // ".../details?a=1" becomes "...?a=1&id=com.x". A URL ending in "?" or "&" gets
                // just "id=com.x".
                if (TextUtils.isEmpty(tmpId) && indexId <= 0) {
                    StringBuilder sb = new StringBuilder(resultUrl);
                    if (uri.getQueryParameterNames().size() <= 0) {
                        sb.append("?id=");
                    } else if (resultUrl.endsWith("?")) {
                        sb.append("id=");
                    } else {
                        sb.append(resultUrl.endsWith("&") ? "id=" : "&id=");
                    }

                    resultUrl = sb.append(pkg).toString();
                    uri = Uri.parse(resultUrl);
                } else if (!TextUtils.isEmpty(pkg) && !tmpId.equals(pkg)) {
                    // For example, ?id=com.old&hl=en with pkg com.new becomes ?id=com.new&hl=en;
                    // an empty pkg leaves the URL as it is.
                    resultUrl = resultUrl.replaceAll("(id=[^&]*)", "id=" + pkg);
                    uri = Uri.parse(resultUrl);
                }

                resultUrl = uri.toString();
                // Any other play.google.com path is forced to /store/apps/details while keeping
                // the query. A URL with no query becomes the details page for ad.packageName.
                if (resultUrl.startsWith("http://play.google.com") || resultUrl.startsWith("https://play.google.com")) {
                    if (resultUrl.contains("?")) {
                        // For example, ".../store/search?id=com.x" becomes
                        // ".../store/apps/details?id=com.x", while a path already ending in the
                        // details page is kept.
                        String[] strings = resultUrl.split("\\?");
                        if (!strings[0].endsWith("play.google.com/store/apps/details")) {
                            strings[0] = "https://play.google.com/store/apps/details";
                            resultUrl = strings[0] + "?" + strings[1];
                        }
                    } else {
                        resultUrl = "https://play.google.com/store/apps/details?id=" + pkg;
                    }
                }

                parse = Uri.parse(resultUrl);
            } catch (Exception e) {
                // The error is reported as the message followed by every stack frame,
                // comma-separated, and the launch still proceeds with parse.
                StringBuilder sb = new StringBuilder();
                sb.append(e.getMessage());
                StackTraceElement[] stackTrace = e.getStackTrace();
                int count = stackTrace.length;

                for (int index = 0; index < count; ++index) {
                    StackTraceElement element = stackTrace[index];
                    sb.append(",");
                    sb.append(element);
                }

                AdReporter.reportGpUrlError(this.context, ad, sb.toString());
            }

            Context ctx = this.context;
            String redirectUrl = parse.toString();
            // The behaviour record is written only at report level 4 or higher. The package name
            // is Base64-encoded, and a JSONException just drops the record.
            if (4 <= NetworkUtils.getReportLevel(ctx)) {
                try {
                    EventLogger.init(ctx);
                    EventLogger.instance.record("behavior",
                            new JSONStringer().object().key("key").value("gp_url_info").key("ts")
                            .value(System.currentTimeMillis()).key("pkg_name").value(AdUtils.base64Encode(ad.packageName)).key("logId").value(ad.logId)
                            .key("id").value(ad.adId).key("sid").value(ad.sid).key("result_url").value(url).key("redirect_url")
                            .value(redirectUrl).key("directgp").value(ad.directGp).endObject().toString(), 1);
                } catch (JSONException e) {
                }
            }

            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the Play Store package means the launch throws when no matching store
            // activity exists, which triggers the fallback below.
            intent.setPackage("com.android.vending");

            try {
                this.context.startActivity(intent);
                Context launchContext = this.context;
                AdCacheStore.getInstance(launchContext).save(ad);
                AdReporter.reportAdEvent(launchContext, ad.adItem, "tctp");
            } catch (Exception e) {
                // started is cleared so openStore's guard passes, and openStore gets the caller's
                // original url, not the rewritten one.
                this.started = false;
                this.openStore(ad, url);
            }

        }
    }

    /**
     * busy is guarded by this object's monitor, separately from the volatile started flag, and
     * openStore clears it at the end of its URL path.
     */
    public final synchronized void clearBusy() {
        this.busy = false;
    }

    public final synchronized void setBusy(boolean fromHandler) {
        this.busy = fromHandler;
    }

    public final synchronized boolean isBusy() {
        return this.busy;
    }
}
