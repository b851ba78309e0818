/*
 * Contract handed to ad managers at init: its request methods fetch placement config and load
 * splash, interstitial, banner or native ads from an AdParamBean. Its on* methods carry load,
 * show, dismiss, timeout, click, failure, account and analytics events back, mostly keyed by place
 * ID, and @Keep preserves it under shrinking.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import android.app.Dialog;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

import java.util.List;

@Keep
public interface AdContract {

    void detachView();

    void getAdConfigByPlaceIds(String placeIds);

    /**
     * 初始化休息平台
     *
     * @param adParamBean
     */
    void initWakeAd(AdParamBean adParamBean);

    void loadSplashAd(AdParamBean adParamBean);

    void loadInterstitialAd(AdParamBean adParamBean);

    void loadBannerAd(AdParamBean adParamBean);

    void loadNativeAd(AdParamBean adParamBean);

    void onDialogShow(Dialog dialog);

    void onAdFailed(int placeId);

    void onAdLoad(List<AdBean> adBeans);

    void onAdShow(int placeId);

    void onAdShow(int placeId, AdParamBean adParamBean);

    void onAdDismiss(int placeId);

    void onAdTimeOut(int placeId);

    void onAdClick(int placeId, int timerTime, String adType);

    void onAdAnalyse(String adSource, int placeId, int adType, Throwable throwable);

    void onAccountClick(int placeId, String adType);

    void onAccountDetachView();

    /**
     * Unlike the other onAdAnalyse overload, this one puts the place ID first and takes an int
     * pressed time instead of a Throwable.
     */
    void onAdAnalyse(int placeId, String adSource, int splashButtonPressedTime, int adType, String adPosition);

}
