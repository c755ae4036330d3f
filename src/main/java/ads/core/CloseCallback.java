/*
 * Empty marker interface used as the type of WebAdController's listener.
 */
package ads.core;

public interface CloseCallback {

}
