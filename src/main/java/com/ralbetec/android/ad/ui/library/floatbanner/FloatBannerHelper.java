/*
 * Gatekeeper for the floating banner. Each public call checks network, load rules and showing
 * state, then delegates to the FloatBannerProvider created in initProvider. requestAD refuses
 * while a banner is still on screen. showAd refuses when the ad is not loaded, when isCanShow(0)
 * says no, or when any ad is showing.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBanner;

/**
 * description: 悬浮banner（浮标）辅助类
 */
public class FloatBannerHelper extends BaseADHelper<BFloatingBanner, FloatBannerProvider> {

    @Override
    protected void initProvider() {
        provider = new FloatBannerProvider();
    }

    @Override
    public boolean isNeedReload() {
        return true;
    }

    /**
     * 是否可以展示悬浮banner
     */
    public boolean isCanShowFloatBannerAd(Activity activity) {
        boolean canShow = isLoaded(activity) && isCanShow(0);
        showLog("是否能显示悬浮banner :" + canShow);
        return canShow;
    }

    /**
     * 悬浮banner是否在显示中
     */
    public boolean isShowFloatBanner() {
        return provider.isShowFloatBanner();
    }

    /**
     * 请求悬浮banner
     */
    public void requestAD(Activity activity) {
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            showLog("请求悬浮banner，被拒绝。。 没有网络");
            return;
        }
        if (!isCanLoad()) {
            showLog("请求悬浮banner，被拒绝。。 不满足条件");
            return;
        }
        if (isShowFloatBanner()) {
            showLog("请求悬浮banner时视图还在显示，被拒绝。。");
            return;
        }
        provider.requestAD(activity);
    }

    public boolean showAd(Activity activity) {
        // Shows without a status callback; because the provider only replaces its callback on
        // non-null, any callback set earlier stays in place.
        return showAd(activity, null);
    }

    public boolean showAd(Activity activity, IFloatBannerStatusCallback callback) {
        // The banner's own showing state and isAdShowing are checked separately. A banner still on
        // screen and another ad already showing both return false without reaching the provider.
        if (!isCanShowFloatBannerAd(activity) || isShowFloatBanner() || isAdShowing()) {
            return false;
        }
        return provider.showAd(activity, callback);
    }

    public void closeAd() {
        provider.closeAd();
    }
}
