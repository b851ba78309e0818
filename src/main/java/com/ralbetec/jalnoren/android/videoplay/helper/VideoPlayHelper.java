/*
 * Static-only; init does nothing but call PlayerManager.init, so any change there applies here
 * too.
 */
package com.ralbetec.jalnoren.android.videoplay.helper;

import com.ralbetec.jalnoren.android.videoplay.manager.PlayerManager;

/**
 * The older column screen's player start-up, the same as the older home screen's.
 */
public final class VideoPlayHelper {

    private VideoPlayHelper() {
    }

    public static void init() {
        PlayerManager.init();
    }
}
