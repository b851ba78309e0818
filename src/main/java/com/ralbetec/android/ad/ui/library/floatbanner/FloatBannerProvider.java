/*
 * Owns one BFloatingBanner, created lazily in requestAD with preload options and a listener, then
 * reused for every later load. The listener is where shared state changes: onClose stamps
 * currentTimeMillisForClose, which isCanShow compares with the placement's showIntervalLimit, and
 * onShow, onClose and onFail drive the callback stored by showAd. Calls must go requestAD, then
 * wait for the load, then showAd, which returns false until an available BAdInfo exists. onDestroy
 * drops the instance so the next requestAD builds a fresh one.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBanner;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBannerListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

/**
 * description: 悬浮banner（浮标，广告位68）工具类；关闭后在 showIntervalLimit 内不再展示
 */
public class FloatBannerProvider extends BaseADProvider<BFloatingBanner> {
    /**
     * Zero until the first close, so with a positive limit the first check sees an epoch-sized gap
     * and passes.
     */
    private long currentTimeMillisForClose;
    /**
     * Held from showAd until the banner closes or a load fails, then cleared, so each stored
     * callback gets its close call at most once.
     */
    private IFloatBannerStatusCallback floatBannerStatusCallback;

    @Override
    protected int getAdPlaceType() {
        return 68;
    }

    public void closeAd() {
        if (ad != null) {
            showLog("method :close");
            ad.close(ModuleManager.getAppContext());
        }
    }

    @Override
    public boolean isCanShow(int code) {
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        // The gap is compared in milliseconds, and a missing config or a limit of zero or less
        // always allows showing. Example: limit 60000 and a close at t=1000000: at t=1030000 the
        // gap is 30000 < 60000, so no show; at t=1061000 the gap is 61000 and it shows.
        if (placementConfig != null && placementConfig.showIntervalLimit > 0
                && System.currentTimeMillis() - currentTimeMillisForClose < placementConfig.showIntervalLimit) {
            showLog("不展示，当前处于展示限制时间内");
            return false;
        }
        return true;
    }

    public boolean isShowFloatBanner() {
        return ad != null && ad.isShowing();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing the field after super makes the next requestAD build a new banner and a new
        // listener.
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {
        // Reload only refreshes an existing banner that is hidden; before the first requestAD, or
        // while the banner is showing, it does nothing.
        if (ad == null || ad.isShowing()) {
            return;
        }
        requestAD(activity);
    }

    public void requestAD(Activity activity) {
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        // Without placement config no banner is created and nothing loads.
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            showLog("没有广告配置数据");
            return;
        }
        if (ad == null) {
            ad = new BFloatingBanner();
            AdParam.FloatingBanner param = new AdParam.FloatingBanner();
            // Both preload options are set before filterAdData gets the param and before it is
            // attached to the ad.
            param.setPreLoadNext(true);
            param.setPreloadRes(true);
            filterAdData(param);
            ad.setParam(param);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new BFloatingBannerListener() {
                @Override
                public void onLoad(BAdInfo bAdInfo) {
                    showLog("获取到悬浮banner数据");
                }

                @Override
                public void onFail(AdError adError) {
                    showLog("获取悬浮banner数据失败");
                    // A failed load also reports a close, so a caller waiting on the banner is
                    // released, and the callback is then dropped.
                    if (floatBannerStatusCallback != null) {
                        floatBannerStatusCallback.onFloatBannerCloseCallback();
                        floatBannerStatusCallback = null;
                    }
                }

                @Override
                public void onShow(BAdInfo bAdInfo) {
                    showLog("悬浮banner展示");
                    if (floatBannerStatusCallback != null) {
                        floatBannerStatusCallback.onFloatBannerShowCallback();
                    }
                }

                @Override
                public void onClick(BAdInfo bAdInfo) {
                    showLog("悬浮banner点击");
                }

                @Override
                public void onClose(BAdInfo bAdInfo) {
                    showLog("悬浮banner关闭");
                    // The close time is stamped before the callback runs, so isCanShow already
                    // blocks a reshow when the callback is called.
                    currentTimeMillisForClose = System.currentTimeMillis();
                    if (floatBannerStatusCallback != null) {
                        floatBannerStatusCallback.onFloatBannerCloseCallback();
                        floatBannerStatusCallback = null;
                    }
                }
            });
        }
        // load runs on every call, including when the banner already existed.
        ad.load(activity);
    }

    public boolean showAd(Activity activity, IFloatBannerStatusCallback callback) {
        if (ad == null || ad.getAvailableBAdInfo() == null) {
            return false;
        }
        // A null callback keeps the earlier one instead of clearing it.
        if (callback != null) {
            floatBannerStatusCallback = callback;
        }
        showLog("method :show");
        return ad.show(activity);
    }
}
