/*
 * Facade for every ad placement in the adShow module, extending IBaseAd with global switches and a
 * request and show pair per placement. Requests take the host activity, often sizes, and a
 * listener. The matching show call renders into a ViewGroup or onto the activity, and the show
 * methods that return boolean report the outcome to the caller. Lifecycle calls are keyed by
 * activity and placeId, and checkAdTimeRules wires an ITimerCallbackInterface for the time rules.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 广告展示API（模块 adShow）：公共设置之外，各广告位的请求、展示、生命周期与判断
 */
public interface IAdShow extends IBaseAd {
    boolean canShowVideoPathAdForScene(Activity activity, int placeId);

    void checkAdTimeRules(Activity activity, int placeId, ITimerCallbackInterface timerCallback);

    /**
     * Interval and timeout for the hot-load splash, read by the caller as plain ints.
     */
    int getHotLoadSplashIntervalTime();

    int getHotLoadSplashLoadTimeOut();

    /**
     * The getter and setter share the sleep ad id last used, so callers can carry it from one call
     * to the next.
     */
    int getLastSleepAdId();

    void setLastSleepAdId(int lastSleepAdId);

    int getVideoTimeForVideoPatch(Activity activity, BAdInfo adInfo);

    boolean isADCanLoad(int place);

    boolean isCanShowAd(Activity activity, int placeId);

    boolean showADStatusForPlaceId(int placeId);

    void onBackground();

    void onForeground();

    void onDestroy(Activity activity, int placeId);

    void onPause(Activity activity, int placeId);

    void onResume(Activity activity, int placeId);

    void setDeviceMode(boolean isPad);

    void setEnableMultiProcess(boolean isSupportMultiProcess);

    void requestSplashAd(Activity activity, int width, int height, IAdLoadStatus iAdLoadStatus);

    void showSplashAd(Activity activity, ViewGroup viewGroup);

    void requestAppletsSplashAd(Activity activity, int width, int height, IAdLoadStatus iAdLoadStatus);

    void showAppletsSplashAd(Activity activity, ViewGroup viewGroup);

    void showBanner(Activity activity, ViewGroup viewGroup, int placeId, int location, IVipShowEntrance iVipShowEntrance);

    void requestInsertScreenAd(Activity activity);

    boolean showInsertScreenAd(Activity activity);

    boolean showInsertScreenAd(Activity activity, IInsertScreenStatusCallback iInsertScreenStatusCallback);

    /**
     * The processor lets the host edit the native request parameters before the exit-screen
     * request goes out.
     */
    void requestExitScreenAd(Activity activity, IExitScreenAdParamProcessor processor);

    boolean showExitScreenAd(Activity activity, ViewGroup viewGroup, IExitScreenStatusCallback iExitScreenStatusCallback);

    void requestRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback);

    boolean showRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback);

    void requestFloatBannerAd(Activity activity);

    boolean showFloatBannerAd(Activity activity);

    boolean showFloatBannerAd(Activity activity, IFloatBannerStatusCallback iFloatBannerStatusCallback);

    void requestSleepAd(Activity activity, int width, int height, IAdLoadStatus iAdLoadStatus);

    /**
     * The three media methods below drive sleep ad playback after showSleepAd, and the
     * ISleepMediaPlayCallback passed here receives the control updates.
     */
    void showSleepAd(Activity activity, ViewGroup viewGroup, IAdLoadStatus iAdLoadStatus, ISleepMediaPlayCallback callback);

    void pauseSleepAdMedia(Activity activity);

    void startSleepAdMedia(Activity activity);

    void playNextSleepAdMedia(Activity activity);

    /**
     * 旧接口，按 1240x692 请求
     */
    @Deprecated
    void requestVideoPatchAd(Activity activity, IAdLoadStatus iAdLoadStatus);

    /**
     * The overload with adContainer also hands over the ViewGroup at request time.
     */
    void requestVideoPatchAd(Activity activity, int width, int height, IAdLoadStatus iAdLoadStatus);

    void requestVideoPatchAd(Activity activity, int width, int height, IAdLoadStatus iAdLoadStatus, ViewGroup adContainer);

    void showVideoPatchAd(Activity activity, ViewGroup viewGroup, int scene, IAdLoadStatus iAdLoadStatus, IVipShowEntrance iVipShowEntrance);
}
