/*
 * Forwards phone call state changes to a player event listener. attachListener stores the listener
 * and registers this object with the telephony service for call-state updates. attach does the
 * reverse: it stops those updates and drops the listener. While registered, an idle, ringing or
 * off-hook state reaches the matching listener callback.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import video.player.PlayerBootstrap;
import video.player.PlayerEventListener;

/**
 * 监听接电话状态
 */
public class CallStateListener extends PhoneStateListener implements PlayerBootstrap {
    private PlayerEventListener listener;

    @Override
    public void attach(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                // LISTEN_NONE turns off every update for this object. Any exception from the
                // service is ignored, and the listener is cleared even if the call threw.
                manager.listen(this, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
        }
        listener = null;
    }

    @Override
    public void attachListener(Context context, PlayerEventListener listener) {
        // The listener is stored before registering, so a callback that arrives right after
        // registration already finds it.
        this.listener = listener;
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                manager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Other state values pass through with no callback. The null checks cover callbacks that
        // arrive after attach has cleared the listener.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (listener != null) {
                    listener.onCallIdle();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (listener != null) {
                    listener.onCallRinging();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (listener != null) {
                    listener.onCallOffHook();
                }
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
