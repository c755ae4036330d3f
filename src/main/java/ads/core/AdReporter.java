/*
 * Builds JSON records for ad and SDK events and hands them to EventLogger under one of two
 * categories, "jstag" or "behavior". Most methods first check NetworkUtils.getReportLevel. They
 * then build one flat object whose "key" names the event, add ids and often a "ts" from
 * System.currentTimeMillis, and call EventLogger.init before record. Many of them encode that
 * object with AdUtils.base64Encode and nest it as "end" inside a second object whose key is "jm".
 * The short methods at the end only choose an event key and pass it on to reportAdEvent,
 * reportStatusEvent, reportCodeEvent or reportTimedEvent, so any level check they make runs before
 * the delegate's own. The class has no fields, so calls share no state.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;

import ads.core.stats.EventLogger;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Static helpers that turn ad and SDK events into JSON records for EventLogger. Each method first
 * compares NetworkUtils.getReportLevel against its own threshold (1 to 4), and records only when
 * the level is at least that threshold. A JSONException while building a record is swallowed, so a
 * failed report never reaches the caller.
 */
public class AdReporter {
    /**
     * Level-1 record filed under "jstag" with a third argument of 0. The inner object holds sid,
     * ad id, bid id and time, and a null or empty logId leaves the "logid" key out entirely.
     */
    public static void reportJsTagClick(Context context, int sid, String logId, long adId, String bidId) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("jstagcl").key("sid").value(sid)
                    .key("id").value(adId).key("bidid").value(bidId).key("ts").value(System.currentTimeMillis());
            // The optional key has to be written before endObject closes the object. A key written
            // after it would throw JSONException, and that would silently drop the whole record.
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            // The event is sent encoded inside a "jm" wrapper
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            // "jstag" with 0 is the same pair used by reportJsTagShow, reportTctc,
            // reportJsTagPlayV and reportAdEvent.
            logger.record("jstag", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 flat record without the wrapper. "co" is the code, "ts" is the current time and
     * "tsi" is the interval exactly as passed, filed under "behavior" with 1.
     */
    public static void reportSrce(Context context, int code, long interval) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("srce").key("co").value(code).key("ts")
                    .value(System.currentTimeMillis()).key("tsi").value(interval).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 record holding only the key and "co". Unlike most records here it carries no
     * timestamp.
     */
    public static void reportEnt(Context context, int code) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("ent").key("co").value(code).endObject().toString(),
                    1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 wrapped record with "msg". It is filed under "behavior" but with 0, while the other
     * wrapped level-3 records in this class pass 1.
     */
    public static void reportJsTagShowError(Context context, int sid, String logId, long adId, String msg, String bidId) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("jstagshowerr").key("sid").value(sid)
                    .key("id").value(adId).key("msg").value(msg).key("bidid").value(bidId).key("ts")
                    .value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Same shape as reportJsTagClick without "msg", but it needs level 3 and goes to "behavior"
     * with 1.
     */
    public static void reportJsTagTimeout(Context context, int sid, String logId, long adId, String bidId) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("jstagtimeout").key("sid").value(sid)
                    .key("id").value(adId).key("bidid").value(bidId).key("ts").value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Every ad field is read from the AdItem, so ad must be non-null. A null ad throws
     * NullPointerException, which the JSONException catch does not absorb. "logid" and "error" are
     * each omitted when null or empty.
     */
    public static void reportHtmise(Context context, AdItem ad, int code, String error) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("htmise").key("sid").value(ad.sid)
                    .key("co").value(code).key("id").value(ad.adId).key("bidid").value(ad.bidId).key("ts")
                    .value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(ad.logId)) {
                stringer.key("logid").value(ad.logId);
            }
            if (!TextUtils.isEmpty(error)) {
                stringer.key("error").value(error);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end").value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 wrapped record with "msg", filed under "jstag" with 0. reportAdTctc writes the same
     * key through reportAdEvent, but without "msg".
     */
    public static void reportTctc(Context context, int sid, String logId, long adId, String msg, String bidId) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("tctc").key("sid").value(sid).key("id")
                    .value(adId).key("bidid").value(bidId).key("msg").value(msg).key("ts").value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("jstag", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-2 flat record that stores status as a string under "st".
     */
    public static void reportFbgr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("fbgr").key("sid").value(sid).key("st").value(status)
                    .key("ts").value(System.currentTimeMillis()).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 flat record whose "itype" is always "offerwall".
     */
    public static void reportOwcu(Context context, int sid, long interval) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        // These two calls sit outside the try, so anything init or instance throws leaves this
        // method. The catch below is on Exception, so it covers failures inside record as well as
        // JSON building.
        EventLogger.init(context);
        EventLogger logger = EventLogger.instance;
        try {
            logger.record("behavior",
                    new JSONStringer().object().key("key").value("owcu").key("sid").value(sid).key("ts")
                    .value(System.currentTimeMillis()).key("tsi").value(interval).key("itype").value("offerwall").endObject()
                    .toString(), 0);
        } catch (Exception unused) {
        }
    }

    /**
     * General level-3 record whose event key comes from the caller; reportCpmError, reportDlError
     * and reportOle all route through it. For example, reportOle(ctx, 7, 2, 150) at level 3
     * records {"key":"ole","sid":7,"co":2,"ts":now,"tsi":150}.
     */
    public static void reportCodeEvent(Context context, int sid, int code, long interval, String key) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value(key).key("sid").value(sid).key("co").value(code).key("ts")
                    .value(System.currentTimeMillis()).key("tsi").value(interval).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 wrapped "srqe" record with no sid. The "s" branch of reportCpmError instead writes a
     * flat, unwrapped "srqe" record that includes sid.
     */
    public static void reportSrqe(Context context, int code, long interval) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            // endObject is chained onto the builder here, so stringer.toString() is already
            // complete JSON when it is encoded.
            JSONStringer stringer = new JSONStringer().object().key("key").value("srqe").key("co").value(code).key("ts")
                    .value(System.currentTimeMillis()).key("tsi").value(interval).endObject();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(stringer.toString()));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 flat "ow2show" record. As in reportOwcu, init runs outside the try.
     */
    public static void reportOfferwallShow(Context context, int sid, int code) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        EventLogger.init(context);
        EventLogger logger = EventLogger.instance;
        try {
            logger.record("behavior",
                    new JSONStringer().object().key("key").value("ow2show").key("sid").value(sid).key("co").value(code)
                    .key("ts").value(System.currentTimeMillis()).endObject().toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-2 wrapped record holding only "msg" and "ts". reportScie builds the same shape with
     * the key "scie".
     */
    public static void reportSrqc(Context context, String msg) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("srqc").key("msg").value(msg).key("ts")
                    .value(System.currentTimeMillis());
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end").value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Builds the same wrapped "show" record that reportAdShow produces through reportAdEvent, but
     * from separate arguments instead of an AdItem.
     */
    public static void reportJsTagShow(Context context, int sid, String logId, long adId, String bidId) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("show").key("sid").value(sid).key("id")
                    .value(adId).key("bidid").value(bidId).key("ts").value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("jstag", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 flat record carrying sid, code, time and interval.
     */
    public static void reportFbe(Context context, int sid, int code, long interval) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("fbe").key("sid").value(sid).key("co").value(code)
                    .key("ts").value(System.currentTimeMillis()).key("tsi").value(interval).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 wrapped record with "msg", filed under "jstag" with 0.
     */
    public static void reportJsTagPlayV(Context context, int sid, String logId, long adId, String msg, String bidId) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("jstagplayv").key("sid").value(sid)
                    .key("id").value(adId).key("bidid").value(bidId).key("msg").value(msg).key("ts")
                    .value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("jstag", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 wrapped record with the most fields in this class: code, ad id, msg, interval, bid
     * id, time and an optional logid.
     */
    public static void reportJsTagError(Context context, int sid, int code, long interval, String logId, long adId,
            String msg, String bidId) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("jstage").key("sid").value(sid).key("co")
                    .value(code).key("id").value(adId).key("msg").value(msg).key("tsi").value(interval).key("bidid").value(bidId)
                    .key("ts").value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(logId)) {
                stringer.key("logid").value(logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end")
                    .value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Needs level 4, the highest threshold used here, which it shares with reportTdme and
     * reportRe.
     */
    public static void reportEfe(Context context, int type, String reason) {
        if (4 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("efe").key("ts").value(System.currentTimeMillis())
                    .key("reason").value(reason).key("type").value(type).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 record. Only the package name goes through AdUtils.base64Encode; result and code are
     * written as plain ints.
     */
    public static void reportTfe(Context context, int result, String packageName, int code) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("tfe").key("ts").value(System.currentTimeMillis())
                    .key("result").value(result).key("pkg_name").value(AdUtils.base64Encode(packageName)).key("co").value(code)
                    .endObject().toString(),
                    1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 flat record with a caller-chosen key. "co" is written only when code > 0, so a code
     * of 0 or below leaves it out. That includes the -1 passed by the four-argument overload.
     */
    public static void reportTimedEvent(Context context, int sid, String key, long interval, int code) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        // Init and instance sit outside the try, so only JSON-building failures are swallowed
        // here.
        EventLogger.init(context);
        EventLogger logger = EventLogger.instance;
        try {
            JSONStringer stringer = new JSONStringer().object().key("key").value(key).key("sid").value(sid).key("tsi")
                    .value(interval).key("ts").value(System.currentTimeMillis());
            if (code > 0) {
                stringer.key("co").value(code);
            }
            stringer.endObject();
            logger.record("behavior", stringer.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-4 record. "co" is derived from failed: true becomes -1L and false becomes 1L.
     */
    public static void reportTdme(Context context, int status, boolean failed) {
        if (4 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("tdme").key("ts").value(System.currentTimeMillis())
                    .key("st").value(status).key("co").value(failed ? -1L : 1L).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Written as a positive test, but it follows the same rule as the others: it records only at
     * level 3 or above. ad must be non-null.
     */
    public static void reportIrc(Context context, AdItem ad, int code) {
        if (3 <= NetworkUtils.getReportLevel(context)) {
            try {
                EventLogger.init(context);
                EventLogger.instance.record("behavior",
                        new JSONStringer().object().key("key").value("irc").key("id").value(ad.adId).key("sid").value(ad.sid)
                        .key("co").value(code).endObject().toString(), 1);
            } catch (JSONException unused) {
            }
        }
    }

    /**
     * Has no level check of its own, so a direct call records at any level. In this class,
     * reportAdTctc, reportAdShow and reportHtmiscl call it only after their level-1 check.
     */
    public static void reportAdEvent(Context context, AdItem ad, String key) {
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value(key).key("sid").value(ad.sid).key("id")
                    .value(ad.adId).key("bidid").value(ad.bidId).key("ts").value(System.currentTimeMillis());
            if (!TextUtils.isEmpty(ad.logId)) {
                stringer.key("logid").value(ad.logId);
            }
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end").value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("jstag", wrapper.toString(), 0);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 flat record built from AdData. Here the key is spelled "logId" and is written even
     * when empty. pkg_name is encoded, while ldUrl goes in unchanged.
     */
    public static void reportLoadUrlInfo(Context context, AdData request, String loadUrl) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("load_url_info").key("ts")
                    .value(System.currentTimeMillis()).key("pkg_name").value(AdUtils.base64Encode(request.packageName))
                    .key("logId").value(request.logId).key("id").value(request.adId).key("sid").value(request.sid)
                    .key("ldUrl").value(loadUrl).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * The store URL of request could not be rewritten; msg says why. Level 3, like the other error
     * records.
     */
    public static void reportGpUrlError(Context context, AdData request, String msg) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            // Unlike the AdItem-based records, this one writes "logId" without an emptiness test
            // and has no "jm" wrapper.
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("gp_url_err").key("ts")
                    .value(System.currentTimeMillis()).key("logId").value(request.logId).key("id").value(request.adId)
                    .key("sid").value(request.sid).key("msg").value(msg).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-2 wrapped record holding only "msg" and "ts", the same shape as reportSrqc.
     */
    public static void reportScie(Context context, String msg) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger logger = EventLogger.instance;
            JSONStringer stringer = new JSONStringer().object().key("key").value("scie").key("msg").value(msg).key("ts")
                    .value(System.currentTimeMillis());
            stringer.endObject();
            String payload = stringer.toString();
            JSONStringer wrapper = new JSONStringer().object().key("key").value("jm").key("end").value(AdUtils.base64Encode(payload));
            wrapper.endObject();
            logger.record("behavior", wrapper.toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-2 flat record shared by the "…n" and "…gr" wrappers. The "…n" ones pass the string "0"
     * as status, so reportDln(ctx, 5) records {"key":"dln","sid":5,"st":"0","ts":now}.
     */
    public static void reportStatusEvent(Context context, String key, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value(key).key("sid").value(sid).key("st").value(status).key("ts")
                    .value(System.currentTimeMillis()).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * isReportAllowed must be true on both sides of the level check, and the level must be at
     * least 3. All three free-text fields are passed through AdUtils.base64Encode before they go
     * into the record.
     */
    public static void reportTdm(Context context, String packageName, boolean failed, String downloadPackage, String title) {
        if (!NetworkUtils.isReportAllowed(context)) {
            return;
        }
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        if (!NetworkUtils.isReportAllowed(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            // "co" follows the same rule as in reportTdme: -1 when failed, 1 otherwise.
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("tdm").key("ts").value(System.currentTimeMillis())
                    .key("pkg_name").value(AdUtils.base64Encode(packageName)).key("co").value(failed ? -1L : 1L)
                    .key("dl_pkg").value(AdUtils.base64Encode(downloadPackage))
                    .key("tl").value(AdUtils.base64Encode(title)).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-3 record holding only a key: "regain_consent" when regained is true, "no_consent"
     * otherwise.
     */
    public static void reportConsent(Context context, boolean regained) {
        if (3 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value(regained ? "regain_consent" : "no_consent").endObject()
                    .toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-4 record with no "ts". Context is the third parameter here. Instead of record, it
     * sends a one-element JSON array to recordBatch together with category and recordId.
     */
    public static void reportRe(String channel, int code, Context context, int sid, long interval, String recordId,
            String category, String stack) {
        if (4 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            JSONStringer stringer = new JSONStringer().object().key("key").value("re").key("sid").value(sid).key("co")
                    .value(code).key("tsi").value(interval).key("stack").value(stack).key("channel").value(channel).endObject();
            JSONStringer batch = new JSONStringer();
            batch.array();
            // Re-parsing the finished text into a JSONObject makes the array hold an object.
            // Passing the string itself would store it as a quoted JSON string.
            batch.value(new JSONObject(stringer.toString()));
            batch.endArray();
            // Init runs only after the record has been built, so a JSONException raised while
            // building skips both init and recordBatch.
            EventLogger.init(context);
            EventLogger.instance.recordBatch(category, recordId, batch.toString());
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The level-2 check here repeats the one in reportStatusEvent with the same threshold, so the
     * outcome is unchanged. The status sent is "0".
     */
    public static void reportDlhn(Context context, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "dlhn", Integer.toString(0), sid);
    }

    // Picks the event key from the one-letter type: "i", "b" or "s"
    public static void reportCpmError(Context context, int sid, int code, long interval, String type) {
        // For a one-character string, String.hashCode equals the character code: "b" is 98, "i" is
        // 105, "s" is 115. equals then confirms the match. A null type throws NullPointerException
        // at this call.
        int hashCode = type.hashCode();
        int index;
        if (hashCode != 98) {
            if (hashCode != 105) {
                if (hashCode == 115 && type.equals("s")) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (type.equals("i")) {
                index = 0;
            } else {
                index = -1;
            }
        } else if (type.equals("b")) {
            index = 1;
        } else {
            index = -1;
        }
        // Index 0 ("i") records "cpmie", 1 ("b") records "ncpmbe" and 2 ("s") records "srqe".
        // Index -1, for any other string such as "" or "x", records nothing. All three keys go
        // through reportCodeEvent, so level 3 applies.
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    reportCodeEvent(context, sid, code, interval, "srqe");
                }
                return;
            }
            reportCodeEvent(context, sid, code, interval, "ncpmbe");
            return;
        }
        reportCodeEvent(context, sid, code, interval, "cpmie");
    }

    /**
     * The -1 code fails the code > 0 test, so the record has no "co".
     */
    public static void reportTimedEvent(Context context, int sid, String key, long interval) {
        reportTimedEvent(context, sid, key, interval, -1);
    }

    /**
     * Level-1 wrapped "tctc" record built from the AdItem's fields. Unlike reportTctc, it has no
     * "msg".
     */
    public static void reportAdTctc(Context context, AdItem ad) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportAdEvent(context, ad, "tctc");
    }

    /**
     * Level-2 status record with the key "dlhgr".
     */
    public static void reportDlhgr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "dlhgr", status, sid);
    }

    /**
     * Has no check of its own; the threshold is reportCodeEvent's level 3. "high" gives "dlhe",
     * "cpmb" gives "cpmbe", and anything else, including null, gives "dle", because equals is
     * called on the literals.
     */
    public static void reportDlError(Context context, String level, int sid, int code, long interval) {
        reportCodeEvent(context, sid, code, interval, "high".equals(level) ? "dlhe" : "cpmb".equals(level) ? "cpmbe" : "dle");
    }

    /**
     * Level-2 status record with the key "cpmbn" and status "0".
     */
    public static void reportCpmbn(Context context, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "cpmbn", Integer.toString(0), sid);
    }

    /**
     * Has no check here; reportCodeEvent applies level 3.
     */
    public static void reportOle(Context context, int sid, int code, long interval) {
        reportCodeEvent(context, sid, code, interval, "ole");
    }

    /**
     * Level-1 wrapped "htmiscl" record built from the AdItem.
     */
    public static void reportHtmiscl(Context context, AdItem ad) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportAdEvent(context, ad, "htmiscl");
    }

    /**
     * Level-2 status record with the key "cpmbgr".
     */
    public static void reportCpmbgr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "cpmbgr", status, sid);
    }

    /**
     * An ad view took the ad at this position of its list. Level 1, like reportAdShow.
     */
    public static void report(Context context, AdData ad, int position) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        try {
            EventLogger.init(context);
            // "logid" is written without an emptiness test, and "pos" holds the position exactly
            // as passed.
            EventLogger.instance.record("behavior",
                    new JSONStringer().object().key("key").value("pshow").key("sid").value(ad.sid).key("id")
                    .value(ad.adId).key("logid").value(ad.logId).key("pos").value(position).key("ts")
                    .value(System.currentTimeMillis()).endObject().toString(), 1);
        } catch (JSONException unused) {
        }
    }

    /**
     * Level-1 wrapped "show" record, filed under "jstag" through reportAdEvent.
     */
    public static void reportAdShow(Context context, AdItem ad) {
        if (1 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportAdEvent(context, ad, "show");
    }

    /**
     * Level-2 status record with the key "cpmin" and status "0".
     */
    public static void reportCpmin(Context context, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "cpmin", Integer.toString(0), sid);
    }

    /**
     * Level-2 status record with the key "cpmigr".
     */
    public static void reportCpmigr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "cpmigr", status, sid);
    }

    /**
     * Level-2 status record with the key "dln" and status "0".
     */
    public static void reportDln(Context context, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "dln", Integer.toString(0), sid);
    }

    /**
     * Level-2 status record with the key "ncbgr".
     */
    public static void reportNcbgr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "ncbgr", status, sid);
    }

    /**
     * Level-2 status record with the key "ncbn" and status "0".
     */
    public static void reportNcbn(Context context, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "ncbn", Integer.toString(0), sid);
    }

    /**
     * Level-2 status record with the key "dlgr".
     */
    public static void reportDlgr(Context context, String status, int sid) {
        if (2 > NetworkUtils.getReportLevel(context)) {
            return;
        }
        reportStatusEvent(context, "dlgr", status, sid);
    }

    /**
     * Has no check of its own; reportStatusEvent still requires level 2 before "oln" is recorded.
     */
    public static void reportOln(Context context, int sid) {
        reportStatusEvent(context, "oln", Integer.toString(0), sid);
    }
}
