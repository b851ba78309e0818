/*
 * Wraps a click listener and forwards a click only when at least 500 ms of elapsedRealtime have
 * passed since the last forwarded one; dropped clicks don't move the window.
 */
package com.ralbetec.jalnoren.ad.core.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on one click and drops the ones that follow within half a second,
 * so a double tap opens an ad's page or download once.
 */
public class OnLimitClickHelper implements View.OnClickListener {
    private static final long LIMIT_MS = 500;
    private final View.OnClickListener mListener;
    /**
     * Starting at -500 lets the very first click through: with now at 100, 100 - (-500) = 600,
     * which is not below 500.
     */
    private long mLastClickTime = -LIMIT_MS;

    public OnLimitClickHelper(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < LIMIT_MS) {
            return;
        }
        mLastClickTime = now;
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
