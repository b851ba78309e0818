/*
 * Tells whether a runtime permission is granted; checkCallingOrSelfPermission passes when either
 * the calling process or this app holds it.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission check.
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
