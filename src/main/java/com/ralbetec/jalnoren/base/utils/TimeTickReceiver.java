/*
 * Turns the system clock broadcasts into a single onTick call on a listener. A null intent, a null
 * listener or any other action does nothing.
 */
package com.ralbetec.jalnoren.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in code for ACTION_TIME_TICK and ACTION_TIME_CHANGED: tells its listener on each so
 * that a clock on screen can be redrawn.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public interface TickListener {
        void onTick();
    }

    public interface TimeTickCallback {
        void onTimeTick();
    }

    private final TickListener listener;

    public TimeTickReceiver(TickListener listener) {
        this.listener = listener;
    }

    public TimeTickReceiver(final TimeTickCallback callback) {
        // Adapts a TimeTickCallback to a TickListener. A null callback leaves the receiver without
        // a listener, so onReceive ignores every broadcast.
        this(callback == null ? null : new TickListener() {
            @Override
            public void onTick() {
                callback.onTimeTick();
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null) {
            return;
        }
        String action = intent.getAction();
        // Both actions lead to the same call, so a listener cannot tell a minute tick from a
        // changed clock.
        if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
            listener.onTick();
        }
    }
}
