/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package ads.core;

public final class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }

    public AdException(Throwable cause) {
        super(cause);
    }
}
