/*
 * Finds the Activity behind a context and tests whether it can still be used. startActivity relies
 * on that test to choose its launcher: the top activity reported by ActivityTaskUtils, or else the
 * Utils.getApp() context with a new task.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Activity lookups and checks.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity a context stands for, unwrapping ContextWrappers; null when there is none. */
    public static Activity getActivityByContext(Context context) {
        // Walks down the chain of base contexts and answers null on a plain Context, or on a
        // wrapper whose base is itself, since following that base would loop forever.
        while (context != null) {
            if (context instanceof Activity) return (Activity) context;
            if (!(context instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) return null;
            context = base;
        }
        return null;
    }

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(getActivityByContext(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity getTopActivity() {
        return ActivityTaskUtils.getDefault().getTopActivity();
    }

    /** Starts from the top activity, else from the application with a new task. */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        // A finishing or destroyed top activity fails this test, so the intent goes to the app
        // context instead.
        if (isActivityAlive(top)) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }
}
