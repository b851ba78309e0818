// Stand-in for the AnchorTask library (com.xj.anchortask), which no registry serves: a graph of named start-up
// tasks. Each task starts once every task it was declared after has finished; start() sets the graph going and
// await() blocks the caller until all tasks are done or the timeout passes.
package com.xj.anchortask.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xj.anchortask.library.log.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AnchorProject {
    private final Map<String, AnchorTask> tasks;
    /** For each task, the names of the tasks it waits for. */
    private final Map<String, Set<String>> dependencies;
    private final Map<String, List<String>> dependents = new LinkedHashMap<>();
    private final Map<String, Integer> pending = new LinkedHashMap<>();
    private final ThreadPoolExecutor executor;
    private final CountDownLatch finished;

    private AnchorProject(Builder builder) {
        tasks = builder.tasks;
        dependencies = builder.dependencies;
        executor = builder.executor != null ? builder.executor : TaskExecutorManager.getInstance().getCPUThreadPoolExecutor();
        finished = new CountDownLatch(tasks.size());
        for (String name : tasks.keySet()) {
            Set<String> deps = dependencies.get(name);
            for (String dep : deps) {
                if (!tasks.containsKey(dep)) {
                    throw new IllegalArgumentException("task " + name + " waits for unknown task " + dep);
                }
                List<String> list = dependents.get(dep);
                if (list == null) {
                    list = new ArrayList<>();
                    dependents.put(dep, list);
                }
                list.add(name);
            }
            pending.put(name, deps.size());
        }
        checkAcyclic();
    }

    private void checkAcyclic() {
        Map<String, Integer> left = new LinkedHashMap<>(pending);
        List<String> ready = new ArrayList<>();
        for (Map.Entry<String, Integer> e : left.entrySet()) {
            if (e.getValue() == 0) {
                ready.add(e.getKey());
            }
        }
        int done = 0;
        while (!ready.isEmpty()) {
            String name = ready.remove(ready.size() - 1);
            done++;
            List<String> next = dependents.get(name);
            if (next != null) {
                for (String n : next) {
                    int count = left.get(n) - 1;
                    left.put(n, count);
                    if (count == 0) {
                        ready.add(n);
                    }
                }
            }
        }
        if (done != tasks.size()) {
            throw new IllegalStateException("start-up tasks wait for each other in a cycle");
        }
    }

    public AnchorProject start() {
        List<String> ready = new ArrayList<>();
        synchronized (pending) {
            for (Map.Entry<String, Integer> e : pending.entrySet()) {
                if (e.getValue() == 0) {
                    ready.add(e.getKey());
                }
            }
        }
        for (String name : ready) {
            dispatch(tasks.get(name));
        }
        return this;
    }

    private void dispatch(final AnchorTask task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                try {
                    task.run();
                } catch (Throwable t) {
                    // One failing task must not stall the tasks that wait for it, nor the caller's await.
                    t.printStackTrace();
                }
                LogUtils.d(task.getName() + " finished in " + (System.currentTimeMillis() - begin) + " ms on " + Thread.currentThread().getName());
                onFinished(task.getName());
            }
        };
        if (task.isRunOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            executor.execute(runnable);
        }
    }

    private void onFinished(String name) {
        List<String> ready = new ArrayList<>();
        synchronized (pending) {
            List<String> next = dependents.get(name);
            if (next != null) {
                for (String n : next) {
                    int count = pending.get(n) - 1;
                    pending.put(n, count);
                    if (count == 0) {
                        ready.add(n);
                    }
                }
            }
        }
        finished.countDown();
        for (String n : ready) {
            dispatch(tasks.get(n));
        }
    }

    /** Blocks until every task has finished or the timeout has passed; returns whether all finished. */
    public boolean await(long timeoutMillis) {
        try {
            return finished.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static class Builder {
        private final Map<String, AnchorTask> tasks = new LinkedHashMap<>();
        private final Map<String, Set<String>> dependencies = new LinkedHashMap<>();
        private IAnchorTaskCreator creator;
        private ThreadPoolExecutor executor;
        private String lastTask;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setLogLevel(LogUtils.LogLevel level) {
            LogUtils.setLogLevel(level);
            return this;
        }

        public Builder setAnchorTaskCreator(IAnchorTaskCreator creator) {
            this.creator = creator;
            return this;
        }

        /** Adds the task the creator makes for this name; a name given twice keeps the first task. */
        public Builder addTask(String taskName) {
            if (!tasks.containsKey(taskName)) {
                AnchorTask task = creator == null ? null : creator.createTask(taskName);
                if (task == null) {
                    throw new IllegalArgumentException("no task can be created for " + taskName);
                }
                tasks.put(taskName, task);
                dependencies.put(taskName, new LinkedHashSet<String>());
            }
            lastTask = taskName;
            return this;
        }

        /** The task added last waits for the named tasks. */
        public Builder afterTask(String... taskNames) {
            if (lastTask == null) {
                throw new IllegalStateException("afterTask needs a task added before it");
            }
            for (String name : taskNames) {
                dependencies.get(lastTask).add(name);
            }
            return this;
        }

        public Builder setThreadPoolExecutor(ThreadPoolExecutor executor) {
            this.executor = executor;
            return this;
        }

        public AnchorProject build() {
            return new AnchorProject(this);
        }
    }
}
