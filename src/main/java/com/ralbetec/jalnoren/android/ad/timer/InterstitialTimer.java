/*
 * Schedules interstitial ads with PhaseTimer. After the TOTAL usage wait it runs INTERVAL
 * countdowns, preloading at the start of each and calling onTimeOut at the end. The phase then
 * stays NONE until the UI shows the ad through initAdManagerInterface or starts the next wait
 * through runRefreshTimer.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

/**
 * 插屏（贴片）计时：用户累计使用时长达到 totalTime（分钟）后开始间隔计时，首次等 firstIntervalTime 秒，
 * 之后每次关闭或失败后等 intervalTime 秒。间隔开始时预加载，到时通知超时（onTimeOut），
 * 由界面带着容器参数调用 initAdManagerInterface 展示
 */
public class InterstitialTimer extends PhaseTimer {
    private static final int INTERVAL = 2;

    private final int placeId;
    private AdFillInterstitialBean fillBean;
    /**
     * True only until the first interval starts; every later interval uses intervalTime.
     */
    private boolean firstInterval = true;

    public InterstitialTimer(Context context, int placeId, TimerCallbackInterface callback) {
        super(context, callback);
        this.placeId = placeId;
    }

    /**
     * 展示插屏：间隔计时停止，关闭或失败后重新开始
     */
    @Override
    public void initAdManagerInterface(AdParamBean adParamBean) {
        // A null parameter is ignored; otherwise the countdown stops so that no timeout fires
        // while the ad is on screen.
        if (adParamBean != null) {
            stopTimer();
            callback.initAdManagerInterface(adParamBean);
        }
    }

    @Override
    public int getPlace() {
        return AdConstant.PLACE.INTERSTITIAL;
    }

    @Override
    public void startTimer(Object data) {
        fillBean = (AdFillInterstitialBean) data;
        runTotalTimer();
    }

    @Override
    public void runTotalTimer() {
        countDownTotal(fillBean.getTotalTime());
    }

    @Override
    public void runShowTimer() {
        runIntervalTimer();
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void runIntervalTimer() {
        if (fillBean == null) {
            return;
        }
        int seconds = firstInterval ? fillBean.getFirstIntervalTime() : fillBean.getIntervalTime();
        firstInterval = false;
        preload(placeId);
        countDown(INTERVAL, seconds);
    }

    @Override
    public void runRefreshTimer() {
        firstInterval = false;
        runIntervalTimer();
    }

    @Override
    void onTimeUp() {
        if (phase == TOTAL) {
            runIntervalTimer();
        } else if (phase == INTERVAL) {
            // Setting NONE means a pause and resume after the timeout cannot restart the finished
            // interval, because countDown returns at once for NONE.
            phase = NONE;
            callback.onTimeOut();
        }
    }
}
