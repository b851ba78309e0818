/*
 * Wraps splash load results so the caller hears at most one outcome: a fail, a load or a timeout.
 * mHasReturn is the shared once-only flag. onAdFail and onAdLoad cancel the countdown and forward
 * only if nothing was delivered yet. The timer task started by startCountDown sets the flag and
 * posts onTimeout, with the stored request id, to the UI thread.
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A splash ad loading listener.
 */
public abstract class SplashLoadListener {
    boolean mHasReturn = false;
    Timer mTimer;
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Fires only if no load or fail came first, and sets the flag before posting, so a
            // late onAdLoad or onAdFail is dropped.
            if (!mHasReturn) {
                mHasReturn = true;

                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout(mRequestId);
                    }
                });
            }
        }
    };

    /**
     * 开屏广告请求ID，超时时回调给 onTimeout
     */
    String mRequestId;

    public void onAdFail(AdError adError) {
        // mTimer is null when startCountDown was never called.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mHasReturn) {
            mHasReturn = true;
            onFail(adError);
        }
    }

    public void onAdLoad(AdParam.Base base, AdPlacement.AdUnit adUnit, List<AdNativeBean> list) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mHasReturn) {
            mHasReturn = true;
            onLoad(base, adUnit, list);
        }
    }

    public abstract void onFail(AdError adError);

    public abstract void onLoad(AdParam.Base base, AdPlacement.AdUnit adUnit, List<AdNativeBean> list);

    public abstract void onTimeout(String requestId);

    /**
     * Must be set before the countdown expires, or onTimeout receives null.
     */
    public void setRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }

    /**
     * timeOver is the delay in milliseconds before the timeout fires. The same TimerTask can be
     * scheduled only once, so a second call throws IllegalStateException.
     */
    public void startCountDown(int timeOver) {
        if (mTimer == null) {
            mTimer = new Timer("JalnorenAd_SplashLoad");
        }
        mTimer.schedule(mTimerTask, timeOver);
    }
}
