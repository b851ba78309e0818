/*
 * Owns a single BInterstitial for placement type 21 and decides when it may load and show.
 * requestAD builds and configures the ad once: default size, preloading, render views and size
 * overrides per ad provider. Later calls only load it again. The listener stamps close times and
 * passes show and close events to a one-shot status callback stored by showAd. isCanShow reads the
 * current placement config and enforces two rules: a first-show delay measured from ad creation,
 * and a minimum gap after the last close. showAd delays the actual show for some ad provider and
 * device brand combinations.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.insertscreen.render.InsertScreenOwnRenderView;
import com.ralbetec.android.ad.ui.library.insertscreen.render.InsertScreenRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 插屏广告工具类
 */
public class InsertScreenProvider extends BaseADProvider<BInterstitial> {
    private final String TAG = InsertScreenProvider.class.getSimpleName();
    /**
     * Latch set once the first-show delay has elapsed, so that delay is checked only until then;
     * onDestroy does not reset it.
     */
    private boolean firstStartIntervalFinish;
    /**
     * Stamped only when requestAD first creates the ad; while it is 0 the elapsed time is huge, so
     * the first-show check passes.
     */
    private long currentTimeMillisForFirstStart;
    /**
     * Stamped in onClose; while it is 0, before any close, the interval check passes.
     */
    private long currentTimeMillisForClose;

    /**
     * Set by showAd, fired by onShow, and cleared after a close or failure, so the close
     * notification reaches it at most once.
     */
    private IInsertScreenStatusCallback insertScreenStatusCallback;

    /**
     * Static main-looper handler shared by all instances and used for delayed shows.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getAdPlaceType() {
        return 21;
    }

    public void closeAd() {
        if ( null != ad) {
            showLog("method :close");
            ad.close(ModuleManager.getAppContext());
        }
    }

    @Override
    public boolean isCanShow(int code) {
        BPlacementConfig placementConfig =
                BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());

        if (null != placementConfig) {
            if (!firstStartIntervalFinish) {
                if (placementConfig.interstitialFirstTime > 0) {
                    // Example: with interstitialFirstTime 30000, an ad created at t=0 and a check
                    // at t=10000, 10000 < 30000 refuses the show. A check at t=31000 sets the
                    // latch.
                    if (System.currentTimeMillis() - currentTimeMillisForFirstStart < placementConfig.interstitialFirstTime) {
                        showLog("不展示，当前处于首次展示限制时间内");
                        return false;
                    } else {
                        firstStartIntervalFinish = true;
                    }
                }
            }

            if (placementConfig.showIntervalLimit > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                showLog("插屏展示控制， currentTimeMillis：" + currentTimeMillis +
                        " ,currentTimeMillisForClose :" + currentTimeMillisForClose +
                        " ,间隔时间" + placementConfig.showIntervalLimit);

                // Example: with showIntervalLimit 60000, a close at 100000 and a check at 130000,
                // 30000 < 60000 refuses the show.
                if (currentTimeMillis - currentTimeMillisForClose < placementConfig.showIntervalLimit) {
                    showLog("不展示，当前处于展示限制时间内");
                    return false;
                }
            }

        }

        // With no placement config, and with both limits at 0 or below, showing is allowed.
        return true;
    }

    public boolean isShowInsertScreen() {
        if (ad != null) {
            boolean isShow = ad.isShowing();

            showLog("method :isShowInsertScreen ，status：" + isShow);

            return isShow;
        }

        return false;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ad = null;
    }

    @Override
    public void reloadAD(Activity activity) {
        // Reloads only an ad that already exists and is not on screen; before the first requestAD
        // nothing happens.
        if (ad== null || ad.isShowing()) {
            return;
        }

        requestAD(activity);
    }

    /**
     * 获取SDK插屏广告数据
     */
    public void requestAD(Activity activity) {
        if (null == activity) {
            showLog("activity is null");
            return;
        }

        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());

        if (null == placementConfig) {
            showLog("没有广告配置数据");
            return;
        }

        // The ad is built only on the first successful request; later requests skip configuration
        // and just call load again.
        if (null == ad) {
            ad = new BInterstitial();

            AdParam.Base param = new AdParam.Interstitial();

            param.setHeight(240);
            param.setWidth(276);

            param.setPreLoadNextApiPriority(true);
            param.setPreLoadNext(true);
            param.setPreloadRes(true);
            param.setDefaultBaseNativeView(new InsertScreenRenderView());

            // Only the JD provider paired with 0 gets 300x450 instead of the default 276x240.
            Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
            Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

            Pair<AdProviderType, Integer> jdPair = new Pair<>(AdProviderType.JD, 0);
            widthMap.put(jdPair, 300);
            heightMap.put(jdPair, 450);

            param.setWidthMap(widthMap);

            param.setHeightMap(heightMap);

            Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
            // OWN-provider ads use their own render view; other providers fall back to the default
            // InsertScreenRenderView.
            baseNativeViewMap.put(AdProviderType.OWN, new InsertScreenOwnRenderView());
            param.setBaseNativeViewMap(baseNativeViewMap);

            filterAdData(param);

            ad.setParam((AdParam.Interstitial) param);

            ad.setAdPlacementId(getAdPlaceType());

            ad.setListener(new BInterstitialListener() {
                @Override
                public void onLoad(BAdInfo bAdInfo) {
                    showLog("获取到插屏数据");
                }

                @Override
                public void onFail(AdError adError) {
                    showLog("获取插屏数据失败");

                    //渲染失败时主动关闭广告
                    if (adError != null && adError.isRenderError()) {
                        showLog("插屏渲染失败，主动关闭广告");
                        closeAd();
                    }

                    // For the caller, a failure counts as a close, so code waiting on the callback
                    // can continue.
                    if (insertScreenStatusCallback != null) {
                        insertScreenStatusCallback.onInsertScreenCloseCallback();
                        insertScreenStatusCallback = null;
                    }
                }

                @Override
                public void onShow(BAdInfo bAdInfo) {
                    showLog("插屏广告展示");

                    if (insertScreenStatusCallback != null) {
                        insertScreenStatusCallback.onInsertScreenShowCallback();
                    }
                }

                @Override
                public void onClick(BAdInfo bAdInfo) {
                    showLog("插屏广告点击");
                }

                @Override
                public void onClose(BAdInfo bAdInfo) {
                    showLog("插屏广告关闭");

                    // This stamp starts the showIntervalLimit window checked in isCanShow.
                    currentTimeMillisForClose = System.currentTimeMillis();

                    if (insertScreenStatusCallback != null) {
                        insertScreenStatusCallback.onInsertScreenCloseCallback();
                        insertScreenStatusCallback = null;
                    }
                }
            });

            currentTimeMillisForFirstStart = System.currentTimeMillis();
        }

        ad.load(activity);
    }

    /**
     * 显示广告
     */
    public boolean showAd(Activity activity, IInsertScreenStatusCallback callback) {
        if (null== ad) return false;

        BAdInfo adInfo = ad.getAvailableBAdInfo();
        if (null == adInfo) return false;

        // A null callback keeps the previously stored one rather than clearing it.
        if (callback != null) {
            insertScreenStatusCallback = callback;
        }
        showLog("method :show");

        AdProviderType adPlatformType = getAdProviderType(adInfo);
        // Delays BAIDU ads on any device, and HUAWEI-provider ads on Honor or Huawei phones. The
        // delay is 500 ms, or 1000 ms on Xiaomi or Redmi phones above API 31. Example: a BAIDU ad
        // on a Redmi phone at API 33 is shown after 1000 ms.
        if (adPlatformType != null
                && ((adPlatformType.getIndex() == AdProviderType.BAIDU.getIndex())
                ||   (isHuaweiPhone() && adPlatformType.getIndex() == AdProviderType.HUAWEI.getIndex()))
                && (null != mHandler)) {

            int delayTime = 500;
            if (isXiaoMiPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                delayTime = 1000;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad is checked again because onDestroy may have set it to null during the
                    // delay.
                    if ( null != ad) {
                        ad.show(activity);
                    }
                }
            }, delayTime);
        } else {
            ad.show(activity);
        }


        // True means the show was issued or scheduled, not that the ad appeared; onShow reports
        // the actual display.
        return true;
    }

    private boolean isHuaweiPhone() {
        String brand = Build.BRAND;
        // Brand names are compared ignoring case.
        return brand != null &&
                ("honor".equalsIgnoreCase(brand) || "huawei".equalsIgnoreCase(brand));
    }

    private boolean isXiaoMiPhone() {
        String brand = Build.BRAND;
        return brand != null &&
                ("xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand));
    }
}
