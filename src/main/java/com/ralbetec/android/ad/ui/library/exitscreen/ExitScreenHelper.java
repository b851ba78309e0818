/*
 * Exit-screen entry point over ExitScreenProvider. requestAD refuses to load when there is no
 * network connection or the manager forbids loading. showAd displays an ad only when it is loaded,
 * its type is allowed and nothing is already on screen. The helper turns reloading on, so checking
 * whether an ad can be shown may also start a fresh load after a failure.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class ExitScreenHelper extends BaseADHelper<BNative, ExitScreenProvider> {

    @Override
    protected void initProvider() {
        provider = new ExitScreenProvider();
    }
    /**
     * isLoaded runs first and may start a reload as a side effect. Type 0 goes to the base
     * isCanShow, which accepts every type.
     */
    public boolean isCanShowExitScreenAd(Activity activity) {
        boolean isCanShow = isLoaded(activity) && isCanShow(0);
        showLog("是否能显示退屏广告 :" + isCanShow);
        return isCanShow;
    }

    @Override
    public boolean isNeedReload() {
        return true;
    }
    
    public void requestAD(Activity activity, IExitScreenAdParamProcessor iExitScreenAdParamProcessor) {
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            showLog("请求退屏广告，被拒绝。。 没有网络");
            return;
        }
        if (!isCanLoad()) {
            showLog("请求退屏广告，被拒绝。。 不满足条件");
            return;
        }
        showLog("method :requestAD");
        provider.requestAD(activity, iExitScreenAdParamProcessor);
    }
    
    

    /**
     * Returns false without touching the provider when the checks fail or an ad is already
     * showing; otherwise it returns whether the provider found material to show.
     */
    public boolean showAd(Activity activity, ViewGroup container, IExitScreenStatusCallback exitScreenStatusCallback) {
        if (!isCanShowExitScreenAd(activity)) {
            return false;
        }
        if (isAdShowing()) {
            return false;
        }
        return provider.showAd(activity, container, exitScreenStatusCallback);
    }

    public void closeAd() {
        provider.closeAd();
    }

}
