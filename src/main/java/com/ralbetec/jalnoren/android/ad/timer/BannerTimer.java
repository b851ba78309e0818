package com.ralbetec.jalnoren.android.ad.timer;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;
import com.ralbetec.jalnoren.android.ad.util.AdSettingUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Banner 计时：用户累计使用时长达到 totalTime（分钟）后加载广告；每条展示 showTime 秒后轮换，
 * 有间隔秒数时先隐藏间隔再加载下一条。暂停/恢复时保留剩余秒数，剩余展示秒数同步写回 AdParamBean
 */
public class BannerTimer implements TimerManagerInterface {
    private static final int NONE = 0;
    private static final int TOTAL = 1;
    private static final int SHOW = 2;
    private static final int INTERVAL = 3;

    private final Context context;
    private final AdParamBean adParamBean;
    private final TimerCallbackInterface callback;
    private AdFillBannerBean bannerFill;
    private Disposable disposable;
    private int phase = NONE;
    private int remaining;
    private boolean paused;

    public BannerTimer(Context context, AdParamBean adParamBean, TimerCallbackInterface callback) {
        this.context = context;
        this.adParamBean = adParamBean;
        this.callback = callback;
    }

    @Override
    public void initAdManagerInterface(AdParamBean adParamBean) {
        callback.initAdManagerInterface(adParamBean);
    }

    @Override
    public int getPlace() {
        return AdConstant.PLACE.BANNER;
    }

    @Override
    public void startTimer(Object data) {
        bannerFill = (AdFillBannerBean) data;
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

    /**
     * 等到累计使用时长（上次累计 + 本次累计 + 本次启动以来）达到总时长
     */
    @Override
    public void runTotalTimer() {
        int useTime = 0;
        AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(context);
        if (adSettingBean != null) {
            useTime = adSettingBean.getLastTotalTime() + adSettingBean.getCurrentTotalTime();
        }
        useTime += (int) ((System.currentTimeMillis() - BbAd.Setting.getDefault(context).getStartTime()) / 1000);
        countDown(TOTAL, bannerFill.getTotalTime() * 60 - useTime);
    }

    /**
     * 展示计时：首次取 AdParamBean 中留下的剩余秒数，否则取配置的展示秒数；不大于 0 时不轮换
     */
    @Override
    public void runShowTimer() {
        int showTime = adParamBean.getShowTime() > 0 ? adParamBean.getShowTime() : bannerFill.getShowTime();
        if (showTime > 0) {
            countDown(SHOW, showTime);
        } else {
            stopTimer();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (adParamBean.getAdContainerView() != null) {
            adParamBean.getAdContainerView().setVisibility(visibility);
        }
    }

    @Override
    public void runIntervalTimer() {
        countDown(INTERVAL, bannerFill.getIntervalTime());
    }

    /**
     * 立即换下一条
     */
    @Override
    public void runRefreshTimer() {
        adParamBean.setShowTime(0);
        callback.releaseAdManagerInterface(true);
        runShowTimer();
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
                        if (BannerTimer.this.phase == SHOW) {
                            adParamBean.setShowTime(remaining);
                        }
                        if (remaining <= 0) {
                            dispose();
                            onTimeUp();
                        }
                    }
                });
    }

    private void onTimeUp() {
        switch (phase) {
            case TOTAL:
                callback.initAdManagerInterface(adParamBean);
                runShowTimer();
                break;
            case SHOW:
                adParamBean.setShowTime(0);
                if (bannerFill.getIntervalTime() > 0) {
                    callback.releaseAdManagerInterface(false);
                    runIntervalTimer();
                } else {
                    callback.releaseAdManagerInterface(true);
                    runShowTimer();
                }
                break;
            case INTERVAL:
                callback.initAdManagerInterface(adParamBean);
                runShowTimer();
                break;
        }
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
