/*
 * Subclasses override invoke; an instance left as it is runs nothing when dispatched.
 */
package callback;

/**
 * Callback2 that subclasses fill in; it does nothing by default.
 */
public class SimpleCallback implements Callback2 {
    @Override
    public void invoke() {
    }
}
