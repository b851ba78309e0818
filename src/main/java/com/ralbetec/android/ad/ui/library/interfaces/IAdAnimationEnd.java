/*
 * Callback interface with one method, for callers that wait on an ad animation.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告展示动画结束回调，isShow 为动画结束时广告是否处于展示状态
 */
public interface IAdAnimationEnd {
    void onAdAnimationEnd(boolean isShow);
}
