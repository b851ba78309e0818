/*
 * Checks runtime permissions against the Utils.getApp() context and declares SimpleCallback for
 * the granted and denied outcomes.
 */
package com.ralbetec.android.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks; requesting is left to the screens (see TelreVoCallback.requestPermissions).
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isGranted(String... permissions) {
        // A null array counts as granted, and so does an empty one, since the loop finds nothing
        // to refuse; a single missing permission makes the whole answer false.
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
