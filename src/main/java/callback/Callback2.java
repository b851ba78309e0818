/*
 * CallbackList.dispatch calls invoke on each registered instance, in the order they were added.
 */
package callback;

/**
 * A piece of work a CallbackList runs when it dispatches.
 */
public interface Callback2 {
    void invoke();
}
