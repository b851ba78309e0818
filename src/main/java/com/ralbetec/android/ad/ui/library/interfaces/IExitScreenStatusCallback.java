/*
 * Only onShow carries the ad's BAdInfo; click, close, fail and exit pass nothing else.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 退屏广告状态回调
 */
public interface IExitScreenStatusCallback {
    void onShow(BAdInfo adInfo);

    void onClick();

    void onClose();

    void onFail();

    /**
     * 退屏页上点了退出
     */
    void onExit();
}
