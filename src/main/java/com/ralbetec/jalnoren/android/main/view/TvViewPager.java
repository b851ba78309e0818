/*
 * A ViewPager that ignores all touch input, so pages change only through code, and that filters
 * D-pad keys. Left and right D-pad events are returned unhandled before any child sees them, so
 * the parent can act on them. All other keys go first to an optional leanback key-intercept
 * listener and then to normal ViewPager dispatch.
 */
package com.ralbetec.jalnoren.android.main.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.leanback.widget.BaseGridView;

/**
 * Description:重写ViewPager，去掉滑动切换页面功能
 */

public class TvViewPager extends ViewPager {

    public TvViewPager(@NonNull Context context) {
        super(context);
    }

    public TvViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false for every event means swipe gestures never start and touches pass on to
        // whatever lies underneath.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    protected BaseGridView.OnKeyInterceptListener keyInterceptListener;

    public void setOnKeyInterceptListener(BaseGridView.OnKeyInterceptListener keyInterceptListener) {
        this.keyInterceptListener = keyInterceptListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right keys return false without calling super. Neither the focused child nor
        // the pager's own arrow-key paging sees them. The listener is not consulted for them
        // either.
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT) {
            // A listener that returns true consumes the key, and normal dispatch is skipped.
            if (keyInterceptListener != null && keyInterceptListener.onInterceptKeyEvent(event)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return false;
        }

    }
}
