/*
 * Runs its tasks one by one in insertion order. Each task receives this chain and must call next()
 * to continue. When the list is empty, the chain fires its listener, releases itself and advances
 * the SerialTaskChainGroup singleton.
 */
package com.ralbetec.android.base.chains;

import androidx.annotation.Keep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：默认任务链
 */
@Keep
public class TaskChain implements ITaskChain {
    private ITaskCompleteListener completeCallback;
    private List<TaskWrapper> taskList;

    {
        // The instance initializer creates the list before any constructor body runs.
        taskList = new CopyOnWriteArrayList<>();
    }

    @Override
    public ITaskChain addTask(ITask task) {
        if (task != null) {
            taskList.add(new TaskWrapper(task));
        }

        return this;
    }

    @Override
    public ITaskChain setTaskCompleteListener(ITaskCompleteListener listener) {
        this.completeCallback = listener;

        return this;
    }

    private ITask getNextTask() {
        if (taskList == null || taskList.isEmpty()) {
            return null;
        }

        // Tasks leave the list as they start, so each runs at most once.
        TaskWrapper wrapper = taskList.remove(0);
        if (wrapper == null) {
            return null;
        }

        return wrapper.getTask();
    }

    @Override
    public void next() {
        if (taskList == null || taskList.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }

            // taskList becomes null here, so addTask on a finished chain throws
            // NullPointerException.
            release();

            // Runs even for a chain started on its own, so the shared group advances, or fires its
            // listener if its queue is empty.
            SerialTaskChainGroup.getInstance().next();
        } else {
            ITask task = getNextTask();
            if (task != null) {
                task.execute(this);
            } else {
                // Wrappers are never null, so this recursion only reaches the empty branch.
                next();
            }
        }

    }

    @Override
    public void start() {
        next();
    }

    private void release() {
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }

        completeCallback = null;
    }
}
