/*
 * ConfigManager here is app.module's class; run only calls its static initModule with the
 * debuggable flag that TaskFactory.isDebug reads from the Application.
 */
package app.init;

import android.app.Application;

import app.module.ConfigManager;
import com.xj.anchortask.library.AnchorTask;

/**
 * Sets up the config module that loads the global and version config.
 */
public class InitPbcBaseModuleAnchorTask extends AnchorTask {
    private final Application application;

    public InitPbcBaseModuleAnchorTask(Application application) {
        super("InitPbcBaseModuleAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        ConfigManager.initModule(TaskFactory.isDebug(application));
    }
}
