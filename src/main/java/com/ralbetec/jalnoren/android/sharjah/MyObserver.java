/*
 * Logs each lifecycle event of the owner it is registered with, under the tag "sharjah", but only
 * when the SDK singleton reports debug mode. It holds no state and changes nothing.
 */
package com.ralbetec.jalnoren.android.sharjah;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

public class MyObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onCreated: ");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onStart: ");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onResume: ");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onPause: ");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onStop: ");
        }
    }

    /**
     * This method is also bound to ON_RESUME, so each resume writes two log lines: one here and
     * one from onResume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void customMethod() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : customMethod: ");
        }
    }

    /**
     * ON_ANY matches every event, so each callback above is paired with an onAny line. ON_DESTROY
     * has no method of its own and is logged only here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny() {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.d("sharjah", "MyObserver : onAny: ");
        }
    }
}
