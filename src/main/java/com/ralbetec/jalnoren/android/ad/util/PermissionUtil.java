/*
 * Returns whether the permission is granted to the calling process or to this app. A null context
 * gives false.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 是否已获得某个权限
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
