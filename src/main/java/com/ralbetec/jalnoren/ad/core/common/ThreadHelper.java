/*
 * Sends work to three places: a Handler on the main looper, a cached thread pool for immediate
 * background tasks, and one lazily started HandlerThread for background tasks that are delayed,
 * ordered or cancellable. Pool tasks run in parallel with no order. Tasks on the handler thread
 * run one at a time, by post order and delay. Only handler posts can be removed; tasks given to
 * the pool cannot.
 */
package com.ralbetec.jalnoren.ad.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: the UI thread, a pool for one-off background work, and one background
 * handler thread for ordered work that can be cancelled.
 */
public final class ThreadHelper {
    /**
     * Built at class load on the main looper, so any thread can use it.
     */
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sWorkExecutor = Executors.newCachedThreadPool();
    private static Handler sWorkHandler;

    private ThreadHelper() {
    }

    /**
     * synchronized so that concurrent first calls start only one HandlerThread and share its
     * Handler.
     */
    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("jalnoren-ad-work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts the task to the UI thread; it runs after the caller returns, even on the UI thread.
     */
    public static void postUiThread(Runnable runnable) {
        sUiHandler.post(runnable);
    }

    public static void postUiThread(Runnable runnable, long delayMillis) {
        sUiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Jumps ahead of every message already queued on the UI thread.
     */
    public static void postAtFrontOfQueueUiThread(Runnable runnable) {
        sUiHandler.postAtFrontOfQueue(runnable);
    }

    public static void removeUiThread(Runnable runnable) {
        if (runnable != null) {
            sUiHandler.removeCallbacks(runnable);
        }
    }

    public static void postWorkThread(Runnable runnable) {
        sWorkExecutor.execute(runnable);
    }

    /**
     * Runs the task on the work handler thread after the delay.
     */
    public static void postWorkThread(Runnable runnable, long delayMillis) {
        // Unlike the one-argument form, this goes to the handler thread and not the pool, so
        // removeWorkHandleThread can cancel it.
        workHandler().postDelayed(runnable, delayMillis);
    }

    public static void postWorkHandleThread(Runnable runnable) {
        workHandler().post(runnable);
    }

    public static void postWorkHandleThread(Runnable runnable, long delayMillis) {
        workHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeWorkHandleThread(Runnable runnable) {
        if (runnable != null) {
            workHandler().removeCallbacks(runnable);
        }
    }
}
