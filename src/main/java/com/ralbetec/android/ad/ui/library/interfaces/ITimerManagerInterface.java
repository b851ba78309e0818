/*
 * Neither method takes arguments; what is timed is fixed by the implementation.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告时间规则计时器：开始与停止计时，到时经 ITimerCallbackInterface 回调
 */
public interface ITimerManagerInterface {
    void startTimer();

    void stopTimer();
}
