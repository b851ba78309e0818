/*
 * Static helpers over ModuleManager's context. getApp and getApplication both cast its application
 * context to Application, getContext returns the stored context as is, and exit delegates to
 * AppUtils.
 */
package com.ralbetec.jalnoren.core;

import android.app.Application;
import android.content.Context;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.AppUtils;

/**
 * The running application, for code that is handed no context, and the way to leave the app.
 */
public class AppHolder {

    private AppHolder() {
    }

    public static Application getApp() {
        return (Application) ModuleManager.getAppContext().getApplicationContext();
    }

    public static Application getApplication() {
        // Same result as getApp.
        return getApp();
    }

    public static Context getContext() {
        return ModuleManager.getAppContext();
    }

    /**
     * Finishes every screen and ends the app's processes.
     */
    public static void exit() {
        AppUtils.exitApp();
    }
}
