/*
 * Schedules one placement's time rules on a main-thread Handler, so every callback arrives on the
 * main thread. All durations are read from BPlacementConfig once in the constructor, so later
 * config changes are not seen. Three Runnables share the handler: the first-delay task sets
 * firstDelayDone and starts the repeating pair, and each repeating task reposts itself.
 */
package com.ralbetec.android.ad.ui.library.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerManagerInterface;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

/**
 * 贴片等插播广告的时间规则计时：启动后先等首次展示延时（videoPatchFirstTime，只等一次），
 * 之后每隔 showIntervalLimit 报一次展示间隔到时，每隔 refreshInterval 报一次刷新到时；
 * stopTimer 取消全部未到的计时，startTimer 从头计时（首次延时已过的不再等）。
 */
public class InterstitialITimerManager implements ITimerManagerInterface {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ITimerCallbackInterface callback;
    private final int scene;
    private final int firstDelay;
    private final int showInterval;
    private final int refreshInterval;
    /**
     * Survives stopTimer, so a restart after the first delay has fired goes straight to the
     * repeating tasks.
     */
    private boolean firstDelayDone;

    private final Runnable firstDelayTask = new Runnable() {
        @Override
        public void run() {
            firstDelayDone = true;
            callback.onFirstDelayTimeOut(scene);
            scheduleRepeating();
        }
    };

    private final Runnable intervalTask = new Runnable() {
        @Override
        public void run() {
            callback.onShowIntervalTimeOut(scene);
            // Reposting inside run makes the task repeat until stopTimer removes it. Example: an
            // interval of 30000 fires at 30 s, 60 s and 90 s after the repeating start.
            handler.postDelayed(this, showInterval);
        }
    };

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            callback.onRefreshDelayTimeOut(scene);
            handler.postDelayed(this, refreshInterval);
        }
    };

    public InterstitialITimerManager(Context context, BPlacementConfig config, ITimerCallbackInterface callback) {
        this.callback = callback;
        this.scene = config.videoPatchShowScene;
        this.firstDelay = config.videoPatchFirstTime;
        this.showInterval = config.showIntervalLimit;
        this.refreshInterval = config.refreshInterval;
    }

    @Override
    public void startTimer() {
        // Stopping first keeps repeated starts from stacking duplicate posts of the same Runnable.
        stopTimer();
        // A first delay of zero or less counts as already done.
        if (!firstDelayDone && firstDelay > 0) {
            handler.postDelayed(firstDelayTask, firstDelay);
        } else {
            firstDelayDone = true;
            scheduleRepeating();
        }
    }

    private void scheduleRepeating() {
        // A value of zero or less disables that timer, and its task never runs.
        if (showInterval > 0) {
            handler.postDelayed(intervalTask, showInterval);
        }
        if (refreshInterval > 0) {
            handler.postDelayed(refreshTask, refreshInterval);
        }
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacks(firstDelayTask);
        handler.removeCallbacks(intervalTask);
        handler.removeCallbacks(refreshTask);
    }
}
