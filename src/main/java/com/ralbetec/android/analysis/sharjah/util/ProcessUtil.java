/*
 * Decides whether the calling process is the app's main process. It finds this process's pid in
 * the running-process list and compares that entry's process name with the package name.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程判断
 */
public class ProcessUtil {

    /**
     * 当前进程名等于包名即为主进程；取不到进程信息时按主进程处理
     */
    public static boolean isMainProcess(Context context) {
        // A null context is the only case that answers false without looking anything up.
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // For example, a process named "pkg:remote" differs from package "pkg", so the
                // answer is false.
                return context.getPackageName().equals(info.processName);
            }
        }
        // The answer is also true when no listed entry carries this pid.
        return true;
    }
}
