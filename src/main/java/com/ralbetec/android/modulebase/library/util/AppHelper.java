/*
 * Static helpers for dealing with other installed apps: they compare an installed version with a
 * required one, launch another app by its package name with a toast when that fails, and install
 * an APK file through AppUtils.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralbetec.android.modulebase.library.R;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ToastUtil;

public class AppHelper {
    /**
     * 是否更新
     */
    public static boolean isUpdate(String packageName, int versionCode) {
        // PackageUtil.getPackageInfo yields null for a missing package, which gives false. For
        // example, installed versionCode 5 against 6 gives true.
        PackageInfo pi = PackageUtil.getPackageInfo(packageName);
        return pi != null && pi.versionCode < versionCode;
    }

    /**
     * 通过包名启动其它app
     */
    public static void launchAppFromPackage(Context context, String packageName) {
        if (packageName.equals(context.getPackageName()))
            return;
        // Any failure while resolving or starting the launch intent, such as a package that is not
        // installed, shows the not-installed toast instead of throwing.
        try {
            context.startActivity(
                    context.getPackageManager().getLaunchIntentForPackage(packageName)
            );
        } catch (Exception e) {
            ToastUtil.showToast(context, context.getString(R.string.common_no_install));
        }
    }

    /**
     * 以常规方式安装App
     */
    public static boolean installNormal(Context context, String filePath) {
        return AppUtils.installApp(filePath);
    }
}
