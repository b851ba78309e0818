/*
 * Builder-style contract that groups whole task chains and single tasks. Each adder returns the
 * group so calls can be chained, and start and next then step through the entries.
 */
package com.ralbetec.android.base.chains;

/**
 * Task chains run one after the other.
 */
public interface IMultiTaskChain {

    IMultiTaskChain addMultiTask(ITaskChain chain);

    IMultiTaskChain addMultiTaskToLocation(int location, ITaskChain chain);

    IMultiTaskChain addTask(ITask task);

    IMultiTaskChain addTaskToLocation(int location, ITask task);

    IMultiTaskChain setTaskCompleteListener(ITaskCompleteListener listener);

    void start();

    void next();
}
