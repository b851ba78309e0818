/*
 * Wraps the remote config request. It clears the global loaded flag, asks the config library for
 * fresh data, reloads the global config from the outcome, and then forwards that outcome to an
 * optional caller callback. The class also broadcasts config changes to listeners, passes through
 * to the update manager and starts the config module.
 */
package app.module;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.config.server.VerData;
import app.globalconfig.ConfigListener;
import app.globalconfig.GlobalConfigManager;
import app.update.UpdateManager;
import config.callback.ConfigLoadCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {
    private static List<ConfigListener> listeners;

    public static void notifyListeners() {
        // The field is read once, so the null check and the loop use the same list; when it is
        // null, nothing is notified.
        List<ConfigListener> current = listeners;
        if (current != null) {
            for (ConfigListener listener : current) {
                listener.onConfigChanged();
            }
        }

    }

    public static void requestConfig(final ConfigCallback callback) {
        // Cleared before the request starts; each result path then reloads the global config
        // before the caller hears about it.
        GlobalConfigManager.getInstance().setLoaded(false);
        BBConfig.getInstance().request(new ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            @Override
            public void onSuccess(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
                GlobalConfigManager.getInstance().forceReloadConfig();
                // A null callback is allowed, and the global reload above still happens without
                // it.
                if (callback != null) {
                    callback.onSuccess(data);
                }

            }

            @Override
            public void onError(String msg) {
                // On failure the config is reloaded with reloadConfig rather than
                // forceReloadConfig, and then the message goes to the callback.
                GlobalConfigManager.getInstance().reloadConfig();
                if (callback != null) {
                    callback.onError(msg);
                }

            }

            @Override
            public void onVerDataLoaded(VerData verDataBean) {
                if (callback != null) {
                    callback.onVerDataLoaded(verDataBean);
                }

            }
        });
    }

    public static UpdateManager getConfigStore() {
        return UpdateManager.getInstance();
    }

    public static void initModule(boolean isHttps) {
        BBConfig.getInstance().initModuleApp(2, isHttps, true);
    }
}
