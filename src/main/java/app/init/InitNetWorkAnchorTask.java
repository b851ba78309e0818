/*
 * run starts the network-change module with the stored Application. TaskFactory builds this task
 * under the name passed to super, so the two strings must match.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.xj.anchortask.library.AnchorTask;

/**
 * Starts the network-change module ("network_change"), which the modules of this batch wait for.
 */
public class InitNetWorkAnchorTask extends AnchorTask {
    private final Application application;

    public InitNetWorkAnchorTask(Application application) {
        super("InitNetWorkAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        BBNetWorkChange.getInstance(application).initModule();
    }
}
