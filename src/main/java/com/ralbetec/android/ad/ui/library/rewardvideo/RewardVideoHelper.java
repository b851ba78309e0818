/*
 * Wraps the reward video provider in guard checks so that callers use one entry point. requestAD
 * refuses to load when there is no network, when isCanLoad fails, or while a video is on screen.
 * showAd refuses when nothing is loaded, when the show checks fail, or while a video is showing or
 * rendering. Each refusal reaches the caller through onLoadFail with the provider's place type and
 * a message, so callers can treat it like a load failure. The only exception is the 500 ms repeat
 * guard in showAd, which just returns false. Every method reaches the ad through the inherited
 * provider field, which initProvider assigns.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;

/**
 * <p>
 * 全局管理激励视频广告 Helper。
 * 把广告的操作包装到 Helper 类中，保证业务使用的统一性
 **/
public class RewardVideoHelper extends BaseADHelper<BRewardVideo, RewardVideoProvider> {
    
    // 用于记录进入 show 方法的时间,避免短时间内重复调用
    private long enterShowMethodTime = 0;

    /**
     * 是否能展示激励广告
     * @param activity Activity
     * @return boolean
     */
    public boolean isCanShowRewardVideoAd(Activity activity) {
        // The && short-circuits, so isCanShow(0) is not consulted when nothing is loaded.
        boolean loaded = isLoaded(activity) && isCanShow(0);
        showLog("是否能显示激励广告 :" + loaded);
        return loaded;
    }

    /**
     * 是否正在展示
     * @return boolean
     */
    public boolean isShowRewardVideo() {
        boolean showRewardVideo = provider.isShowRewardVideo();
        showLog("isShowRewardVideo :" + showRewardVideo);
        return showRewardVideo;
    }

    /**
     * 提前请求广告
     * @param activity activity
     * @param callback 回调
     */
    public void requestAD(Activity activity, IRewardVideoStatusCallback callback) {
        // The checks run in a fixed order: network, load conditions, then on-screen. The first one
        // that fails reports and returns, so the provider is never asked to load. With a null
        // callback, a refusal is only logged.
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            showLog("请求激励广告，被拒绝。。 没有网络");
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告，被拒绝。。 没有网络","", "");
            }
            return;
        }
        if (!isCanLoad()) {
            showLog("请求激励广告，被拒绝。。 不满足条件");
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告，被拒绝。。 不满足条件","", "");
            }
            return;
        }
        if (isShowRewardVideo()) {
            showLog("请求激励广告时视图还在显示，被拒绝。。 不满足条件");
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告时视图还在显示，被拒绝。。 不满足条件","", "");
            }
            return;
        }
        showLog("method :requestAD");
        // The provider can still return silently, without any callback, when the activity is null
        // or no placement config exists.
        provider.requestAD(activity, callback);
    }


    /**
     * 激励广告展示
     * @param activity activity
     * @param callback 回调
     * @return boolean
     */
    public boolean showAd(Activity activity, IRewardVideoStatusCallback callback) {
        // 500ms之内不允许重复请求 show 方法
        if (System.currentTimeMillis() - enterShowMethodTime < 500) {
            // This refusal sends no callback, so a throttled caller only sees false. For example,
            // with a previous stamp at t=1000, a call at t=1300 gives 300 < 500 and is dropped.
            // Because the stamp is not updated here, dropped calls do not extend the window.
            return false;
        }
        // The stamp is set before the remaining checks, so a call refused by a later check still
        // blocks another call for 500 ms.
        enterShowMethodTime = System.currentTimeMillis();

        // 1. 判断基本的条件是否满足 广告存在，并且处于可展示状态
        if (!isCanShowRewardVideoAd(activity)) {
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告无法显示加载", "", "");
            }
            return false;
        }

        // 2. 判断视频展示中
        if (isShowRewardVideo()) {
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告正展示中，不允许重复请求展示", "", "");
            }
            return false;
        }

        // 3. 判断渲染中
        if (isAdShowing()) {
            if (callback != null) {
                callback.onLoadFail(provider.getAdPlaceType(), "", "请求激励广告展示渲染中，不允许重复请求展示", "", "");
            }
            return false;
        }

        // 4. 交给 provider 展示
        return provider.showAd(activity, callback);
    }


    /**
     * 关闭激励广告
     */
    public void closeAd() {
        // The provider ignores this when no ad has been created yet.
        provider.closeAd();
    }

    @Override
    public boolean isNeedReload() {
        return true;
    }

    @Override
    protected void initProvider() {
        // Every method above dereferences provider without a null check, so it must be assigned
        // here before any of them runs.
        provider = new RewardVideoProvider();
    }

}
