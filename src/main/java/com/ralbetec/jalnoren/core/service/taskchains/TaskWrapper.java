/*
 * Pairs a task with its owning chain; next forwards to the chain if it is set, and TaskChain reads
 * the task through getTask.
 */
package com.ralbetec.jalnoren.core.service.taskchains;

import androidx.annotation.Keep;

@Keep
class TaskWrapper {

    private ITask iTask;
    private ITaskChain iTaskChain;

    TaskWrapper(ITaskChain taskChain, ITask iTask) {
        this.iTaskChain = taskChain;
        this.iTask = iTask;
    }

    public void next() {
        if (iTaskChain != null) {
            iTaskChain.next();
        }
    }

    ITask getTask() {
        return iTask;
    }
}
