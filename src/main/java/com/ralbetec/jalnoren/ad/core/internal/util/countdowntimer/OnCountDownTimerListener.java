/*
 * Receives CountDownTimerSupport's ticks, its natural finish, and onCancel from stop().
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
