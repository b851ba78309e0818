/*
 * Wraps PackageManager lookups used across the library: listing installed packages of the same
 * family, reading an app's label, validating an APK file, and testing for or fetching installed
 * package info. The lookups catch PackageManager exceptions and report them as null, false or an
 * empty list instead of throwing. The last three methods use the application context from
 * ModuleManager rather than a passed context.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地App包名
 */
public class PackageUtil {

    /**
     * Returns package names containing "com.ralbetec", excluding this app and three named
     * packages. A failed query gives an empty list, never null.
     */
    public static List<String> getJalnorenLocalAppPackage(Context mContext) {
        List<String> localPackageList = new ArrayList<>();
        PackageManager packageManager = mContext.getPackageManager();

        List<ApplicationInfo> applicationInfo = null;
        try {
            applicationInfo = packageManager.getInstalledApplications(
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (applicationInfo != null && applicationInfo.size() > 0) {
            for (ApplicationInfo item : applicationInfo) {
                String packageName = item.packageName;
                // Every check is a substring match. Excluding this app's package also drops any
                // package whose name contains it, e.g. "com.ralbetec.a" excludes "com.ralbetec.a.pro".
                if (packageName.contains("com.ralbetec")
                        && !packageName.contains(mContext.getPackageName())
                        && !packageName.contains("com.ralbetec.jalnoren.babysongfm")
                        && !packageName.contains("com.ralbetec.jalnoren.babystory")
                        && !packageName.contains("com.ralbetec.jalnoren.recommendInter")) {
                    localPackageList.add(packageName);
                }
            }
        }
        return localPackageList;
    }

    /**
     * 获取应用程序名称
     */
    public static String getProgramNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            // name stays null when the package lookup fails.
            name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 检查APP是否正确
     */
    public static boolean isCheckApkRight(String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        // The file must be a regular, non-empty file whose path ends in ".apk". The suffix check
        // is case-sensitive, so "game.APK" is rejected.
        if (!FileUtils.isFile(file) || file.length() <= 0 || !filePath.endsWith(".apk")) {
            return false;
        }
        String PATH = file.getAbsolutePath();
        PackageManager pm = ModuleManager.getAppContext().getPackageManager();
        // The file counts as valid only if PackageManager can parse it as an archive. A corrupt or
        // partial download yields null and so false.
        PackageInfo info = pm.getPackageArchiveInfo(PATH, PackageManager.GET_ACTIVITIES);
        return !(info == null);
    }

    /**
     * 检查APP是否安装
     */
    public static boolean isCheckPackageInstalled(String packageName) {
        boolean have;
        // A null or empty name returns false without querying. Otherwise getPackageInfo throws for
        // a missing package, and the catch turns that into false.
        if (packageName != null && !"".equals(packageName)) {
            try {
                PackageManager pm = ModuleManager.getAppContext().getPackageManager();
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                have = true;
            } catch (Exception e) {
                have = false;
            }
        } else {
            have = false;
        }
        return have;
    }

    /**
     * Any failure is swallowed and returns null. AppHelper and AppInfoHelper read null as not
     * installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = ModuleManager.getAppContext().getPackageManager();
            pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        return pi;
    }

}
