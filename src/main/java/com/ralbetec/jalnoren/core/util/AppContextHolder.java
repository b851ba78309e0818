/*
 * Static lookup of the application context held by ModuleManager.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

import com.ralbetec.android.base.ModuleManager;

/**
 * Application context for services that have none of their own.
 */
public class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        // Read on each call; nothing is cached here.
        return ModuleManager.getAppContext();
    }
}
