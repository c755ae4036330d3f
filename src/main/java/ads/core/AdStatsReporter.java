package ads.core;

public abstract class AdStatsReporter {
    /**
     * 上报用户交互事件，包括广告展示，点击等事件
     *
     * @param listener 为 {@link AdEventListener} 传入null则不做回调
     * @param ad       广告对象，不可以传null
     * @param action   事件类型
     * @param id       广告ID
     * @param count    广告请求次数
     * @param request  广告请求时间
     */
    public static void reportEvent(AdEventListener listener, AdData ad, int action, String id, int count, long request) {
        // The entry is built before the listener check, so a null ad throws even when no listener
        // is passed.
        CacheEntry entry = new CacheEntry();
        entry.key = ad.adKey;
        entry.url = id;
        entry.value = ad.packageName;
        entry.state = action;
        entry.lastSeen = System.currentTimeMillis();
        entry.firstSeen = request;
        entry.hitCount = count;

        // The same entry is passed to onAdLoaded and then onAdClosed, in that order.
        if (listener != null) {
            listener.onAdLoaded(ad, entry);
            listener.onAdClosed(ad, entry);
        }
    }
}
