/*
 * Resolves the application from the context ModuleManager holds, and runs work on the main thread
 * through one Handler bound to the main looper.
 */
package com.ralbetec.android.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;

/**
 * Application access and main-thread posting for the util package.
 */
public final class Utils {

    /**
     * The handler is bound to the main looper when the class loads, so posting works from any
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    /**
     * The application that ModuleManager holds (set in MainApplication.attachBaseContext).
     */
    public static Application getApp() {
        Context context = ModuleManager.getAppContext();
        // getApp returns null until ModuleManager holds a context, so callers that dereference it
        // must not run earlier.
        if (context == null) return null;
        if (context instanceof Application) return (Application) context;
        return (Application) context.getApplicationContext();
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // This runs synchronously, so on the main thread the runnable finishes before
            // runOnUiThread returns. runOnUiThreadDelayed posts even when already on the main
            // thread.
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public interface Func1<Ret, Par> {
        Ret call(Par param);
    }
}
