/*
 * Finds and caches the name of the current process and uses it to tell the game and WebView
 * processes apart; it also kills running processes of this package. getProcessName tries three
 * sources in order and stops at the first non-empty name: Application.getProcessName on Android P
 * and later, ActivityThread.currentProcessName through reflection, then /proc/<pid>/cmdline.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils2 {

    /**
     * The name of process that this application process runs in.
     */
    private static String processName;

    /**
     * The context argument is not used; the name comes from the static sources below.
     */
    public static String getProcessName(Context context) {

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameFromActivityThread();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Last resort; its result is cached and returned as is, even when null.
        processName = readProcessNameFromProc();
        return processName;
    }

    /**
     * read process name by use ActivityThread class
     */
    private static String getProcessNameFromActivityThread() {
        try {
            // The class is loaded without being initialised; any failure, including a missing
            // method or an access error, yields null.
            @SuppressLint("PrivateApi") Class<?> activityThread = Class
                    .forName("android.app.ActivityThread", false, Application.class.getClassLoader());

            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);

            // currentProcessName is static, so invoke is given a null receiver.
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable ignore) {

        }

        return null;
    }

    /**
     * Read process name by use getProcessName after Android P
     */
    private static String getProcessNameFromApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return null;
    }

    /**
     * read process by proc
     */
    private static String readProcessNameFromProc() {
        int pid = android.os.Process.myPid();

        BufferedReader reader = null;
        try {
            // readLine reads up to the first line break, and trim then strips characters at or
            // below space from both ends, NUL bytes included.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        return null;
    }

    public static boolean isGameProcess(Context context) {
        try {
            String process = getProcessName(context);
            Log.i("ProcessUtil", "process name=" + process);
            // Matches any name containing ":game", such as "com.example:game" or
            // "com.example:game2".
            return !TextUtils.isEmpty(process) && process.contains(":game");
        } catch (Exception ignored) {
            return false;
        }
    }


    public static boolean isWebViewProcess(Context context) {
        try {
            String process = getProcessName(context);
            Log.i("ProcessUtil", "process name=" + process);
            // The match is case-sensitive, so ":webview" in lowercase does not count.
            return !TextUtils.isEmpty(process) && process.contains(":webView");
        } catch (Exception ignored) {
            return false;
        }
    }


    /**
     * Kills every running process whose name contains this package name, except the one named
     * package:suffix when suffix is non-empty. The caller's own process matches as well.
     */
    public static void killOtherProcesses(@NonNull Context context, String suffix) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return;
        List<ActivityManager.RunningAppProcessInfo> infoList = manager.getRunningAppProcesses();
        if (infoList == null || infoList.isEmpty())
            return;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            String processName = info.processName;
            Log.e("killAllProcess", "processName: " + processName);
            // With package "com.example" and suffix "push", "com.example:push" is spared while
            // "com.example" and "com.example:game" are killed.
            if (TextUtils.isEmpty(suffix) || !processName.equals(packageName + ":" + suffix)) {
                if (!TextUtils.isEmpty(processName) && processName.contains(packageName)) {
                    android.os.Process.killProcess(info.pid);
                    Log.e("killAllProcess", "kill processName: " + processName);
                }
            }
        }
    }
}
