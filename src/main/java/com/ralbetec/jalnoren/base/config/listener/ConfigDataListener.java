package com.ralbetec.jalnoren.base.config.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.config.server.VerData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.globalconfig.GlobalConfigManager;
import app.log2.Logger;
import app.update2.AppUpdateManager;
import config.callback.ConfigLoadCallback;

/**
 * Receives the config groups a screen loads through ConfigWidgetManager. As with the start's config
 * request, the global config is reloaded (forced on success); then, as the home screen does when the
 * config has arrived, the app update check runs on the screen that asked, if it is still open. The
 * config module answers on a worker thread, so that step goes to the screen's UI thread.
 */
public class ConfigDataListener implements ConfigLoadCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    private final WeakReference<Activity> activityRef;

    public ConfigDataListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Map<String, CopyOnWriteArrayList<ServerCommonBean>> data) {
        Logger.logTrace("config", "config widget data loaded");
        GlobalConfigManager.getInstance().forceReloadConfig();
        final Activity activity = activityRef.get();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        AppUpdateManager.getInstance().checkUpdate((FragmentActivity) activity);
                    }
                }
            });
        }
    }

    @Override
    public void onError(String custMessage) {
        Logger.logTrace("config", "config widget data failed " + custMessage);
        GlobalConfigManager.getInstance().reloadConfig();
    }

    @Override
    public void onVerDataLoaded(VerData verData) {

    }
}
