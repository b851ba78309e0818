/*
 * Listens for system connectivity-change broadcasts and passes each one, without reading it, to a
 * connect-state listener that can be set at any time. initialize registers the receiver and stores
 * the context that release needs to unregister it.
 */
package com.ralbetec.android.video.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log3.DebugLog;
import video.player.ConnectStateListener;
import video.player.PlayerEventListener;
import video.player.PlayerLifecycle;

public class NetControlImpl extends BroadcastReceiver implements PlayerLifecycle {
    private static final String TAG = NetControlImpl.class.getSimpleName();
    private Context context;
    private long lastUpdateTime = 0;
    private ConnectStateListener connectStateListener;

    @Override
    public void initialize(Context context, PlayerEventListener networkStateListener) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
    }

    @Override
    public void release() {
        DebugLog.logInfo(TAG, "releaseNetSpeedMonitor");
        try {
            // Any exception here is caught and printed, which covers release before initialize,
            // when the context is still null, and a second release after the receiver is already
            // unregistered.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving while no listener is set are dropped.
        if (connectStateListener != null) {
            connectStateListener.onConnectStateChanged();
        }
    }

    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        this.connectStateListener = listener;
    }
}
