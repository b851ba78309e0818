/*
 * Reads this app's label, version and foreground state, checks other packages, hands an APK to the
 * system installer and shuts the app down. The version getters share getOwnPackageInfo, which
 * turns a failed lookup into null so each getter can fall back to -1 or "". exitApp finishes the
 * activities through ActivityTaskUtils before killAllProcess runs. killAllProcess kills the other
 * processes of the same uid before its own, because nothing runs after the calling process dies.
 */
package com.ralbetec.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Facts about this app and other installed apps, install and exit.
 */
public final class AppUtils {

    private AppUtils() {
    }

    private static PackageInfo getOwnPackageInfo() {
        Context app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName() {
        Context app = Utils.getApp();
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info == null ? null : info.loadLabel(app.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getOwnPackageInfo();
        // -1 stands for a failed lookup, so callers get a number instead of an exception.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getOwnPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(String packageName) {
        // A null or empty name answers false without asking the PackageManager; an unknown package
        // throws NameNotFoundException, which also maps to false.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            return Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when one of this app's processes is in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // A prefix match lets the app's secondary processes, named like package:suffix, count
            // as well as the main one.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system installer for the APK at the path; false when the file is missing. */
    public static boolean installApp(String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (!FileUtils.isFileExists(file)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.file2Uri(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because a non-activity context starts the installer; the read grant
        // lets the installer open the URI from UriUtils.file2Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any failure to start, such as no activity able to handle the intent, yields false.
        try {
            Utils.getApp().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Kills this app's other processes, then its own. */
    public static void killAllProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        int myPid = Process.myPid();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid() && info.pid != myPid) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(myPid);
    }

    /** Finishes every activity, then ends the app's processes. */
    public static void exitApp() {
        ActivityTaskUtils.getDefault().finishAllActivity();
        killAllProcess(Utils.getApp());
    }
}
