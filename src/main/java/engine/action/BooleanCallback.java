/*
 * Receives one boolean outcome, as taken by requestAction and onProtocolAction.
 */
package engine.action;

public interface BooleanCallback {
    void onResult(boolean result);
}
