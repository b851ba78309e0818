/*
 * Holds one task reference, fixed at construction and never checked for null.
 */
package com.ralbetec.android.base.chains;

/**
 * Holds a task in a chain's queue.
 */
public class TaskWrapper {
    private final ITask task;

    public TaskWrapper(ITask task) {
        this.task = task;
    }

    public ITask getTask() {
        return task;
    }
}
