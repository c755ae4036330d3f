package ads.core;

/**
 * Tracks whether a timeout, started at construction, has passed.
 */
public final class ExpiryTimer {
    public long startTime = System.currentTimeMillis();
    public long timeoutMillis;
    public volatile boolean enabled = true;

    /**
     * Zero seconds means one hour, and anything at or below five minutes, including negatives, is
     * raised to 300000 ms. For example, 60 seconds gives 60000, which is raised to 300000.
     */
    public ExpiryTimer(int timeoutSeconds) {
        this.timeoutMillis = (long) timeoutSeconds * 1000L;
        if (this.timeoutMillis == 0L) {
            this.timeoutMillis = 3600000L;
        }

        if (this.timeoutMillis > 300000L) {
        } else {
            this.timeoutMillis = 300000L;
        }
    }

    public final boolean isValid() {
        return System.currentTimeMillis() - this.startTime <= this.timeoutMillis;
    }
}
