/*
 * Runs tasks one at a time on a single shared background thread and posts each successful result
 * to the main thread. A task that throws never reaches onSuccess.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行任务，成功结果回到主线程
 */
public class AsyncTaskUtil {
    /**
     * A single worker means tasks run in submission order and never overlap, so one slow task
     * delays every task queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BackgroundTask<T> {
        T doInBackground() throws Throwable;

        void onSuccess(T result);
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (Throwable e) {
                    // The failure is only printed, and callers get no error callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
