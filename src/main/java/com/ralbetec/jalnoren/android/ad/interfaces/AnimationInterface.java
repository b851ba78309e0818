package com.ralbetec.jalnoren.android.ad.interfaces;

/**
 * 广告出现动画结束回调
 */
public interface AnimationInterface {
    void onAnimationEnd();
}
