/*
 * Fluent contract: tasks and a completion listener are added first, then start begins the run and
 * each next advances it.
 */
package com.ralbetec.android.base.chains;

/**
 * Tasks run one after the other: each calls next() when it is done.
 */
public interface ITaskChain {

    ITaskChain addTask(ITask task);

    ITaskChain setTaskCompleteListener(ITaskCompleteListener listener);

    void start();

    void next();
}
