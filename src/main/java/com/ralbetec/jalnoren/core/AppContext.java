/*
 * Looks the context up in ModuleManager on every call and keeps no reference of its own.
 */
package com.ralbetec.jalnoren.core;

import android.content.Context;

import com.ralbetec.android.base.ModuleManager;

/**
 * Application context for code that has no context of its own at hand.
 */
public class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return ModuleManager.getAppContext();
    }
}
