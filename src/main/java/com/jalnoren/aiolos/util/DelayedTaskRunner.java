/*
 * Runs a Task once after a delay. Below API 23 it uses a new thread that sleeps; from API 23 on it
 * posts to the main looper's Handler, so the thread the task runs on depends on the platform
 * level.
 */
package com.jalnoren.aiolos.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.aiolos.interfaces.Task;

/**
 * 延迟执行任务
 */
public class DelayedTaskRunner {
    /**
     * 默认使用 3 秒延迟执行任务
     */
    public static void runAfterDefaultDelay(final Task task) {
        long delay = 3_000;
        runAfterDelay(task, delay);
    }

    /**
     * 在指定延迟后执行任务
     * @param task 要执行的任务
     * @param delay 延迟时间（毫秒）
     */
    public static void runAfterDelay(final Task task, final long delay) {
        try {
            // Before M the task runs on a fresh background thread. From M on it runs on the UI
            // thread, so it must not block there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(delay);
                            task.run();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.run();
        }
    }
}
