package ads.core;

/**
 * Delivers either a result value with its code, or a code with text; onStart when the request
 * starts.
 */
public interface ValueCallback<T> {
    void onSuccess(int resultCode, T result);

    void onFailure(int code, String message);

    void onStart();
}
