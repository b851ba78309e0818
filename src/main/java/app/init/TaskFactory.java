/*
 * AnchorProjectUtil asks createTask for each task name in its graph, and the factory passes its
 * stored Application to every task it builds. isDebug is shared with the tasks, so all modules see
 * one debug flag, and isMainProcess tells the main process from the others.
 */
package app.init;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.xj.anchortask.library.AnchorTask;
import com.xj.anchortask.library.IAnchorTaskCreator;

import app.utils.ProcessUtils2;

/**
 * Builds the start-up task for each name that AnchorProjectUtil gives its task graph.
 */
public class TaskFactory implements IAnchorTaskCreator {
    private final Application application;

    public TaskFactory(Application application) {
        this.application = application;
    }

    public boolean isMainProcess() {
        // The main process is named after the package. A secondary process such as "pkg:push"
        // carries a suffix, so the comparison fails there.
        return TextUtils.equals(application.getPackageName(), ProcessUtils2.getProcessName(application));
    }

    static boolean isDebug(Application application) {
        // Debug means the debuggable manifest flag of the installed app, so a release build marked
        // debuggable counts as debug too.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public AnchorTask createTask(String taskName) {
        // Each label must equal the name its task passes to super. An unknown name yields null,
        // and a null name throws NullPointerException from the string switch.
        switch (taskName) {
            case "InitArouterAnchorTask":
                return new InitArouterAnchorTask(application);
            case "InitPbcSpAvatarsAnchorTask":
                return new InitPbcSpAvatarsAnchorTask(application);
            case "InitFirstAnchorTask":
                return new InitFirstAnchorTask(application);
            case "InitPrivacyModuleAnchorTask":
                return new InitPrivacyModuleAnchorTask(application);
            case "InitPrivacyAfterModuleAnchorTask":
                return new InitPrivacyAfterModuleAnchorTask(application);
            case "InitDeveloperAnchorTask":
                return new InitDeveloperAnchorTask(application);
            case "InitBrowserAnchorTask":
                return new InitBrowserAnchorTask(application);
            case "InitNetWorkAnchorTask":
                return new InitNetWorkAnchorTask(application);
            case "InitPbcBaseModuleAnchorTask":
                return new InitPbcBaseModuleAnchorTask(application);
            case "PbcTaskModule":
                return new PbcTaskModule(application);
            case "InitAccountModuleAnchorTask":
                return new InitAccountModuleAnchorTask(application);
            case "InitAnalysisModuleAnchorTask":
                return new InitAnalysisModuleAnchorTask(application);
            case "InitSharjahModuleAnchorTask":
                return new InitSharjahModuleAnchorTask(application);
            case "InitIdleModuleAnchorTask":
                return new InitIdleModuleAnchorTask(application);
            case "InitPbcVideoAnchorTask":
                return new InitPbcVideoAnchorTask(application);
            default:
                return null;
        }
    }
}
