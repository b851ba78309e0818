/*
 * Listener keyed by placement type. It covers the load result, passing the platform's own code and
 * message on failure, and the later show, click and dismiss events.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 广告加载与展示状态回调，adPlaceType 为广告位
 */
public interface IAdLoadStatus {
    void onLoadSuccess(int adPlaceType, BAdInfo adInfo);

    void onLoadFail(int adPlaceType, String code, String desc, String platformCode, String platformMsg);

    void onAdShow(int adPlaceType, BAdInfo adInfo);

    void onAdClick(int adPlaceType, BAdInfo adInfo);

    /**
     * @param reason adSkip、adClose、adTimeOver 等
     */
    void onAdDismiss(int adPlaceType, String reason, BAdInfo adInfo);
}
