/*
 * Checks whether a package is installed and launches links. A link containing a colon is opened as
 * a URI with ACTION_VIEW. Anything else is treated as a package name and started through its
 * launcher intent.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用是否安装，及按链接（deeplink 或包名）打开应用
 */
public class PackageUtil {

    public static boolean checkPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; flags 0 request no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openApp(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = link.contains(":")
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    : context.getPackageManager().getLaunchIntentForPackage(link);
            if (intent == null) {
                return false;
            }
            // NEW_TASK lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no activity handling the URI, returns false instead of
            // throwing.
            e.printStackTrace();
            return false;
        }
    }
}
