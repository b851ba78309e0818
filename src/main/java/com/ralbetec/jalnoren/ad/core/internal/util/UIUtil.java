/*
 * Keeps a weak reference to the activity most recently created or resumed, fed by lifecycle
 * callbacks registered once per application, and builds wrap-content layout params that place a
 * view at the container's top end where the layout type allows.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * The activity on screen, and default layout parameters for views the SDK adds to a container.
 */
public final class UIUtil {
    /**
     * Weak, so the tracker never keeps an activity from being collected after it is gone.
     */
    private static WeakReference<Activity> sCurrentActivity;
    /**
     * The application already tracked; registering the same one again does nothing, while a
     * different one gets its own callbacks too.
     */
    private static Application sTracked;

    private UIUtil() {
    }

    /**
     * Starts following the resumed activity of the app; done once per application by
     * JalnoRenAd.init.
     */
    public static synchronized void registerActivityTracker(Application application) {
        if (application == null || application == sTracked) {
            return;
        }
        sTracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so an activity counts as current even before
                // its first resume.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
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
                // Cleared only when the destroyed activity is the current one, so an older
                // activity finishing behind it leaves the reference alone.
                if (sCurrentActivity != null && sCurrentActivity.get() == activity) {
                    sCurrentActivity = null;
                }
            }
        });
    }

    /**
     * The activity last created or resumed and not yet destroyed, or null.
     */
    public static Activity getCurrentActivity() {
        // Pausing or stopping does not clear the reference, so the result may be an activity no
        // longer in front.
        return sCurrentActivity != null ? sCurrentActivity.get() : null;
    }

    /**
     * Wrap-content parameters for the container's layout type; in a frame or relative layout the
     * view goes to the top right corner.
     */
    public static ViewGroup.LayoutParams getLayoutParams(ViewGroup container) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Subclasses match too, e.g. a ScrollView, being a FrameLayout, gets frame params.
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.END);
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            return params;
        } else if (container instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(wrap, wrap);
        }
        return new ViewGroup.LayoutParams(wrap, wrap);
    }
}
