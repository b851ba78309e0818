/*
 * Reaches the toast's inner handler by reflection through the fields mTN and mHandler, and
 * replaces it with a wrapper on the same looper that forwards every message and swallows
 * BadTokenException.
 */
package com.ralbetec.android.util;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On API 25 a toast whose window token is gone throws BadTokenException from its inner handler; hook
 * wraps that handler so the toast is dropped instead.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            // Only messages sent through this field after the swap pass through the wrapper, so
            // hook is called before show.
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception ignored) {
            // another platform layout: the toast shows as it is
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        /**
         * Overriding dispatchMessage, not handleMessage, keeps the wrapped handler's own callback
         * and handleMessage path intact.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
