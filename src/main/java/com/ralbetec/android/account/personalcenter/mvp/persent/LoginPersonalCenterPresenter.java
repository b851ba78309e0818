/*
 * Login presenter whose only shown behavior is lifecycle cleanup: when its owner is destroyed it
 * clears queued work from its handler.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;

/**
 * 类描述：登录  Presenter 里面可以处理业务逻辑
 **/
public class LoginPersonalCenterPresenter extends BasePersonalCenterPresenter {

    /**
     * 主动定义一个 Handler
     */
    private Handler callbackHandler;
    private Runnable pendingCallback;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if(callbackHandler!=null){
            if(pendingCallback!=null){
                callbackHandler.removeCallbacks(pendingCallback);
                pendingCallback=null;
            }
            // Passing null removes every pending callback and message on this handler, not only
            // the tracked one.
            callbackHandler.removeCallbacksAndMessages(null);
        }

    }
}
