/*
 * Wraps android.os.CountDownTimer so a countdown can be paused and resumed. Each start or resume
 * builds a fresh CountDownTimer from mMillisUntilFinished, and onTick keeps that field current, so
 * the remaining time survives a cancel. mStarted and mPaused give three states: idle, running and
 * paused. onFinish and stop return the countdown to idle.
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

import android.os.CountDownTimer;

/**
 * A count-down that can be paused and resumed: the remaining time is kept on pause and a new
 * timer counts it down on resume. Stop ends it and tells the listener onCancel.
 */
public class CountDownTimerSupport {
    private final long mInterval;
    /**
     * The remaining time is only as precise as the last tick. For example, with a 1000 ms
     * interval, pausing 900 ms after a tick that reported 4000 resumes from 4000.
     */
    private long mMillisUntilFinished;
    private CountDownTimer mTimer;
    private OnCountDownTimerListener mListener;
    private boolean mStarted;
    private boolean mPaused;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisUntilFinished = millisInFuture;
        mInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    private void startTimer() {
        mTimer = new CountDownTimer(mMillisUntilFinished, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisUntilFinished = millisUntilFinished;
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // A start() after finishing counts down from this zero, not from the constructor's
                // duration.
                mMillisUntilFinished = 0;
                mStarted = false;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void start() {
        // Ignored while the countdown is running or paused; a paused countdown continues through
        // resume().
        if (mStarted) {
            return;
        }
        mStarted = true;
        mPaused = false;
        startTimer();
    }

    public void pause() {
        // Pausing before start, or pausing twice, does nothing. The cancelled timer is replaced by
        // a new one on resume.
        if (mTimer != null && mStarted && !mPaused) {
            mTimer.cancel();
            mPaused = true;
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            startTimer();
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // onCancel fires only when the countdown was running or paused; stopping an idle or
        // finished one is silent. mMillisUntilFinished is not reset, so a later start() counts
        // down the time that was left.
        boolean wasRunning = mStarted;
        mStarted = false;
        mPaused = false;
        if (wasRunning && mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Paused counts as not started here, even though mStarted stays true.
     */
    public boolean isStart() {
        return mStarted && !mPaused;
    }

    public boolean isPause() {
        return mPaused;
    }
}
