/*
 * Holds the serial task chain at the privacy step when a privacy module exists and asks for the
 * privacy prompt. Otherwise it advances at once. The size it watches is read from the
 * SerialTaskChainGroup singleton, not from the chain argument.
 */
package com.ralbetec.android.modulebase.library.task;

import android.os.CountDownTimer;

import app.log2.Logger;

import com.ralbetec.android.base.BrowserPrivacyModules;
import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.SerialTaskChainGroup;

public class PrivacyTaskModule implements ITask {
    @Override
    public void execute(ITaskChain chain) {
        if (BrowserPrivacyModules.getPrivacyModule() != null) {
            if (!BrowserPrivacyModules.getPrivacyModule().isNeedShowPrivacy()) {
                Logger.logDebug("TaskChains","隐私任务跳过");
                SerialTaskChainGroup.getInstance().next();
            } else {
                //最多等待1.5秒，任务链数量变化或超时后执行下一个任务
                final int currentTaskChainSize = SerialTaskChainGroup.getInstance().size();
                // CountDownTimer posts its callbacks to the Looper of the thread that creates it,
                // ticking every 10 ms here.
                new CountDownTimer(1500, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int tempCount = SerialTaskChainGroup.getInstance().size();
                        Logger.logDebug("TaskChains","onTick");
                        // Suppose the size was 3 at the start and reads 4 on a tick. That tick
                        // cancels the timer, so onFinish never runs and next is called only once.
                        if (tempCount != currentTaskChainSize) {
                            cancel();
                            SerialTaskChainGroup.getInstance().next();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached only when the size stayed the same for the whole 1500 ms.
                        SerialTaskChainGroup.getInstance().next();
                    }
                }.start();
            }
        } else {
            //隐私组件未初始化
            Logger.logDebug("TaskChains","隐私组件未初始化");
            SerialTaskChainGroup.getInstance().next();
        }
    }
}
