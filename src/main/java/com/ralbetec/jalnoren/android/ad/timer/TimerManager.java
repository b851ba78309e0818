/*
 * Registry of ad timers by place ID, plus the disposables for config-fetch timeouts. removeTimer
 * and release stop timers before dropping them, and dispose cancels only the config timeouts.
 */
package com.ralbetec.jalnoren.android.ad.timer;

import android.util.SparseArray;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 计时管理：按广告位 ID 持有各广告的定时器，并持有获取配置的超时计时
 */
public class TimerManager {
    private final SparseArray<TimerManagerInterface> timers = new SparseArray<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    public void putTimer(int placeId, TimerManagerInterface timer) {
        // Overwrites any timer already at this place without stopping it; call removeTimer first
        // to stop it.
        timers.put(placeId, timer);
    }

    public TimerManagerInterface getTimer(int placeId) {
        return timers.get(placeId);
    }

    /**
     * 停止并移除该位置的定时器（同一定时器挂在别的位置上时也一并移除）
     */
    public void removeTimer(int placeId) {
        TimerManagerInterface timer = timers.get(placeId);
        if (timer != null) {
            timer.stopTimer();
            // Walking backwards means removeAt does not shift entries that are still to be
            // checked.
            for (int i = timers.size() - 1; i >= 0; i--) {
                if (timers.valueAt(i) == timer) {
                    timers.removeAt(i);
                }
            }
        }
    }

    public void addDisposable(Disposable disposable) {
        // Recreated after dispose, because a disposed composite would dispose new additions
        // immediately.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 结束获取配置的超时计时
     */
    public void dispose() {
        disposables.dispose();
    }

    /**
     * 结束所有计时
     */
    public void release() {
        dispose();
        for (int i = 0; i < timers.size(); i++) {
            timers.valueAt(i).stopTimer();
        }
        timers.clear();
    }
}
