/*
 * Posts notifications through NotificationManagerCompat on a single channel with the id "default",
 * which it creates on first use on Android 8 and later. The caller fills in the builder through a
 * Func1 callback, and the notification is built and posted only after that callback returns.
 */
package com.ralbetec.android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posting notifications on the app's default channel.
 */
public final class NotificationUtils {

    private static final String CHANNEL_ID = "default";

    private NotificationUtils() {
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /** Builds the notification through the given function and posts it under the tag and id. */
    public static void notify(String tag, int id, Utils.Func1<Void, NotificationCompat.Builder> func) {
        Context app = Utils.getApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 on, a notification on a channel that does not exist is not shown. So the
            // channel is made once, when missing, named after the package and with default
            // importance.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, app.getPackageName(),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID);
        if (func != null) func.call(builder);
        NotificationManagerCompat.from(app).notify(tag, id, builder.build());
    }
}
