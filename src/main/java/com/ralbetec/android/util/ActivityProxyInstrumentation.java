/*
 * Replaces the process's Instrumentation through reflection on ActivityThread, so every activity
 * creation and destruction passes through this class and updates ActivityTaskUtils. Activities
 * created before attachContext runs are not recorded by it. Any failure in the reflective lookup
 * is only printed.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * When the app skips its set-up (low storage), no lifecycle callbacks are registered; attachContext puts
 * this instrumentation in the process's ActivityThread so the activity stack (ActivityTaskUtils) is still
 * kept. A host that runs its own instrumentation subclass keeps it.
 */
public class ActivityProxyInstrumentation extends Instrumentation {

    public static void attachContext() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method current = atClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field field = atClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Object instrumentation = field.get(activityThread);
            // Exact class match, so a second call finds this proxy already installed and leaves it
            // alone.
            if (instrumentation != null && instrumentation.getClass() == Instrumentation.class) {
                field.set(activityThread, new ActivityProxyInstrumentation());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Added before onCreate runs, so code in the activity's onCreate already sees it as
        // current.
        ActivityTaskUtils.getDefault().addActivity(activity);
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        // Removed only after onDestroy has run.
        ActivityTaskUtils.getDefault().removeActivity(activity);
    }
}
