/*
 * Defers a one-time crash-report setup until the main thread has nothing to do. run may execute
 * off the main thread, so it posts to the main looper and registers the idle handler there.
 */
package app.init;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.ralbetec.android.bugly.BBBugger;
import com.ralbetec.android.develop.BBDeveloper;
import com.xj.anchortask.library.AnchorTask;

import app.identity.ProjectConfig;

/**
 * Starts the crash-report module ("bugly") once the main thread is first idle, so it does not slow the
 * first screen; its debug mode follows the developer settings opened before it.
 */
public class InitIdleModuleAnchorTask extends AnchorTask {
    /** Placeholder id of the app at the crash-report service, as the request header's app key is. */
    static final String CRASH_REPORT_APP_ID = "YOUR_CRASH_REPORT_APP_ID";

    private final Application application;

    public InitIdleModuleAnchorTask(Application application) {
        super("InitIdleModuleAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Looper.myQueue is the queue of the running thread, which after the post is the
                // main thread.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // The debug flag is read at idle time, so it reflects the developer
                        // settings as they stand then, not when the task ran.
                        boolean debug = BBDeveloper.getInstance().getDeveloperBean().isDeveloper();
                        BBBugger.getInstance(application, debug, ProjectConfig.getChannelCode())
                                .init(application, new BBBugger.BuglyOptions()
                                        .setAppId(CRASH_REPORT_APP_ID)
                                        .setDebugMode(debug));
                        // Returning false removes the handler after its first call, so init runs
                        // once.
                        return false;
                    }
                });
            }
        });
    }
}
