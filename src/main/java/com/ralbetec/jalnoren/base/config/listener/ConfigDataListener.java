/*
 * Holds its screen weakly and, on a successful load, moves to that screen's UI thread to start the
 * update check. Errors are only logged, and version data is ignored.
 */
package com.ralbetec.jalnoren.base.config.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.jalnoren.config.server.VerData;

import java.lang.ref.WeakReference;

import app.log2.Logger;
import app.module.ConfigCallback;
import app.update2.AppUpdateManager;

/**
 * Receives the config groups a screen loads through ConfigWidgetManager; the start's config request
 * (ConfigManager) has reloaded the global config by then. On success, as the home screen does when
 * the config has arrived, the app update check runs on the screen that asked, if it is still open.
 * The config module answers on a worker thread, so that step goes to the screen's UI thread.
 */
public class ConfigDataListener implements ConfigCallback {

    /**
     * Weak, so a pending config answer does not keep a closed screen alive.
     */
    private final WeakReference<Activity> activityRef;

    public ConfigDataListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Object data) {
        Logger.logTrace("config", "config widget data loaded");
        final Activity activity = activityRef.get();
        // Only a FragmentActivity can host the update check. Other screens are skipped, as are
        // screens already collected or finishing.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the screen may start finishing
                    // between the post and the run.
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
    }

    @Override
    public void onVerDataLoaded(VerData verData) {

    }
}
