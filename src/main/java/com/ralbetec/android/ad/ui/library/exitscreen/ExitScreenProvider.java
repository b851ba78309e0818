/*
 * Owns the exit-screen BNative, place type 2. The first requestAD builds it with preload flags, a
 * render view whose exit action reaches the callback, the shared element filter, media place id
 * and page code, and then lets an optional caller processor adjust the parameters. Later calls
 * reuse that object and only call load again. Listener events and the render view's exit action
 * all go to one callback field. That field is set by the first successful showAd and cleared by
 * closeAd, so events that arrive before a show or after a close are only logged. onDestroy drops
 * the ad, so the next request builds it anew.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.exitscreen.render.ExitScreenRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.WeMediaAdParam;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

public class ExitScreenProvider extends BaseADProvider<BNative> {


    /**
     * Shared by the render view's exit action and the listener. It is set only while null, so a
     * second showAd with a different callback keeps the first one until closeAd clears it.
     */
    private IExitScreenStatusCallback exitScreenStatusCallback;

    @Override
    protected int getAdPlaceType() {
        return 2;
    }


    @Override
    public void onDestroy(Activity activity) {
        // Clearing the ad makes the next requestAD rebuild its parameters and listener instead of
        // reusing a destroyed object.
        super.onDestroy(activity);
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {
        // Does nothing when the ad was never created or was destroyed. The processor is null
        // because an existing ad keeps its parameters anyway.
        if (ad != null && !ad.isShowing()) {
            requestAD(activity, null);
        }
    }

    public void requestAD(Activity activity, IExitScreenAdParamProcessor iExitScreenAdParamProcessor) {
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        //没有配置数据则不加载
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            showLog("没有广告配置数据");
            return;
        }
        // Parameters and listener are attached only when the ad is created, so a processor passed
        // on a later call is ignored.
        if (ad == null) {
            ad = new BNative();
            AdParam.Native adParam = new AdParam.Native();
            adParam.setPreLoadNextApiPriority(true);
            adParam.setPreLoadNext(true);
            adParam.setPreloadRes(true);
            //UI适配
            adParam.setDefaultBaseNativeView(new ExitScreenRenderView(v -> {
                if (exitScreenStatusCallback != null) {
                    exitScreenStatusCallback.onExit();
                }
            }));
            filterAdData(adParam);
            WeMediaAdParam weMediaAdParam = new WeMediaAdParam();
            weMediaAdParam.setPlaceId(getAdPlaceType());
            weMediaAdParam.setPageCodeStr("退屏");
            adParam.setWeMediaAdParam(weMediaAdParam);
            // The processor runs after all defaults are set and before setParam, so any change it
            // makes takes effect.
            if (iExitScreenAdParamProcessor != null) {
                iExitScreenAdParamProcessor.init(adParam);
            }
            ad.setParam(adParam);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new BNativeListener() {
                @Override
                public void onClick(BAdInfo adInfo) {
                    showLog("退屏广告点击");
                    if (exitScreenStatusCallback != null) {
                        exitScreenStatusCallback.onClick();
                    }
                }

                @Override
                public void onClose(BAdInfo adInfo) {
                    showLog("退屏广告关闭");
                    if (exitScreenStatusCallback != null) {
                        exitScreenStatusCallback.onClose();
                    }
                }

                @Override
                public void onFail(AdError adError) {
                    showLog("获取插退屏数据失败");
                    if (exitScreenStatusCallback != null) {
                        exitScreenStatusCallback.onFail();
                    }

                }

                @Override
                public void onLoad(BAdInfo adInfo) {
                    showLog("获取到退屏数据");
                }

                @Override
                public void onShow(BAdInfo adInfo) {
                    showLog("退屏广告展示");
                    if (exitScreenStatusCallback != null) {
                        exitScreenStatusCallback.onShow(adInfo);
                    }
                }
            });
        }
        // Runs on every successful call, including calls that reuse an existing ad.
        ad.load(activity);
    }

    public boolean showAd(Activity activity, ViewGroup container, IExitScreenStatusCallback exitScreenStatusCallback) {
        if (ad == null) {
            return false;
        }
        // When no material is available, this returns false and does not store the callback.
        BAdInfo bAdInfo = ad.getAvailableBAdInfo();
        if (bAdInfo == null) {
            return false;
        }
        if (this.exitScreenStatusCallback == null) {
            this.exitScreenStatusCallback = exitScreenStatusCallback;
        }
        showLog("method :show");
        ad.show(activity, container, bAdInfo.getAdNativeBean());
        return true;
    }

    public void closeAd() {
        if (this.ad != null) {
            showLog("method :close");
            // The callback is cleared before close, so any later listener event is only logged
            // until the next showAd stores a callback again.
            exitScreenStatusCallback = null;
            ad.close(ModuleManager.getAppContext());
        }
    }
}
