// Stand-in for the AnchorTask library (com.xj.anchortask): the shared pool that projects without a pool of
// their own run on.
package com.xj.anchortask.library;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutorManager {
    private static final TaskExecutorManager INSTANCE = new TaskExecutorManager();
    private final ThreadPoolExecutor cpuThreadPoolExecutor;

    private TaskExecutorManager() {
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        AtomicInteger count = new AtomicInteger();
        cpuThreadPoolExecutor = new ThreadPoolExecutor(size, size, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "anchor-task-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        cpuThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getCPUThreadPoolExecutor() {
        return cpuThreadPoolExecutor;
    }
}
