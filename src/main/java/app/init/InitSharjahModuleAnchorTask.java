/*
 * run only calls startup on BusinessLogicManager's shared instance; TaskFactory builds this task
 * by the name passed to super.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.xj.anchortask.library.AnchorTask;

/**
 * Starts the behaviour analytics (Sharjah): its activity watch and the upload of the rows stored by
 * earlier runs.
 */
public class InitSharjahModuleAnchorTask extends AnchorTask {

    public InitSharjahModuleAnchorTask(Application application) {
        super("InitSharjahModuleAnchorTask");
    }

    @Override
    public void run() {
        BusinessLogicManager.getInstance().startup();
    }
}
