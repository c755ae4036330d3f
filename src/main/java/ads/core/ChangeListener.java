package ads.core;

/**
 * Told of each change ProviderWatcher sees: the package, when, and the event's id.
 */
public interface ChangeListener {
    void onChanged(String pack, String timestamp, String eventId);
}
