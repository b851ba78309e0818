/*
 * run initialises BBSpAvatars with the debuggable flag from TaskFactory.isDebug. The Application
 * is kept only for that read, and the task name passed to super is the value TaskFactory switches
 * on.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.xj.anchortask.library.AnchorTask;

/**
 * Opens the key-value store (module "persist_avatars") that the settings and caches of the other modules
 * read, so it runs before them.
 */
public class InitPbcSpAvatarsAnchorTask extends AnchorTask {
    private final Application application;

    public InitPbcSpAvatarsAnchorTask(Application application) {
        super("InitPbcSpAvatarsAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        BBSpAvatars.getInstance().init(TaskFactory.isDebug(application));
    }
}
