/*
 * A ViewPager in which swiping can be switched off and page changes made through
 * setCurrentItem(int) can skip the smooth scroll. setDisable and setNoSmoothScroll set two plain
 * flags. The touch handlers and the single-argument setCurrentItem read these flags on every call.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @desc : ViewPager, 作用：可设置不可滑动，可设置切换时不平滑滚动
 */
public class NoScrollHorizontalViewPager extends ViewPager {

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    /**
     * When false, both touch handlers return false, so the pager neither intercepts nor consumes
     * touches.
     */
    private boolean touchEnabled = true;
    private boolean noSmoothScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An exception from the base ViewPager is caught and treated as not intercepting.
        try {
            return (touchEnabled && super.onInterceptTouchEvent(ev));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload checks the flag; calls to setCurrentItem(item, smooth) use the value
        // the caller passes.
        if (noSmoothScroll) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return touchEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passing true enables touch, despite the method name.
     */
    public void setDisable(boolean touchenble) {
        this.touchEnabled = touchenble;
    }

    public void setNoSmoothScroll(boolean noSmoothScroll) {
        this.noSmoothScroll = noSmoothScroll;
    }

}
