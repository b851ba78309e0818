/*
 * Runs one chain step that initializes the PBC module and then the business module on the given
 * control, in that order, and then advances the shared serial chain. With a null control it only
 * advances.
 */
package com.ralbetec.android.modulebase.library.task;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.chains.SerialTaskChainGroup;
import com.ralbetec.android.modulebase.library.ModuleProcessControl;

public class PBCTaskModule implements ITask {

    private ModuleProcessControl moduleProcessControl;

    public PBCTaskModule(ModuleProcessControl moduleProcessControl) {
        this.moduleProcessControl = moduleProcessControl;
    }

    @Override
    public void execute(ITaskChain chain) {
        if (moduleProcessControl != null) {
            moduleProcessControl.initPbcModule();
            moduleProcessControl.initBusinessModule();
        }
        //继续执行任务链中的下一个任务
        SerialTaskChainGroup.getInstance().next();
    }
}
