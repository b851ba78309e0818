/*
 * Every method receives the scene, so one callback can serve timers of several scenes.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告时间规则的计时回调，scene 为广告场景：展示时长、展示间隔、刷新间隔与首次展示延时到时
 */
public interface ITimerCallbackInterface {
    void onShowTimeOut(int scene);

    void onShowIntervalTimeOut(int scene);

    void onRefreshDelayTimeOut(int scene);

    void onFirstDelayTimeOut(int scene);
}
