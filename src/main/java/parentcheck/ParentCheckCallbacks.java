/*
 * Tracks the showing listeners by identity, so distinct objects that are equal by equals are still
 * kept apart. Each add or remove runs synchronized on the set.
 */
package parentcheck;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the parent-check listeners whose dialog is on screen: a listener is added when its
 * dialog shows and removed when it hides.
 */
public class ParentCheckCallbacks {
    private static final Set<Object> SHOWING = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    public static void notifyShow(Object listener) {
        // A null listener is ignored.
        if (listener != null) {
            SHOWING.add(listener);
        }
    }

    public static void notifyHide(Object listener) {
        // Removing a listener that was never added leaves the set unchanged.
        SHOWING.remove(listener);
    }
}
