/*
 * Single-method callback that receives the global config manager when it is notified.
 */
package app.module;

import app.globalconfig.GlobalConfigManager;

public interface ConfigObserver {
    void onCacheReady(GlobalConfigManager configManager);
}
