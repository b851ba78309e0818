/*
 * Runs app startup initialisation as two graphs of named tasks on the anchortask library. init
 * creates the TaskFactory and the first graph; resume reuses that same factory for the second, so
 * init has to run first. In the main process both graphs share one lazily created daemon thread
 * pool. shutdown stops that pool and clears it, so a later run creates a fresh one.
 */
package com.ralbetec.jalnoren.android.init;

import android.app.Application;

import androidx.annotation.Keep;

import com.ralbetec.android.base.ModuleManager;
import com.xj.anchortask.library.AnchorProject;
import com.xj.anchortask.library.TaskExecutorManager;
import com.xj.anchortask.library.log.LogUtils;

import app.init.TaskFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

@Keep
public class AnchorProjectUtil {
    private TaskFactory applicationAnchorTaskCreator;
    /**
     * Shared by both graphs. It is null until first needed and again after shutdown.
     */
    private ThreadPoolExecutor cpuThreadPoolExecutor;
    /**
     * Rejected tasks are never dropped: they run on the pool returned by TaskExecutorManager when it is not null,
     * otherwise on a new cached pool.
     */
    private RejectedExecutionHandler mHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            ThreadPoolExecutor reportThreadPool = TaskExecutorManager.getInstance().getCPUThreadPoolExecutor();
            if (reportThreadPool != null) {
                reportThreadPool.execute(r);
            } else {
                Executors.newCachedThreadPool().execute(r);
            }
        }
    };

    private ThreadPoolExecutor createThreadPoolExecutor() {
        if (cpuThreadPoolExecutor == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            // The core size is at least 5 and follows the processor count above that: 2 processors
            // give core 5 and max 6, while 8 processors give core 8 and max 9.
            int size = processors < 5 ? 5 : processors;
            int max = size + 1;
            BasicThreadFactory threadFactory = new BasicThreadFactory.Builder()
                    .namingPattern("app-start-%d")
                    .daemon(true)
                    .build();
            // The queue is unbounded, so the pool never grows past its core size and mHandler only
            // sees tasks rejected after shutdown.
            cpuThreadPoolExecutor = new ThreadPoolExecutor(size, max, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory, mHandler);
            // With this flag even core threads end after 5 idle seconds, so the pool costs nothing
            // once startup is over.
            cpuThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return cpuThreadPoolExecutor;
    }

    public void init(Application application) {
        applicationAnchorTaskCreator = new TaskFactory(application);
        // InitFirstAnchorTask and InitPrivacyModuleAnchorTask follow InitPbcSpAvatarsAnchorTask,
        // and InitPrivacyAfterModuleAnchorTask follows InitPrivacyModuleAnchorTask. The shared
        // TaskFactory turns each name into a task.
        AnchorProject.Builder builder = new AnchorProject.Builder()
                .setContext(application)
                .setLogLevel(LogUtils.LogLevel.NONE) // 设置打印日志级别，NONE 为关闭日志
                .setAnchorTaskCreator(applicationAnchorTaskCreator)// 任务创建器
                .addTask("InitArouterAnchorTask").addTask("InitPbcSpAvatarsAnchorTask").addTask("InitFirstAnchorTask")
                .afterTask("InitPbcSpAvatarsAnchorTask").addTask("InitPrivacyModuleAnchorTask").afterTask("InitPbcSpAvatarsAnchorTask")
                .addTask("InitPrivacyAfterModuleAnchorTask").afterTask("InitPrivacyModuleAnchorTask");

        // Other processes leave the executor unset on the builder.
        if (applicationAnchorTaskCreator.isMainProcess()) {
            builder.setThreadPoolExecutor(createThreadPoolExecutor());
        }
        AnchorProject anchorTask = builder.build();

        printTaskProcessInfo(anchorTask);

        // start launches the graph, and await(1000) bounds how long this calling thread waits on
        // it.
        anchorTask.start().await(1000);
    }

    public void resume() {
        // Uses the factory created in init. Most tasks here wait on InitNetWorkAnchorTask or
        // InitDeveloperAnchorTask.
        AnchorProject.Builder builder = new AnchorProject.Builder()
                .setContext(ModuleManager.getAppContext())
                .setLogLevel(LogUtils.LogLevel.NONE) // 设置打印日志级别，NONE 为关闭日志
                .setAnchorTaskCreator(applicationAnchorTaskCreator)// 任务创建器
                .addTask("InitDeveloperAnchorTask").addTask("InitBrowserAnchorTask").addTask("InitNetWorkAnchorTask")
                .afterTask("InitDeveloperAnchorTask").addTask("InitPbcBaseModuleAnchorTask")
                .addTask("PbcTaskModule").afterTask("InitAccountModuleAnchorTask").addTask("InitAccountModuleAnchorTask")
                .afterTask("InitNetWorkAnchorTask").addTask("InitAnalysisModuleAnchorTask").afterTask("InitNetWorkAnchorTask")
                .addTask("InitSharjahModuleAnchorTask").afterTask("InitNetWorkAnchorTask").addTask("InitIdleModuleAnchorTask")
                .afterTask("InitDeveloperAnchorTask").addTask("InitPbcVideoAnchorTask").afterTask("InitNetWorkAnchorTask");

        if (applicationAnchorTaskCreator.isMainProcess()) {
            builder.setThreadPoolExecutor(createThreadPoolExecutor());
        }
        AnchorProject anchorTask = builder.build();

        printTaskProcessInfo(anchorTask);

        anchorTask.start().await(1000);
    }

    public void shutdown() {
        // shutdown lets already queued tasks finish. Clearing the field makes the next init or
        // resume build a new pool.
        if (cpuThreadPoolExecutor != null) {
            cpuThreadPoolExecutor.shutdown();
            cpuThreadPoolExecutor = null;
        }
    }

    private AnchorProjectUtil() {
    }

    public static AnchorProjectUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder is initialised on the first getInstance call, and the JVM's class initialisation
     * makes that single creation thread-safe.
     */
    private static final class InstanceHolder {
        public static AnchorProjectUtil instance = new AnchorProjectUtil();
    }

    private void printTaskProcessInfo(AnchorProject anchorTask) {
    }
}
