package com.ralbetec.jalnoren.core.service.taskchains;

import androidx.annotation.Keep;

/**
 * 任务链
 * 把n个Task丢进队列，Task之间相互独立，一个Task执行完才能执行另一个。
 * 可向任务链队列添加一个任务
 *
 */
@Keep
public interface ITaskChain {

    /**
     * 向任务链队列添加一个任务
     *
     * @param task 一个独立的任务
     * @return this for chained
     */
    ITaskChain addTask(ITask task);

    /**
     * 中途中断任务链
     */
    void interrupt();

    /**
     * 本次任务链完成后的回调
     *
     * @param callback 之前的回调被替换
     * @return this for chained
     */
    ITaskChain setOnCompleteCallback(TaskCompleteCallback callback);

    /**
     * 开始任务链
     */
    void start(Object... objects);

    /**
     * 执行下一个任务
     */
    void next();
}
