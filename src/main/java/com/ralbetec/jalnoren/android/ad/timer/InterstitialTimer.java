package com.ralbetec.jalnoren.android.ad.timer;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;
import com.ralbetec.jalnoren.android.ad.util.AdSettingUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 插屏（贴片）计时：用户累计使用时长达到 totalTime（分钟）后开始间隔计时，首次等 firstIntervalTime 秒，
 * 之后每次关闭或失败后等 intervalTime 秒。间隔开始时预加载，到时通知超时（onTimeOut），
 * 由界面带着容器参数调用 initAdManagerInterface 展示
 */
public class InterstitialTimer implements TimerManagerInterface {
    private static final int NONE = 0;
    private static final int TOTAL = 1;
    private static final int INTERVAL = 2;

    private final Context context;
    private final int placeId;
    private final TimerCallbackInterface callback;
    private AdFillInterstitialBean fillBean;
    private Disposable disposable;
    private int phase = NONE;
    private int remaining;
    private boolean paused;
    private boolean firstInterval = true;

    public InterstitialTimer(Context context, int placeId, TimerCallbackInterface callback) {
        this.context = context;
        this.placeId = placeId;
        this.callback = callback;
    }

    /**
     * 展示插屏：间隔计时停止，关闭或失败后重新开始
     */
    @Override
    public void initAdManagerInterface(AdParamBean adParamBean) {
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
    public void pauseTotalTimer() {
        paused = true;
        dispose();
    }

    @Override
    public void startTotalTimer() {
        if (paused) {
            paused = false;
            countDown(phase, remaining);
        }
    }

    @Override
    public void stopTimer() {
        phase = NONE;
        dispose();
    }

    @Override
    public void runTotalTimer() {
        int useTime = 0;
        AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(context);
        if (adSettingBean != null) {
            useTime = adSettingBean.getLastTotalTime() + adSettingBean.getCurrentTotalTime();
        }
        useTime += (int) ((System.currentTimeMillis() - BbAd.Setting.getDefault(context).getStartTime()) / 1000);
        countDown(TOTAL, fillBean.getTotalTime() * 60 - useTime);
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
    public void preload(int count) {
        callback.preload(count);
    }

    private void countDown(int phase, int seconds) {
        dispose();
        this.phase = phase;
        this.remaining = seconds;
        if (phase == NONE) {
            return;
        }
        if (seconds <= 0) {
            onTimeUp();
            return;
        }
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        remaining--;
                        if (remaining <= 0) {
                            dispose();
                            onTimeUp();
                        }
                    }
                });
    }

    private void onTimeUp() {
        if (phase == TOTAL) {
            runIntervalTimer();
        } else if (phase == INTERVAL) {
            phase = NONE;
            callback.onTimeOut();
        }
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
