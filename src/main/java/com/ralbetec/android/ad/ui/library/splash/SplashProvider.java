/*
 * Builds and drives one BSplash ad, for either the regular splash placement or the applets
 * placement chosen by adPlaceType. requestAD looks up the placement config and, on the first call,
 * creates the ad with its render views and listener. It then loads the ad and starts a countdown
 * on the UI thread. Listener callbacks stop the countdown and forward load, show, click and
 * dismiss events to the latest IAdLoadStatus. If the countdown ends first, the ad is closed and a
 * failure is reported unless a load succeeded. showAd displays the ad once it holds an available
 * ad info.
 */
package com.ralbetec.android.ad.ui.library.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashOwnRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.AppletsSplashSkipRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashFullRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashOwnRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashRenderView;
import com.ralbetec.android.ad.ui.library.splash.render.SplashSkipRenderView;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BSplash;
import com.ralbetec.jalnoren.ad.strategy.api.BSplashListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告
 */
public class SplashProvider extends BaseADProvider<BSplash> {
    private final String TAG = SplashProvider.class.getSimpleName();
    private static final int TIME_OUT = 5000;
    /**
     * Holds the single pending load timer; startCountDownTime stops any previous one before
     * creating another, so repeated requests do not stack timeouts.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True once onLoad fires for the current request. It is cleared by requestAD and onFail, and
     * the timeout reads it to decide whether to report failure.
     */
    private boolean loadADSuccess;
    /**
     * Listener of the most recent request that passed the activity and config checks.
     */
    private IAdLoadStatus mAdLoadStatus;
    /**
     * Defaults to the regular splash placement. It picks the config, render views and placement id
     * when the ad is built.
     */
    private int adPlaceType = 1;

    /**
     * 停止倒数计时
     */
    private void stopCountDownTimer() {
        // Does nothing when no timer exists, so onLoad, onFail, onFinish and a new countdown can
        // each call it.
        if (null != mCountDownTimer) {
            showLog("销毁倒计时");
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Dropping the ad makes the next requestAD build a new BSplash, which picks up the
        // placement type, size and orientation current at that time.
        super.onDestroy(activity);
        ad = null;
    }

    public void requestAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        // Both early exits report an empty code, unlike the helper's -1, and leave mAdLoadStatus
        // and any existing ad as they were.
        if (activity == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(),
                        "",
                        "activity is null",
                        "",
                        "");
            }
            return;
        }
        // The config is used only for its splash fill style when the ad is first built, but a
        // missing config blocks every request.
        BPlacementConfig adPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
        if (adPlacementConfig == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(),
                        "",
                        "没有广告配置数据",
                        "",
                        "");
            }
            return;
        }
        mAdLoadStatus = adLoadStatus;
        // Everything inside is fixed on the first request. Later calls reuse the same params,
        // placement type and listener, and the listener reports to the adLoadStatus passed
        // in the latest request.
        if (ad == null) {
            ad = new BSplash();
            AdParam.Splash adParam = new AdParam.Splash();
            // A size of zero or less falls back to the screen size; the width is the full screen
            // width in dp.
            if (width <= 0) {
                width = DensityUtils.px2dp(ScreenUtils.getScreenWidth());
            }
            if (height <= 0) {
                // Subtracts a 100dp band, first converted to px so that both terms are pixels,
                // then converts back. At 3 px per dp, a 2340 px screen gives (2340 - 300) / 3 =
                // 680 dp.
                height = DensityUtils.px2dp(ScreenUtils.getScreenHeight() - DensityUtils.dp2px(100.0F));
            }
            adParam.setHeight(height);
            adParam.setWidth(width);
            // The ad is loaded without being shown, so showAd decides when it appears in a
            // container.
            adParam.setShowAfterLoaded(false);
            adParam.setPreloadRes(true);
            adParam.setHuaweiNativeMatchParent(true);
            filterAdData(adParam);
            adParam.setCustomSkipView(true);
            Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
            Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();
            // The pair of JDAPI and 1 gets a fixed 800 by 1450 size in the width and height maps,
            // separate from the computed width and height.
            Pair<AdProviderType, Integer> integerIntegerPair = new Pair<>(AdProviderType.JDAPI, 1);
            widthMap.put(integerIntegerPair, 800);
            heightMap.put(integerIntegerPair, 1450);
            adParam.setWidthMap(widthMap);
            adParam.setHeightMap(heightMap);
            Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
            //开屏广告
            if (adPlaceType == 1) {
                //自定义skipView
                adParam.setBaseSkipView(new SplashSkipRenderView());
                // The full-screen view needs both a device without limited memory use and a
                // fullscreen fill style in the config. Otherwise the image-and-text view is used,
                // and low-memory devices log the configured style.
                boolean needLimitMemoryUsage = UIUtil.needLimitMemoryUsage();
                //全屏填充模式
                boolean isFullImage = adPlacementConfig.splashFillStyle == BPlacementConfig.SPLASH_FILLSTYLE_FULLSCREEN;
                //非低端机且线上配置为全屏模式时使用全图
                if (!needLimitMemoryUsage && isFullImage) {
                    adParam.setDefaultBaseNativeView(new SplashFullRenderView());
                } else {
                    //使用普通模式
                    if (needLimitMemoryUsage) {
                        showLog("低端机，使用图文模式.线上配置类型是否为全图模式：" + isFullImage);
                    }
                    //默认开屏自渲染只有图文
                    adParam.setDefaultBaseNativeView(new SplashRenderView());
                }
                //单独处理自有广告
                baseNativeViewMap.put(AdProviderType.OWN, new SplashOwnRenderView());
                // JDAPI shares the own-ad view on the regular placement; the applets branch maps
                // only OWN.
                baseNativeViewMap.put(AdProviderType.JDAPI, new SplashOwnRenderView());
            } else {
                //小程序
                adParam.setBaseSkipView(new AppletsSplashSkipRenderView());
                adParam.setDefaultBaseNativeView(new AppletsSplashRenderView());
                //单独处理自有广告
                baseNativeViewMap.put(AdProviderType.OWN, new AppletsSplashOwnRenderView());
            }
            adParam.setBaseNativeViewMap(baseNativeViewMap);
            // Orientation is read from the first request's activity only, since later requests
            // reuse these params.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            adParam.setLandscape(landscape);


            ad.setParam(adParam);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new BSplashListener() {
                @Override
                public void onClick(BAdInfo bAdInfo) {
                    // The placement type in each report is read when the event arrives, so after
                    // setAdPlaceType it can differ from the placement id the ad was built with.
                    if (null != mAdLoadStatus) {
                        //广告点击回调
                        mAdLoadStatus.onAdClick(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onClose(BAdInfo bAdInfo) {
                    // Close, skip and time-over all become onAdDismiss, told apart by the reason
                    // string.
                    if (null != mAdLoadStatus) {
                        //广告关闭回调
                        mAdLoadStatus.onAdDismiss(getAdPlaceType(), "adClose", bAdInfo);
                    }
                }

                @Override
                public void onFail(AdError adError) {
                    //广告加载失败
                    loadADSuccess = false;
                    // Stopping the timer keeps the timeout from closing the ad and reporting a
                    // second failure for the same request.
                    stopCountDownTimer();
                    if (null != mAdLoadStatus) {
                        if (adError != null) {
                            mAdLoadStatus.onLoadFail(getAdPlaceType(),
                                    adError.getCode(),
                                    adError.getDesc(),
                                    adError.getPlatformCode(),
                                    adError.getPlatformMSG());
                        } else {
                            // A null error still produces a report with empty codes, so the caller
                            // is told of the failure.
                            mAdLoadStatus.onLoadFail(getAdPlaceType(),
                                    "",
                                    "未知异常，开屏 adError是空的",
                                    "",
                                    "");
                        }
                    }
                }

                @Override
                public void onLoad(BAdInfo bAdInfo) {
                    loadADSuccess = true;
                    // The flag is set and the timer stopped before anything is forwarded, so the
                    // timeout cannot report failure for this request.
                    stopCountDownTimer();
                    // Preloaded results set the flag and stop the timer but are not forwarded as a
                    // load success.
                    if (bAdInfo != null && bAdInfo.isPreLoad()) {
                        showLog("预加载的，不需要回调");
                    } else {
                        //广告加载成功
                        if (null != mAdLoadStatus) {
                            mAdLoadStatus.onLoadSuccess(getAdPlaceType(), bAdInfo);
                        }
                    }
                }

                @Override
                public void onShow(BAdInfo bAdInfo) {
                    if (null != mAdLoadStatus) {
                        //广告展示回调
                        mAdLoadStatus.onAdShow(getAdPlaceType(), bAdInfo);
                    }
                }

                @Override
                public void onSkip(BAdInfo bAdInfo) {
                    if (null != mAdLoadStatus) {
                        //广告跳过回调
                        mAdLoadStatus.onAdDismiss(getAdPlaceType(), "adSkip", bAdInfo);
                    }
                }

                @Override
                public void onTimeOver(BAdInfo bAdInfo) {
                    if (null != mAdLoadStatus) {
                        //广告倒计时结束回调
                        mAdLoadStatus.onAdDismiss(getAdPlaceType(), "adTimeOver", bAdInfo);
                    }
                }


            });
        }

        //请求开屏广告
        loadADSuccess = false;
        // The flag is cleared before load starts, so a success reported during load is not
        // overwritten afterwards.
        ad.load(activity);
        int hotLoadSplashLoadTimeOut = BbAdShowManager.getInstance().getHotLoadSplashLoadTimeOut();
        // A configured timeout of zero or less falls back to 3000 ms. For example, 0 gives 3000
        // and 2500 stays 2500.
        hotLoadSplashLoadTimeOut = hotLoadSplashLoadTimeOut <= 0 ? 3000 : hotLoadSplashLoadTimeOut;
        //超过一定时间未请求到广告，则关闭广告并回调失败
        startCountDownTime(hotLoadSplashLoadTimeOut, adLoadStatus);
    }

    /**
     * Both refusals report placement 49 with code -1, whatever adPlaceType is. The ad is shown
     * only after a load has left an available ad info.
     */
    public void showAd(Activity activity, ViewGroup container, IAdLoadStatus adLoadStatus) {
        if (ad == null) {
            showLog("splash ad is null");
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49,
                        "-1",
                        "splash ad is null",
                        "",
                        "");
            }
            return;
        }
        if (ad.getAvailableBAdInfo() == null) {
            showLog("splash ad 没有有效资源");
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(49,
                        "-1",
                        "splash ad 没有有效资源",
                        "",
                        "");
            }
            return;
        }
        showLog("method :show");
        ad.show(activity, container);
    }


    /**
     * 开始倒计时
     *
     * @param time 倒计时时长（毫秒）
     */
    private void startCountDownTime(int time, IAdLoadStatus adLoadStatus) {
        // The timer is created on the UI thread, and any earlier timer is stopped first, so only
        // the newest request's timeout can fire.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopCountDownTimer();
                showLog("开始倒计时");
                // Ticks every second, but onTick does nothing; only onFinish, after time ms, has
                // an effect.
                mCountDownTimer = new CountDownTimer(time, 1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        showLog("闪屏时间结束，未请求到广告");
                        // On timeout the ad is closed whether or not it loaded. Failure is
                        // reported only while loadADSuccess is false, and requestAD resets it
                        // for each new request.
                        if (ad != null) {
                            showLog("method :close");
                            ad.close(ModuleManager.getAppContext());
                        }
                        // Clearing the finished timer's reference lets later stopCountDownTimer
                        // calls skip it.
                        stopCountDownTimer();
                        if (!loadADSuccess) {
                            // Failure goes to the listener captured for this countdown, which is
                            // the one passed to requestAD, rather than to the field the ad
                            // callbacks read.
                            if (adLoadStatus != null) {
                                adLoadStatus.onLoadFail(getAdPlaceType(),
                                        "",
                                        "未请求到广告",
                                        "",
                                        "");
                            }
                        }
                    }
                }.start();
            }
        });
    }


    @Override
    protected int getAdPlaceType() {
        return adPlaceType;
    }

    @Override
    public void reloadAD(Activity activity) {

    }

    /**
     * The new value takes effect at once for config lookup and callback reports, but reaches the
     * ad's params and placement id only when the ad is next built.
     */
    public void setAdPlaceType(int adPlaceType) {
        this.adPlaceType = adPlaceType;
    }
}
