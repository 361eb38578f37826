// Stand-in for androidx.lifecycle.Lifecycle (androidx, which no registry here serves): the events that
// utilcode 1.30.7's activity lifecycle tracking (UtilsActivityLifecycleImpl) hands to its callbacks.
package androidx.lifecycle;

/**
 * Event only, without State or observers.
 */
public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }
}
