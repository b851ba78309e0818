/*
 * Looks up an app's display name through PackageUtil and falls back to the package name.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;

import com.ralbetec.android.modulebase.library.util.PackageUtil;

/**
 * Facts about installed packages.
 */
public class PackageInfoUtil {

    /** The installed app's label, or the package name itself when the system has no such app. */
    public static String getPackageLabel(Context context, String packageName) {
        String label = PackageUtil.getProgramNameByPackageName(context, packageName);
        // Example: if "com.example.game" gives no label, the caller gets "com.example.game", so
        // the result is never null for a non-null package name.
        return label == null ? packageName : label;
    }
}
