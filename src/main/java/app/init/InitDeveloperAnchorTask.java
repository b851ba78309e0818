/*
 * run passes TaskFactory.isDebug, the manifest's debuggable flag, to BBDeveloper's init.
 * InitFirstAnchorTask makes the same call earlier, so the settings are opened twice in one start.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.develop.BBDeveloper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Opens the developer settings (domains, log switches, extra switches) that the network and the
 * other modules of this batch read, in developer mode on debug builds.
 */
public class InitDeveloperAnchorTask extends AnchorTask {
    private final Application application;

    public InitDeveloperAnchorTask(Application application) {
        super("InitDeveloperAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        BBDeveloper.getInstance().init(TaskFactory.isDebug(application));
    }
}
