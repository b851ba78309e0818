/*
 * Runs SDK tasks on a thread pool that is built on first use and can be stopped; the next execute
 * builds a new one.
 */
package com.jalnoren.aiolos.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Worker threads of the SDK (database writes and reports off the main thread).
 */
public class SdkCore {
    private final int coreSize;
    private final int maxSize;
    private final long keepAliveMillis;
    private ThreadPoolExecutor executor;

    public SdkCore(int coreSize, int maxSize, long keepAliveMillis) {
        this.coreSize = coreSize;
        this.maxSize = maxSize;
        this.keepAliveMillis = keepAliveMillis;
    }

    public synchronized void start() {
        if (executor == null) {
            // The queue is unbounded, so tasks wait in it once coreSize threads run, and the pool
            // does not grow toward maxSize.
            executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
            // Idle core threads also end after keepAliveMillis, so a quiet pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdown lets queued tasks finish but accepts no new ones; clearing the field makes
            // the next execute build a fresh pool.
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized void execute(Runnable runnable) {
        start();
        executor.execute(runnable);
    }
}
