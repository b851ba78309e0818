/*
 * run only calls start on SerialTaskChainGroup's shared instance. TaskFactory creates the task
 * under the name "PbcTaskModule", which the super call must keep.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.base.chains.SerialTaskChainGroup;
import com.xj.anchortask.library.AnchorTask;

/**
 * Starts the module base's serial task chains, which the modules set up before it have queued (the
 * privacy chains among them), one chain after another.
 */
public class PbcTaskModule extends AnchorTask {

    public PbcTaskModule(Application application) {
        super("PbcTaskModule");
    }

    @Override
    public void run() {
        SerialTaskChainGroup.getInstance().start();
    }
}
