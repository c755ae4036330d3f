package ads.core;

/**
 * Told when an OfferwallManager's page came in, or failed or was empty.
 */
public interface OfferwallCallback {
    void onLoaded();

    void onFailed();
}
