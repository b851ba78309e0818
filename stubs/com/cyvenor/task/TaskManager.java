package com.cyvenor.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK task library's task manager (not in the tree): runs request work on its
 * executor and hands results back, on the main thread when asked to.
 */
public class TaskManager {
    private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    private final Executor mExecutor;
    private final boolean mCallbackOnMainThread;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TaskManager() {
        this(DEFAULT_EXECUTOR, true);
    }

    public TaskManager(Executor executor, boolean callbackOnMainThread) {
        mExecutor = executor;
        mCallbackOnMainThread = callbackOnMainThread;
    }

    public void execute(Runnable work) {
        mExecutor.execute(work);
    }

    public void deliver(Runnable result) {
        if (mCallbackOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(result);
        } else {
            result.run();
        }
    }
}
