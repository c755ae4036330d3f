package ads.core;

/**
 * Delivers either a result value with its code, or a code with text.
 */
public interface ValueCallback<T> {
    void onValue(int resultCode, T result);

    void onMessage(int code, String message);
}
