/*
 * Abstract AdLoadable base with a public no-arg constructor and an empty nested Callback marker
 * interface.
 */
package ads.core;

public abstract class AbstractAdEvent
        implements AdLoadable {

    /**
     * default ctor
     */
    public AbstractAdEvent() {

    }

    /**
     * callback interface
     */
    public interface Callback {

    }


}
