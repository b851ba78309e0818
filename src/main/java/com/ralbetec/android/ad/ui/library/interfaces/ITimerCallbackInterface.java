package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告展示时长与间隔时间规则的计时回调，scene 为广告场景
 */
public interface ITimerCallbackInterface {
    void onShowTimeOut(int scene);

    void onShowIntervalTimeOut(int scene);
}
