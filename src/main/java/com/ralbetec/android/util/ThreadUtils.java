/*
 * Runs Task objects on one of two daemon pools and hands their outcome to the main thread through
 * Utils.runOnUiThread: onSuccess or onFail after doInBackground, or onCancel after cancel. The
 * executor's Future is stored on the task so cancel can interrupt it. The volatile done and
 * canceled flags decide which callback gets posted.
 */
package com.ralbetec.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background tasks whose results come back on the main thread.
 */
public final class ThreadUtils {

    /**
     * The pool has 2 × processors + 1 threads, for example 9 on a 4-core device. Daemon threads do
     * not keep the process's JVM alive.
     */
    private static final ExecutorService IO_POOL = Executors.newFixedThreadPool(
            2 * Runtime.getRuntime().availableProcessors() + 1, r -> {
                Thread t = new Thread(r, "util-io");
                t.setDaemon(true);
                return t;
            });
    private static final ScheduledExecutorService SINGLE_POOL = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "util-single");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    public static <T> void executeByIo(Task<T> task) {
        // The future is stored only after submit returns. A cancel that comes earlier sets the
        // flag but interrupts nothing, and run then returns at its next check.
        task.future = IO_POOL.submit(task);
    }

    public static <T> void executeBySingleWithDelay(Task<T> task, long delay, TimeUnit unit) {
        task.future = SINGLE_POOL.schedule(task, delay, unit);
    }

    public static void cancel(Task<?> task) {
        if (task != null) task.cancel();
    }

    public abstract static class Task<T> implements Runnable {
        private volatile boolean done;
        private volatile boolean canceled;
        volatile Future<?> future;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            // canceled is checked at the start, after doInBackground and in the catch, so a task
            // cancelled at any of these points posts no result after its onCancel.
            if (canceled) return;
            try {
                final T result = doInBackground();
                if (canceled) return;
                // done is set before posting, so a cancel from here on is ignored even while
                // onSuccess or onFail is still queued.
                done = true;
                Utils.runOnUiThread(() -> onSuccess(result));
            } catch (final Throwable t) {
                if (canceled) return;
                done = true;
                Utils.runOnUiThread(() -> onFail(t));
            }
        }

        /** Cancels the task unless it is done already; onCancel comes on the main thread. */
        public void cancel() {
            if (done || canceled) return;
            canceled = true;
            Future<?> f = future;
            // Interrupting lets a blocking doInBackground end with an InterruptedException. The
            // catch in run then drops it because canceled is already set.
            if (f != null) f.cancel(true);
            Utils.runOnUiThread(this::onCancel);
        }

        public boolean isDone() {
            return done;
        }
    }

    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
        }
    }
}
