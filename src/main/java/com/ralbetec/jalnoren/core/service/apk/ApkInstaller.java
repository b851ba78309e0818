/*
 * A single static entry point that passes an APK path to AppUtils.installApp.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;

import com.ralbetec.android.util.AppUtils;

/**
 * Hands a downloaded APK to the system installer.
 */
public final class ApkInstaller {

    /**
     * The private constructor means the class is never instantiated.
     */
    private ApkInstaller() {
    }

    /** Opens the installer for the APK at the path; nothing happens when the file is missing. */
    public static void install(Context context, String filePath) {
        AppUtils.installApp(filePath);
    }
}
