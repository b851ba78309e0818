/*
 * Static access to the application context; each call delegates to ModuleManager, and the private
 * constructor stops instantiation.
 */
package com.ralbetec.android.base;

import android.content.Context;

/**
 * The application context for code that has none of its own (the one ModuleManager holds).
 */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getAppContext() {
        return ModuleManager.getAppContext();
    }
}
