/*
 * Keeps the Application only to read its debuggable flag through TaskFactory.isDebug, which sets
 * the debug argument of BrowserInitHelper.initBrowser.
 */
package app.init;

import android.app.Application;

import com.ralbetec.jalnoren.android.init.BrowserInitHelper;
import com.xj.anchortask.library.AnchorTask;

/**
 * Sets up the in-app browser module: its URL transform, protocol handlers and web bridge.
 */
public class InitBrowserAnchorTask extends AnchorTask {
    private final Application application;

    public InitBrowserAnchorTask(Application application) {
        super("InitBrowserAnchorTask");
        this.application = application;
    }

    @Override
    public void run() {
        BrowserInitHelper.initBrowser(TaskFactory.isDebug(application));
    }
}
