/*
 * Drives a banner place through phases on top of PhaseTimer: a TOTAL wait until usage time allows
 * ads, then SHOW periods that rotate the ad, optionally separated by hidden INTERVAL periods.
 * onTimeUp moves between phases and asks the callback to create or release the ad manager, while
 * onTick stores the SHOW countdown in AdParamBean so the remaining time of the current ad survives
 * and is picked up again by runShowTimer.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

/**
 * Banner 计时：用户累计使用时长达到 totalTime（分钟）后加载广告；每条展示 showTime 秒后轮换，
 * 有间隔秒数时先隐藏间隔再加载下一条。暂停/恢复时保留剩余秒数，剩余展示秒数同步写回 AdParamBean
 */
public class BannerTimer extends PhaseTimer {
    /**
     * Phase codes continue after PhaseTimer's NONE (0) and TOTAL (1) and must stay distinct from
     * them.
     */
    private static final int SHOW = 2;
    private static final int INTERVAL = 3;

    private final AdParamBean adParamBean;
    private AdFillBannerBean bannerFill;

    public BannerTimer(Context context, AdParamBean adParamBean, TimerCallbackInterface callback) {
        super(context, callback);
        this.adParamBean = adParamBean;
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
    public void runTotalTimer() {
        countDownTotal(bannerFill.getTotalTime());
    }

    /**
     * 展示计时：首次取 AdParamBean 中留下的剩余秒数，否则取配置的展示秒数；不大于 0 时不轮换
     */
    @Override
    public void runShowTimer() {
        // For example, 12 seconds left in AdParamBean win over a configured 30; once the stored
        // value is cleared to 0, the configured 30 is used.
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
        // Clearing the saved seconds first makes runShowTimer start a full configured period for
        // the new ad.
        adParamBean.setShowTime(0);
        callback.releaseAdManagerInterface(true);
        runShowTimer();
    }

    @Override
    void onTick() {
        if (phase == SHOW) {
            adParamBean.setShowTime(remaining);
        }
    }

    @Override
    void onTimeUp() {
        switch (phase) {
            case TOTAL:
                callback.initAdManagerInterface(adParamBean);
                runShowTimer();
                break;
            case SHOW:
                adParamBean.setShowTime(0);
                // With an interval, the ad is released and the next one is created only when
                // INTERVAL ends; without one, the ad is released and SHOW restarts straight away.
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
}
