/*
 * Finds, saves and deletes AppInfoBean rows by package name, matched against the AppKey column.
 * One shared instance, with no state of its own.
 */
package com.ralbetec.jalnoren.core.service.store;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;

/**
 * The recommended apps kept in the app database (AppInfoBean), one row per app; an app's AppKey
 * is its package name.
 */
public class AppInfoStore {
    private static final AppInfoStore INSTANCE = new AppInfoStore();

    private AppInfoStore() {
    }

    public static AppInfoStore getInstance() {
        return INSTANCE;
    }

    /** The stored app with that package name, or null. */
    public AppInfoBean getAppInfoByPackage(String packageName) {
        // findFirst returns one row even if several share the AppKey.
        return DatabaseManager.where("AppKey = ?", packageName).findFirst(AppInfoBean.class);
    }

    /** Saves the app; a stored row with the same AppKey is updated instead of added to. */
    public boolean saveAppInfo(AppInfoBean appInfo) {
        return appInfo.save();
    }

    public int deleteAppInfo(String packageName) {
        // Removes every row with that AppKey and returns the int the database call reports.
        return DatabaseManager.getInstance().deleteAll(AppInfoBean.class, "AppKey = ?", packageName);
    }
}
