/*
 * Resolves the current process name in up to three steps: the Android P API, then a scan of the
 * running processes for this pid, then the package name as the last fallback.
 */
package com.ralbetec.android.privacy.library.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Name of the process the code runs in, to match the config's exempt process names.
 */
public class AppProcessUtil {

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // The main process is named after the package by default, so a secondary process whose
        // entry was not found is reported as the main one.
        return context.getPackageName();
    }
}
