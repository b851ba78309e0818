/*
 * run creates a new BBVideo and calls init with the debuggable flag; the instance is not kept
 * after the call.
 */
package app.init;

import android.app.Application;

import com.ralbetec.android.video.BBVideo;
import com.xj.anchortask.library.AnchorTask;

/**
 * Registers the video module ("video"), its log switched on in debug builds.
 */
public class InitPbcVideoAnchorTask extends AnchorTask {
    private final Application application;

    public InitPbcVideoAnchorTask(Application application) {
        super("InitPbcVideoAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        new BBVideo().init(TaskFactory.isDebug(application));
    }
}
