/*
 * Keeps a weak link to its screen and handles each result while that screen is open. It logs the
 * error type and changed flag, and forces a global config reload if anything changed.
 */
package com.ralbetec.jalnoren.base.config.listener;

import android.app.Activity;

import com.ralbetec.android.config.library.bean.RequestResultParam;

import java.lang.ref.WeakReference;

import app.globalconfig.GlobalConfigManager;
import app.log2.Logger;
import config.callback.ConfigResultCallback;

/**
 * The config state listener a screen registers through ConfigWidgetManager: it hears the outcome of
 * every config request. A request that changed the configs drops the global config caches, so the
 * screen's next reads parse the new data. The config module keeps the listener until another one is
 * registered; once its screen is closed, results are ignored.
 */
public class ConfigStateListener implements ConfigResultCallback {

    private final WeakReference<Activity> activityRef;

    public ConfigStateListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onRequestResult(RequestResultParam requestResultParam) {
        Activity activity = activityRef.get();
        // A collected or finishing screen, or a null result, ends the call before logging, so
        // nothing is reloaded for a closed screen.
        if (activity == null || activity.isFinishing() || requestResultParam == null) {
            return;
        }
        Logger.logTrace("config", activity.getClass().getSimpleName() + " config result "
                + requestResultParam.getErrType() + " changed " + requestResultParam.isHasChanged());
        // A result that changed nothing keeps the current caches; only a changed result pays for
        // the reload.
        if (requestResultParam.isHasChanged()) {
            GlobalConfigManager.getInstance().forceReloadConfig();
        }
    }
}
