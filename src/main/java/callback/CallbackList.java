/*
 * add drops null callbacks and returns the list itself, so several additions can be chained in one
 * expression.
 */
package callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered callbacks, run in the order they were added each time dispatch is called.
 */
public class CallbackList {
    /**
     * Copy-on-write, so dispatch loops over a snapshot, and a callback added during a dispatch
     * runs only from the next one.
     */
    public final List<Callback2> callbacks = new CopyOnWriteArrayList<>();

    public CallbackList add(Callback2 callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public void dispatch() {
        for (Callback2 callback : callbacks) {
            callback.invoke();
        }
    }
}
