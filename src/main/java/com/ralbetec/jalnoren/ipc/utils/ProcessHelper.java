/*
 * Finds the current process's name, used to tell the main process from the others.
 */
package com.ralbetec.jalnoren.ipc.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Name of the process the code runs in.
 */
public class ProcessHelper {

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 the platform reports the name directly.
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Earlier versions scan the running processes for this process's pid.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // "" when the name cannot be found, which matches no real process name.
        return "";
    }
}
