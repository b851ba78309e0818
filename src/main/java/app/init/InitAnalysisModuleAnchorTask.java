/*
 * Like the other start-up tasks, it is built by TaskFactory under the name passed to super, and
 * run only passes the Application to UmengAssistHelper.init.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Sets up the event analytics module ("analysis_umeng") once the network is up.
 */
public class InitAnalysisModuleAnchorTask extends AnchorTask {
    private final Application application;

    public InitAnalysisModuleAnchorTask(Application application) {
        super("InitAnalysisModuleAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        UmengAssistHelper.init(application);
    }
}
