/*
 * One no-argument callback; it carries no config values, only the fact that a reload happened.
 */
package app.globalconfig;

/**
 * Told by ConfigManager.notifyListeners each time the global config has been reloaded.
 */
public interface ConfigListener {
    void onConfigChanged();
}
