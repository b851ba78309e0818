/*
 * Checks each splash ad request before passing it to a SplashProvider. A request is refused when
 * the device is offline or isCanLoad fails, and the refusal is reported straight to the caller's
 * IAdLoadStatus. Otherwise the provider's placement type is set (1 for the regular splash, 49 for
 * the applets variant) and the provider loads the ad. The listener of the last accepted request is
 * kept so that showAd, called after a request, can report a refusal and hand that listener to the
 * provider's show.
 */
package com.ralbetec.android.ad.ui.library.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BSplash;

/**
 * 开屏广告辅助类
 */
public class SplashHelper extends BaseADHelper<BSplash, SplashProvider> {

    /**
     * Set only by a request that passes both checks. showAd reports to it and passes it to the
     * provider, so it stays null until such a request has been made.
     */
    private IAdLoadStatus adLoadStatus;

    @Override
    protected void initProvider() {
        provider = new SplashProvider();
    }

    /**
     * Network is checked before isCanLoad, and either refusal reports placement 1 with code -1
     * without reaching the provider. The placement type is set back to 1 before the provider loads.
     */
    public void requestAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(1,
                        "-1",
                        "没有网络",
                        "",
                        "");
            }
            return;
        }
        if (!isCanLoad()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(1,
                        "-1",
                        "不满足条件，无需加载广告",
                        "",
                        "");
            }
            return;
        }
        this.adLoadStatus = adLoadStatus;
        showLog("method :requestAD");
        provider.setAdPlaceType(1);
        provider.requestAD(activity, width, height, adLoadStatus);
    }

    /**
     * 开屏广告，小程序专用，其它不要调用(逻辑和开屏广告一样，唯一区别是广告位不一样)
     *
     * @param activity      activity
     * @param width         宽度
     * @param height        高度
     * @param adLoadStatus 广告回调
     */
    public void requestAppletsAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        // This runs before the checks, so even a refused applets request leaves the provider on
        // placement 49 until the next requestAD sets it back to 1.
        if (provider != null) {
            provider.setAdPlaceType(49);
        }
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49,
                        "-1",
                        "没有网络",
                        "",
                        "");
            }
            return;
        }
        if (!isCanLoad()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49,
                        "-1",
                        "不满足条件，无需加载广告",
                        "",
                        "");
            }
            return;
        }
        this.adLoadStatus = adLoadStatus;
        provider.requestAD(activity, width, height, adLoadStatus);
    }

    /**
     * Checks isCanLoad again but not the network. A refusal reports placement 49 whichever request
     * came before, and the provider then checks that a loaded ad is available.
     */
    public void showAd(Activity activity, ViewGroup container) {
        if (!isCanLoad()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49,
                        "-1",
                        "不满足条件，无需加载广告",
                        "",
                        "");
            }
            return;
        }
        provider.showAd(activity, container, adLoadStatus);
    }

}
