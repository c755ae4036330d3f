package ads.core;

/**
 * Why a load failed: a code and its text.
 */
public class AdError2 {
    public static final AdError2 UNKNOWN = new AdError2(2001, "Unknown error");
    public static final AdError2 NO_NETWORK = new AdError2(1000, "Network error");
    public static final AdError2 NO_FILL = new AdError2(1001, "No fill");
    public static final AdError2 TIMEOUT = new AdError2(3000, "Load timed out");
    public static final AdError2 NETWORK_RESTRICTED = new AdError2(1002, "Network access restricted");
    public static final AdError2 NO_PLACEMENTS = new AdError2(1003, "No ad source for this placement");
    public static final AdError2 NOT_ALLOWED = new AdError2(1004, "Ads not allowed");

    public final int code;
    public final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
