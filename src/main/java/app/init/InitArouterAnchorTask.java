/*
 * TaskFactory creates it by the name given to super; run only forwards the stored Application to
 * RouterHelper.init.
 */
package app.init;

import android.app.Application;

import com.xj.anchortask.library.AnchorTask;

import app.module.RouterHelper;

/**
 * Starts ARouter; the route tables were registered by startup.AppInitializer.
 */
public class InitArouterAnchorTask extends AnchorTask {
    private final Application application;

    public InitArouterAnchorTask(Application application) {
        super("InitArouterAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        RouterHelper.init(application);
    }
}
