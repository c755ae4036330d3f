/*
 * Carries a failure's numeric code and message from a loader to its listener. The constants are
 * the shared errors, and loaders also build new instances that carry a server or HTTP code.
 */
package ads.core;

/**
 * Why a load failed: a code and its text.
 */
public class AdLoadError {
    public static final AdLoadError UNKNOWN = new AdLoadError(2001, "Unknown error");
    public static final AdLoadError NO_NETWORK = new AdLoadError(1000, "Network error");
    public static final AdLoadError NO_FILL = new AdLoadError(1001, "No fill");
    public static final AdLoadError TIMEOUT = new AdLoadError(3000, "Load timed out");
    public static final AdLoadError NETWORK_RESTRICTED = new AdLoadError(1002, "Network access restricted");
    public static final AdLoadError NO_PLACEMENTS = new AdLoadError(1003, "No ad source for this placement");
    public static final AdLoadError NOT_ALLOWED = new AdLoadError(1004, "Ads not allowed");

    /**
     * Compare errors by code, not by identity, because DownloadAdLoader rebuilds NO_FILL as a new
     * instance with the same code.
     */
    public final int code;
    public final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
