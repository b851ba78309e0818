/*
 * Keeps a process-wide list of live activities plus the last resumed one. The list is fed either
 * by the lifecycle callbacks from registerActivityListener or by direct addActivity and
 * removeActivity calls, such as ActivityProxyInstrumentation's; duplicates are ignored, so both
 * feeds can run together. All reads and writes of the list are synchronized on the singleton. The
 * finish methods loop over a snapshot copy because finishing removes entries from the list.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack, kept from the lifecycle callbacks that registerActivityListener installs.
 */
public final class ActivityTaskUtils {

    private static final ActivityTaskUtils DEFAULT = new ActivityTaskUtils();

    /** Activities in creation order; the last one is the current (top of the stack). */
    private final List<Activity> stack = new ArrayList<>();
    /** The activity last resumed, that is the one in the foreground. */
    private Activity topActivity;
    /**
     * Guards registerActivityListener, so the callbacks are registered once, on the first non-null
     * application only.
     */
    private boolean registered;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only resumes move topActivity; pauses and stops leave it on the activity last
            // resumed.
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

    private ActivityTaskUtils() {
    }

    public static ActivityTaskUtils getDefault() {
        return DEFAULT;
    }

    /**
     * Starts keeping the stack of the given application's activities; a second call does nothing.
     */
    public synchronized void registerActivityListener(Application application) {
        if (application == null || registered) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public synchronized void addActivity(Activity activity) {
        // The duplicate check keeps an activity reported by both the callbacks and the
        // instrumentation to one entry.
        if (activity != null && !stack.contains(activity)) {
            stack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
        if (topActivity == activity) {
            // When the foreground activity goes, the last-created remaining one takes its place,
            // or null when none is left. Example: list A,B,C with top C; removing C makes B the
            // top.
            topActivity = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
    }

    /** 当前栈顶的activity */
    public synchronized Activity currentActivity() {
        // Null when the list is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity below the current one, or null when the current one is alone. */
    public synchronized Activity getLastActivity() {
        // Example: with A,B,C it returns B; with only A it returns null.
        return stack.size() < 2 ? null : stack.get(stack.size() - 2);
    }

    /** The activity in the foreground (last resumed), else the current one. */
    public synchronized Activity getTopActivity() {
        return topActivity != null ? topActivity : currentActivity();
    }

    public String getTopActivityName() {
        Activity activity = getTopActivity();
        // Returns the full class name, or an empty string when no activity is tracked.
        return activity == null ? "" : activity.getClass().getName();
    }

    public synchronized int getStackNumber() {
        return stack.size();
    }

    public synchronized Activity findActivity(Class<?> cls) {
        for (Activity activity : stack) {
            // Exact class match, so subclasses of cls are not found; the first, oldest match wins.
            if (activity.getClass().equals(cls)) return activity;
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity == null) return;
        removeActivity(activity);
        // Removed from the list first, and finish is skipped when the activity is already
        // finishing; the later destroy callback's remove then finds nothing.
        if (!activity.isFinishing()) activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Looping over a snapshot lets finishActivity remove entries without disturbing this loop.
        // Every activity of that class is finished, not just the first.
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) finishActivity(activity);
        }
    }

    public void finishCurrentActivity() {
        finishActivity(currentActivity());
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    /** Finishes every activity but the one given. */
    public void finishAllActivity(Activity except) {
        for (Activity activity : snapshot()) {
            // Compared by reference; passing null finishes everything.
            if (activity != except) finishActivity(activity);
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(stack);
    }
}
