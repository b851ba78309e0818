/*
 * Wraps the Application from AppHolder as one shared context, created by the first get(). It also
 * holds the main page and the last back-press time for the OTT pages, and exit defers to
 * AppHolder.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ralbetec.jalnoren.core.AppHolder;

/**
 * The running application as the OTT pages see it: a context over the app's Application, the
 * page that is the main screen while it lives, and the way to leave the app.
 */
public class App extends ContextWrapper {

    private static App sApp;

    /**
     * Set by the album page while it is alive.
     */
    public Activity mainActivity;

    /**
     * Back presses on the album page within 1500 ms of this time open no exit dialog.
     */
    public long lastTime;

    private App(Context base) {
        super(base);
    }

    /**
     * synchronized so that threads calling at the same time get the same instance; the wrapped
     * context is taken once, at the first call.
     */
    public static synchronized App get() {
        if (sApp == null) {
            sApp = new App(AppHolder.getApp());
        }
        return sApp;
    }

    /**
     * Finishes every screen and ends the app.
     */
    public void exit() {
        AppHolder.exit();
    }
}
