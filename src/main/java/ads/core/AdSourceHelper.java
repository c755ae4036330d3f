/*
 * Turns a placement's ordered list of source names into ad loaders and decides which sources may
 * run. filterSources and filterNativeSources keep the listed names that are on an allow-list and
 * pass isSourceAvailable. fillAdSources then builds one loader per name into the caller's map and
 * staggers each loader's retryDelay by the summed intervals of the loaders created before it.
 */
package ads.core;

import android.content.Context;
import android.text.TextUtils;

import ads.core.nativead.model.LoadedAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdSourceHelper {

    /**
     * Allow-list for filterSources; any other name is dropped whatever its availability.
     */
    public static final String[] ALL_SOURCES = {"admob", "download", "facebook", "online", "dlh", "cpmb", "cpmi", "ncpmb"};
    /**
     * filterNativeSources keeps only "download".
     */
    public static final String[] NATIVE_SOURCES = {"download"};

    /**
     * Returns the sum of the configured intervals of every loader created, or 0 when an argument
     * is null or the list is empty; a loader already in srcm under the same name is replaced.
     */
    public static long fillAdSources(Context context, int placement, int reqCount,
                                     List<String> sources, ConcurrentHashMap<String, AdLoader<LoadedAd>> srcm,
                                     String adType) {
        if (context == null || sources == null || sources.size() == 0 || srcm == null) {
            return 0l;
        }

        PriorityConfig config = AdConfigCache.getInstance(context).getConfig(placement, true, false);
        long curBase = 0;

        // Create ad source instance.
        int haveReqCount = 1;
        // idx counts only loaders actually created, so an admob source that is skipped leaves no
        // gap in retryCount.
        int idx = 0;
        for (String source : sources) {
            long expireTime = config.getInterval(source);
            AdLoader<LoadedAd> as = null;

            if (sources.size() == 0 || source == null) {
                haveReqCount = 1;
            } else {
                // reqCount is clamped here and the clamped value carries on to later sources: a
                // value of zero or less becomes 1, and a value above 5 becomes 5 only when it also
                // exceeds the number of other sources.
                if (reqCount <= 0) {
                    reqCount = 1;
                }
                /* Cap the request count at 5 when it exceeds the number of other sources */
                if (reqCount > (sources.size() - 1)) {
                    if (reqCount > 5) {
                        reqCount = 5;
                    }
                }

                // temp is the list without download, dlh and cpmb; List.remove drops only the
                // first occurrence of each.
                List<String> temp = new ArrayList<>();
                temp.addAll(sources);
                if (temp.contains("download")) {
                    temp.remove("download");
                }
                if (temp.contains("dlh")) {
                    temp.remove("dlh");
                }
                if (temp.contains("cpmb")) {
                    temp.remove("cpmb");
                }

                // Only the first remaining source gets the surplus. With sources [download,
                // facebook, admob, online] and reqCount 5, temp is [facebook, admob, online], so
                // facebook gets 5 - 2 = 3 and admob and online get 1 each; when reqCount does not
                // exceed temp's size every source gets 1.
                if ((temp.size() > 0) && (reqCount > temp.size())) {
                    if (temp.get(0).equals(source)) {
                        haveReqCount = reqCount - (temp.size() - 1);
                    } else {
                        haveReqCount = 1;
                    }
                } else {
                    haveReqCount = 1;
                }
            }

            // Only the facebook, online and admob loaders take haveReqCount; facebook uses the
            // interstitial loader only for the "interstitial_screen" type, and an unknown name
            // creates nothing.
            if ("facebook".equals(source)) {
                if (TextUtils.equals("interstitial_screen", adType)) {
                    as = new FbInterstitialLoader(context, placement, expireTime, haveReqCount, adType);
                } else {
                    as = new NativeAdPreloader(context, placement, expireTime,
                            haveReqCount, adType);
                }
            } else if ("download".equals(source)) {
                as = new DownloadAdLoader(context, placement, expireTime, adType);
            } else if ("dlh".equals(source)) {
                as = new DownloadHighAdLoader(context, placement, expireTime, adType);
            } else if ("cpmb".equals(source)) {
                as = new CpmbAdSource(context, placement, expireTime, adType);
            } else if ("cpmi".equals(source)) {
                as = new CpmiAdSource(context, placement, expireTime, adType);
            } else if ("ncpmb".equals(source)) {
                as = new OfferAdLoader(context, placement, expireTime, adType);
            } else if ("online".equals(source)) {
                as = new OnlineAdLoader(context, placement, expireTime, haveReqCount, adType);
            } else if ("admob".equals(source)) {
                // An admob source without a unit id for this placement is skipped, so it adds
                // neither a map entry nor interval time.
                String unitId = AdConfigStore.getInstance(context).adUnitIds.get(placement);
                if (TextUtils.isEmpty(unitId)) {
                    continue;
                }
                as = new NativeAdLoader(context, placement, expireTime, haveReqCount, unitId, adType);
            }

            // retryDelay is the total interval of the loaders before this one: with intervals 10,
            // 20 and 30 for three created loaders, the delays are 0, 10 and 30, retryCount is 0, 1
            // and 2, and the method returns 60.
            if (as != null) {
                srcm.put(source, as);
                as.retryDelay = curBase;
                as.retryCount = idx++;

                curBase += expireTime;
            }
        }

        return curBase;
    }

    /**
     * Rejects only the cases checked below; any other source name passes, including names outside
     * both lists.
     */
    public static boolean isSourceAvailable(String source, Context context, int placement,
                                            String adType) {
        // For the "offerwall" type every source except facebook is rejected.
        if (TextUtils.equals(adType, "offerwall")) {
            if (!"facebook".equals(source)) {
                return false;
            }
        }

        // admob also needs a unit id and the named ad class to be loadable at run time.
        if ("admob".equals(source)) {
            String unitId = AdConfigStore.getInstance(context).adUnitIds.get(placement);
            if (TextUtils.isEmpty(unitId)) {
                return false;
            }
            boolean avail = false;
            if (AdUtils.classExists("com.google.android.gms.ads.formats.NativeContentAd")) {
                avail = true;
            }

            if (!avail) {
                return false;
            }
        } else if ("facebook".equals(source)) {
            // facebook needs a placement id for offerwall and a non-empty network id list for
            // other types, and in both cases AdUtils.isFacebookAdsAvailable must return true.
            if (TextUtils.equals(adType, "offerwall")) {
                String fbId = AdConfigStore.getInstance(context).getPlacementId(placement);
                if (TextUtils.isEmpty(fbId) || !AdUtils.isFacebookAdsAvailable()) {
                    return false;
                }
            } else {
                List<String> ids = AdConfigStore.getInstance(context).getNetworkIds(placement);
                if (ids == null || ids.size() <= 0 || !(AdUtils.isFacebookAdsAvailable())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Keeps input order; the availability check gets the "native" type, and for "download" that
     * check always passes.
     */
    public static List<String> filterNativeSources(List<String> sources, Context context,
                                                   int placement) {
        List<String> list = new ArrayList<String>(NATIVE_SOURCES.length);
        List<String> whiteList = Arrays.asList(NATIVE_SOURCES);
        for (int i = 0; i < sources.size(); i++) {
            String source = sources.get(i);
            if (whiteList.contains(source)) {
                boolean isAvailable = isSourceAvailable(source, context, placement, "native");
                if (isAvailable) {
                    list.add(source);
                }
            }
        }
        return list;
    }

    /**
     * Keeps input order, and duplicates pass when they are allowed and available.
     */
    public static List<String> filterSources(List<String> sources, Context context, int placement,
                                             String adType) {
        List<String> list = new ArrayList<String>(ALL_SOURCES.length);
        List<String> whiteList = Arrays.asList(ALL_SOURCES);
        for (int i = 0; i < sources.size(); i++) {
            String source = sources.get(i);
            if (whiteList.contains(source)) {
                boolean isAvailable = isSourceAvailable(source, context, placement, adType);
                if (isAvailable) {
                    list.add(source);
                }
            }
        }
        return list;
    }

}
