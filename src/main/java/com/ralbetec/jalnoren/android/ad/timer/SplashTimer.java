/*
 * Splash timer that loads the ad and starts a single timeout; if the timeout elapses before
 * stopTimer is called, the callback's onTimeOut fires on the main thread. Pause, resume, interval
 * and refresh do nothing, since a splash has only this one countdown.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 开屏计时：开始时加载广告，并在 time 秒内等广告展示；到时仍未展示则超时（onTimeOut），展示时停止计时
 */
public class SplashTimer implements TimerManagerInterface {
    private final int time;
    private final TimerCallbackInterface callback;
    private Disposable timeOutDisposable;

    public SplashTimer(int time, TimerCallbackInterface callback) {
        this.time = time;
        this.callback = callback;
    }

    @Override
    public void initAdManagerInterface(AdParamBean adParamBean) {
        callback.initAdManagerInterface(adParamBean);
    }

    @Override
    public int getPlace() {
        return AdConstant.PLACE.SPLASH;
    }

    /**
     * 先开始超时计时再加载，加载当即失败并释放时计时也随之停止
     */
    @Override
    public void startTimer(Object data) {
        // The load request gets null because no container parameter exists yet at start.
        runShowTimer();
        callback.initAdManagerInterface(null);
    }

    @Override
    public void pauseTotalTimer() {
    }

    @Override
    public void startTotalTimer() {
    }

    @Override
    public void stopTimer() {
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
    }

    @Override
    public void runTotalTimer() {
    }

    @Override
    public void runShowTimer() {
        stopTimer();
        // Negative times are clamped to 0, so the timeout fires on the next main-thread turn;
        // calling again replaces the earlier timeout.
        timeOutDisposable = Observable.timer(Math.max(time, 0), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        callback.onTimeOut();
                    }
                });
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void runIntervalTimer() {
    }

    @Override
    public void runRefreshTimer() {
    }

    @Override
    public void preload(int count) {
        callback.preload(count);
    }
}
