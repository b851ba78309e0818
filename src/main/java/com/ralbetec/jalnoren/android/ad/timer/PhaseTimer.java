/*
 * Base class for phase-based ad timers. countDown runs a once-per-second RxJava tick on the main
 * thread for the current phase, calls onTick after each decrement and onTimeUp when the count
 * reaches zero. Subclasses define their phases and react in onTimeUp, usually by starting the next
 * countDown. pauseTotalTimer keeps phase and remaining so startTotalTimer can resume them, and
 * stopTimer resets the phase to NONE.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;
import com.ralbetec.jalnoren.android.ad.util.AdSettingUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Banner 与插屏共用的分段计时：每段倒数若干秒，到时交给 onTimeUp。暂停/恢复时保留当前段与剩余秒数
 */
abstract class PhaseTimer implements TimerManagerInterface {
    static final int NONE = 0;
    static final int TOTAL = 1;

    final Context context;
    final TimerCallbackInterface callback;
    private Disposable disposable;
    int phase = NONE;
    int remaining;
    /**
     * Set only by pauseTotalTimer, so startTotalTimer without a prior pause does nothing.
     */
    private boolean paused;

    PhaseTimer(Context context, TimerCallbackInterface callback) {
        this.context = context;
        this.callback = callback;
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
    public void preload(int count) {
        callback.preload(count);
    }

    /**
     * 等到累计使用时长（上次累计 + 本次累计 + 本次启动以来）达到总时长（分钟）
     */
    void countDownTotal(int totalTime) {
        int useTime = 0;
        AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(context);
        if (adSettingBean != null) {
            useTime = adSettingBean.getLastTotalTime() + adSettingBean.getCurrentTotalTime();
        }
        // Example: 600 s saved plus 120 s since start is 720 s used; with totalTime 15 the
        // countdown is 900 - 720 = 180 s, and a zero or negative result fires onTimeUp at once.
        useTime += (int) ((System.currentTimeMillis() - BbAd.Setting.getDefault(context).getStartTime()) / 1000);
        countDown(TOTAL, totalTime * 60 - useTime);
    }

    void countDown(int phase, int seconds) {
        // Any running tick is cancelled first, so each timer has at most one countdown active.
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
                        onTick();
                        if (remaining <= 0) {
                            dispose();
                            onTimeUp();
                        }
                    }
                });
    }

    /**
     * 每秒一次，剩余秒数已减一
     */
    void onTick() {
    }

    abstract void onTimeUp();

    void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
