package app.init;

import android.app.Application;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Gives the inter-process helper its context first, as every module that asks which process it runs in
 * reads it from there.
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
    }
}
