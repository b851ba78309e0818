/*
 * An implementation must call next on the chain it receives, or the chain stops at that task.
 */
package com.ralbetec.android.base.chains;

/**
 * One step of a task chain; when done it calls chain.next().
 */
public interface ITask {
    void execute(ITaskChain chain);
}
