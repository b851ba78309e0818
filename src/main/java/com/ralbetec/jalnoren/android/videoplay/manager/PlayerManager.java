/*
 * Static-only; each init builds a new BBVideo and calls its init with the flag from
 * DebugConfig.isDebug.
 */
package com.ralbetec.jalnoren.android.videoplay.manager;

import com.ralbetec.android.video.BBVideo;
import com.ralbetec.jalnoren.DebugConfig;

/**
 * The older home screen's player start-up: the video module registers itself (once; a second
 * registration is only logged), with its log on in debug builds.
 */
public final class PlayerManager {

    private PlayerManager() {
    }

    public static void init() {
        new BBVideo().init(DebugConfig.isDebug());
    }
}
