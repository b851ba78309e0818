/*
 * One no-argument callback; it passes no download details.
 */
package app.listener;

/**
 * Told by AppUpdateManager when the update APK has been downloaded, to refresh its state.
 */
public interface UpdateListener {
    void refreshState();
}
