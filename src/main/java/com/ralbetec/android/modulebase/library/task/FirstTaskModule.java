/*
 * Runs one startup step as a chain task: it calls the first-task initialization on the given
 * control and then advances the shared serial chain, so the next task starts only after that call
 * returns.
 */
package com.ralbetec.android.modulebase.library.task;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.SerialTaskChainGroup;
import com.ralbetec.android.modulebase.library.ModuleProcessControl;

public class FirstTaskModule implements ITask {

    private ModuleProcessControl moduleProcessControl;

    public FirstTaskModule(ModuleProcessControl moduleProcessControl) {
        this.moduleProcessControl = moduleProcessControl;
    }

    @Override
    public void execute(ITaskChain chain) {
        // A null control skips the step, but the chain still advances.
        if (moduleProcessControl != null) {
            moduleProcessControl.initFirstTaskModule();
        }
        //继续执行任务链中的下一个任务
        SerialTaskChainGroup.getInstance().next();
    }

}
