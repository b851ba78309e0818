/*
 * Hands out one shared instance whose build call passes a route path straight to ARouter. The
 * result is a postcard the caller still has to navigate.
 */
package com.ralbetec.jalnoren.core.service;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Builds router postcards for screens and services by path; ARouter must have been started.
 */
public class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    /**
     * Protected rather than private so RouterManager can subclass it; everyone else goes through
     * getInstance.
     */
    protected RouterHelper() {
    }

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        // Nothing is navigated here. The caller chains navigation() on the returned postcard.
        return ARouter.getInstance().build(path);
    }
}
