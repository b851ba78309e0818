/*
 * run gives IPCHelper its context before calling BBDeveloper.init, whose debug flag is the
 * manifest's debuggable bit read through TaskFactory.isDebug. The name passed to super must match
 * its case in TaskFactory.createTask.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Gives the inter-process helper its context first, as every module that asks which process it runs in
 * reads it from there, and opens the developer settings, which the splash reads before privacy consent
 * (the developer task of the second batch runs only after it).
 */
public class InitFirstAnchorTask extends AnchorTask {
    private final Application application;

    public InitFirstAnchorTask(Application application) {
        super("InitFirstAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        IPCHelper.setContext(application);
        BBDeveloper.getInstance().init(TaskFactory.isDebug(application));
    }
}
