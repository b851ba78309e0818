/*
 * Checks other apps through PackageManager and intents: checkPackage asks for the application
 * info, launchApp starts the launch intent, and openApp sends a VIEW intent for the link. Each
 * launch adds NEW_TASK, so a non-activity context such as the application can start it.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Installed apps: whether one is there, launching it, and opening a deep link in the app that
 * handles it.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean checkPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // NameNotFoundException means not installed. On recent Android, a package hidden by
            // package visibility rules is also reported as absent.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity; false when it has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        // Unlike the other two methods, this one has no null or empty check, so the context and
        // package name must be set.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the link (a deep link or page) in the app that handles it; false when none does.
     */
    public static boolean openApp(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            // Uri.parse accepts any text, so a link that no app handles only shows up as
            // ActivityNotFoundException, and the method returns false.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
