/*
 * Owns a single BRewardVideo, created and configured on the first request that passes its checks,
 * and forwards its listener events to the stored IRewardVideoStatusCallback. The stored callback
 * is replaced on each request and on each show that passes a non-null one. It is cleared after a
 * close or failure is delivered, so later events go nowhere until a new callback is set. The close
 * time recorded in onClose drives the interval check in isCanShow. reloadAD reuses the last
 * callback, and onDestroy drops the ad so that the next request rebuilds it.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import android.app.Activity;
import android.content.res.Configuration;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;

/**
 * <p>
 *  激励视频广告 Provider：负责广告的请求、展示、关闭以及展示间隔控制
 */
public class RewardVideoProvider extends BaseADProvider<BRewardVideo> {

    private final String TAG = RewardVideoProvider.class.getSimpleName();

    /**
     * Starts at 0, so before the first close the elapsed time is the whole epoch time and the
     * interval check passes. It is compared with currentTimeMillis, so showIntervalLimit is read
     * as milliseconds.
     */
    private long currentTimeMillisForClose; // 上次关闭激励广告的时间，用于展示间隔控制
    /**
     * Only one callback is held at a time; replacing it means the previous one receives no further
     * events.
     */
    private IRewardVideoStatusCallback iRewardVideoStatusCallback;

    @Override
    protected int getAdPlaceType() {
        // This value is used as the placement id set on the ad, as the key for config lookups, and
        // as the place type in every callback.
        return 23;
    }

    /**
     * 关闭激励广告并释放 context
     */
    public void closeAd() {
       if (ad != null) {
           showLog("method :close");
           // The ad object itself is kept after closing, so a later request reuses it with its
           // existing param and listener.
           ad.close(ModuleManager.getAppContext());
           ad.setContext(null);
       }
    }

    @Override
    public boolean isCanShow(int showType) {
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        // A missing config or a limit of zero or less means no interval applies, and showing is
        // allowed.
        if (placementConfig != null && placementConfig.showIntervalLimit > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            showLog("激励展示控制， currentTimeMillis：" + currentTimeMillis + " ,currentTimeMillisForClose :" + currentTimeMillisForClose + " ,间隔时间" + placementConfig.showIntervalLimit);
            // Example: limit 30000, closed at 100000. At 120000 the gap is 20000 < 30000, so it
            // returns false. At 131000 the gap is 31000, so it returns true.
            if (currentTimeMillis - currentTimeMillisForClose < placementConfig.showIntervalLimit) {
                showLog("不展示，当前处于展示限制时间内");
                return false;
            }
        }
        return true;
    }

    /**
     * 激励视频是否展示中
     * @return boolean
     */
    public boolean isShowRewardVideo() {
        // Reports false when no ad has been created yet.
        boolean status = false;
        if (ad!= null) {
            status = ad.isShowing();
            showLog("method :isShowRewardVideo ，status："+ status);
        }
        return status;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The next requestAD builds a fresh ad, param and listener. The stored callback is not
        // cleared here.
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {
        // Does nothing before the first successful request. Otherwise it reuses the last stored
        // callback, which may be null after a close or failure.
        if (ad != null) {
            // 广告未在展示时重新请求
            if (!ad.isShowing()) {
                requestAD(activity, iRewardVideoStatusCallback);
            }
        }
    }

    public void requestAD(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        // Both early returns exit without notifying the callback.
        if (activity == null) {
            showLog("activity is null");
            return;
        }
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            showLog("没有广告配置数据");
            return;
        }
        // The listener reads this field rather than the parameter, so callbacks passed on later
        // requests still receive the events of the ad created once below.
        this.iRewardVideoStatusCallback = iRewardVideoStatusCallback;
        // The param is built only at creation. Orientation is therefore captured once, and a later
        // rotation has no effect until onDestroy clears the ad.
        if (ad == null) {
            ad = new BRewardVideo();
            AdParam.RewardVideo param = new AdParam.RewardVideo();
            param.setHeight(240);
            param.setWidth(276);
            param.setPreLoadNextApiPriority(true); // 预加载优先级
            param.setPreLoadNext(true); // 预加载下一条广告数据
            param.setPreloadRes(true); // 预加载资源
            // 根据当前的屏幕方向指定 是否是横向视频。 true 横屏  false 竖屏
            param.setLandscape(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            filterAdData(param);
            ad.setParam(param);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new BRewardVideoListener() {
                @Override
                public void onLoad(BAdInfo bAdInfo) {
                    showLog("获取到激励数据");
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        RewardVideoProvider.this.iRewardVideoStatusCallback.onLoadSuccess(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onVideoCached(BAdInfo bAdInfo) {

                }

                @Override
                public void onShow(BAdInfo bAdInfo) {
                    showLog("激励广告展示");
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        RewardVideoProvider.this.iRewardVideoStatusCallback.onAdShow(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onClick(BAdInfo bAdInfo) {
                    showLog("激励广告点击");
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        RewardVideoProvider.this.iRewardVideoStatusCallback.onAdClick(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onSkip(BAdInfo bAdInfo) {

                }

                @Override
                public void onVideoComplete(BAdInfo bAdInfo) {

                }

                @Override
                public void onClose(BAdInfo bAdInfo) {
                    showLog("激励广告关闭");
                    // The time is recorded before the callback check, so the show interval applies
                    // even when no callback is attached.
                    currentTimeMillisForClose = System.currentTimeMillis();
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        // 第二个参数代表关闭
                        RewardVideoProvider.this.iRewardVideoStatusCallback.onAdDismiss(getAdPlaceType(),"adClose", bAdInfo);
                        // Cleared after dismissal, so one callback receives at most one close.
                        RewardVideoProvider.this.iRewardVideoStatusCallback = null;
                    }
                }

                @Override
                public void onReward(BAdInfo bAdInfo) {
                    showLog("下发激励奖励");
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        RewardVideoProvider.this.iRewardVideoStatusCallback.onReward(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onFail(AdError adError) {
                    showLog("获取激励数据失败");
                    // Only render errors close the ad before reporting; other failures leave it as
                    // it is.
                    if (adError != null && adError.isRenderError()) {
                        showLog("激励渲染失败，主动关闭广告");
                        closeAd();
                    }
                    if (RewardVideoProvider.this.iRewardVideoStatusCallback != null) {
                        if (adError != null) {
                            RewardVideoProvider.this.iRewardVideoStatusCallback.onLoadFail(getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
                        } else {
                            RewardVideoProvider.this.iRewardVideoStatusCallback.onLoadFail(getAdPlaceType(), "", "未知异常，激励视频 adError是空的", "","");
                        }
                        // Cleared after a failure report, so one callback receives at most one
                        // failure.
                        RewardVideoProvider.this.iRewardVideoStatusCallback = null;
                    }
                }
            });
        }
        // Load runs on every accepted request, whether the ad is new or reused.
        ad.load(activity);
    }

    public boolean showAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (ad == null) {
            return false;
        }
        // Without available ad info, this returns false without notifying the callback.
        if (ad.getAvailableBAdInfo() == null) {
            return false;
        }
        // A null callback keeps the one stored by requestAD, so a caller can pass its callback to
        // the request and null to the show.
        if (iRewardVideoStatusCallback != null) {
            this.iRewardVideoStatusCallback = iRewardVideoStatusCallback;
        }
        showLog("method :show");
        ad.show(activity);
        // True only means show was started; the outcome arrives later through onShow or onFail.
        return true;
    }

}
