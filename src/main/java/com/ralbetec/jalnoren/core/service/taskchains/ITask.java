package com.ralbetec.jalnoren.core.service.taskchains;

import androidx.annotation.Keep;

/**
 * 任务链中的一个独立任务；执行完后调用 chain.next() 让任务链继续
 */
@Keep
public interface ITask {

    /**
     * @param chain   the chain that runs this task
     * @param objects the arguments the chain was started with
     */
    void execute(ITaskChain chain, Object... objects);
}
