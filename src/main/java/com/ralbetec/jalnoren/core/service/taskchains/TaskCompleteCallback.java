/*
 * Callback that TaskChain calls when next finds its queue empty.
 */
package com.ralbetec.jalnoren.core.service.taskchains;

public interface TaskCompleteCallback {
    void onCompleted();

}
