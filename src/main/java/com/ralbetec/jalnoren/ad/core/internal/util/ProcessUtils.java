/*
 * Finds this process's name and compares it with the package name to tell the main process from
 * the others.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Which process of the app this is.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * True in the app's main process, the one named after its package.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Calling equals on the package name keeps a null process name from throwing; it just
        // gives false.
        return context.getPackageName().equals(getProcessName(context));
    }

    static String getProcessName(Context context) {
        // From API 28 the platform gives the name directly; before that, the running processes are
        // scanned for this process id, and null comes back when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
