/*
 * Resolves the Application from the context ModuleManager holds. It returns null when no context
 * is set or when neither context is an Application.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.app.Application;
import android.content.Context;

import com.ralbetec.android.base.ModuleManager;

/**
 * 行为统计模块使用的 Application，取自 ModuleManager 的应用上下文
 */
public class ApplicationHolder {

    public static Application getApplication() {
        Context context = ModuleManager.getAppContext();
        if (context == null) {
            return null;
        }
        // The application context is preferred, and the held context itself is used only if that
        // one is an Application.
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            return (Application) app;
        }
        return context instanceof Application ? (Application) context : null;
    }
}
