/*
 * Wraps a Callable of database work in a small job object. On execute, the job is queued on one
 * shared worker thread, and when a callback is given the result comes back through a main-looper
 * Handler. Save and UpdateOrDelete differ only in the result type: a boolean flag or a row count.
 * Jobs from every instance share the same queue, so they run strictly one after another in
 * submission order.
 */
package com.ralbetec.android.db.crud;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.db.crud.callback.ISaveCallback;
import com.ralbetec.android.db.crud.callback.IUpdateOrDeleteCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database work on one background thread, in order; results come back on the main thread.
 */
public final class AsyncExecutor {

    /**
     * A single daemon thread: queued jobs never overlap, and a pending queue does not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "db-async");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncExecutor() {
    }

    /** An asynchronous save: execute() runs it, registerCallbackAndExecute also reports the result. */
    public static class Save {
        private final Callable<Boolean> work;

        public Save(Callable<Boolean> work) {
            this.work = work;
        }

        public void execute() {
            registerCallbackAndExecute(null);
        }

        public void registerCallbackAndExecute(final ISaveCallback callback) {
            EXECUTOR.execute(() -> {
                boolean result;
                // Any exception from the work is reported as a failed save, false, rather than
                // reaching the worker thread.
                try {
                    result = work.call();
                } catch (Exception e) {
                    result = false;
                }
                // With no callback the result is dropped; execute() takes this path.
                if (callback != null) {
                    final boolean success = result;
                    MAIN.post(() -> callback.onFinish(success));
                }
            });
        }
    }

    /** An asynchronous update or delete, reporting the rows affected. */
    public static class UpdateOrDelete {
        private final Callable<Integer> work;

        public UpdateOrDelete(Callable<Integer> work) {
            this.work = work;
        }

        public void execute() {
            registerCallbackAndExecute(null);
        }

        public void registerCallbackAndExecute(final IUpdateOrDeleteCallback callback) {
            EXECUTOR.execute(() -> {
                int result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    // A failing update or delete reports 0 rows, the same as one that matched
                    // nothing.
                    result = 0;
                }
                if (callback != null) {
                    final int rows = result;
                    MAIN.post(() -> callback.onFinish(rows));
                }
            });
        }
    }
}
