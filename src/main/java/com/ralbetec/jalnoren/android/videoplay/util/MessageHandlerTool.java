/*
 * Forwards messages posted on a given Looper to a callback that is held only weakly, so a queued
 * message cannot keep the callback's owner alive. Registered as a lifecycle observer, it drops
 * every pending message and runnable and clears the reference when the owner is destroyed; later
 * messages are then silently ignored.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import app.popup.MessageCallback;
import app.log2.Logger;

public class MessageHandlerTool extends Handler implements DefaultLifecycleObserver {

    private WeakReference<MessageCallback> listenerRef;

    public MessageHandlerTool(@NonNull Looper looper, MessageCallback listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg == null) {
            return;
        }

        if (null != listenerRef) {
            MessageCallback listener = listenerRef.get();
            Logger.logTrace("HandlerTools","__" + listener);
            if (listener != null) {
                listener.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.logTrace("HandlerTools","接收到removeCallbacksAndMessages消息");
        // Passing null removes every callback and message of this handler, not just those with one
        // token.
        removeCallbacksAndMessages(null);
        if (null != listenerRef) {
            listenerRef.clear();
        }
    }

}
