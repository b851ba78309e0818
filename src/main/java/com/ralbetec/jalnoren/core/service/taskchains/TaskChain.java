/*
 * Runs queued tasks one at a time. start stores the arguments and calls next. next takes the head
 * task and passes it this chain plus those arguments. A task must call next on the chain before
 * the following one runs. When the queue is empty, the completion callback fires and the chain
 * drops its list and callback, so the chain is single-use.
 */
package com.ralbetec.jalnoren.core.service.taskchains;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务链。
 * 把n个Task丢进队列，Task之间相互独立，一个Task执行完才能执行另一个。
 */
@Keep
public class TaskChain implements ITaskChain {

    private List<TaskWrapper> taskList;
    private TaskCompleteCallback completeCallback;
    private Object[] objects = null;


    public TaskChain() {
        taskList = new ArrayList<>(8);
    }

    /**
     * Removes from index 0, so tasks run in the order they were added; a null entry returns null,
     * which next skips by calling itself again.
     */
    private ITask getNextTask() {
        if (taskList.isEmpty()) {
            return null;
        }
        TaskWrapper nextTask = taskList.remove(0);
        if (nextTask == null) {
            return null;
        }
        return nextTask.getTask();
    }

    private void release() {
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }
        completeCallback = null;
    }

    @Override
    public void next() {
        // Covers both normal completion and a chain already released by interrupt; after interrupt
        // the callback is null, so a late next call fires nothing.
        if (taskList == null || taskList.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }
            release();
            return;
        }
        ITask task = getNextTask();
        if (task == null) {
            next();
        } else {
            task.execute(this, objects);
        }
    }

    @Override
    public void start(Object... objects) {
        this.objects = objects;
        next();
    }

    @Override
    public ITaskChain addTask(ITask task) {
        if (task != null) {
            taskList.add(new TaskWrapper(this, task));
        }
        return this;
    }

    @Override
    public void interrupt() {
        release();
    }

    @Override
    public ITaskChain setOnCompleteCallback(TaskCompleteCallback callback) {
        this.completeCallback = callback;
        return this;
    }
}
