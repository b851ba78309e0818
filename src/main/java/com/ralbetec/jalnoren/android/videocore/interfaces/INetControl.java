/*
 * Has two parts: a listener set through setOnConnectStateChangedListener, and a speed monitor that
 * is set up with a callback, then started, stopped and finally released.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

import android.content.Context;

/**
 * Connectivity changes and the download-speed monitor while a stream loads.
 */
public interface INetControl {
    void setOnConnectStateChangedListener(IConnectStateListener connectStateListener);

    void initNetSpeedMonitor(Context context, IVideoPlayCallback videoPlayCallback);

    void startNetSpeedMonitor();

    void stopNetSpeedMonitor();

    void releaseNetSpeedMonitor();
}
