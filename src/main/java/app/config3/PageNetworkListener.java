/*
 * Declares registering and unregistering of page network-change listeners, both typed as Object.
 */
package app.config3;

public interface PageNetworkListener {
    void unregisterPageNetWorkChangeListener(Object listener);
    void registerPageNetWorkChangeListener(Object listener);
}
