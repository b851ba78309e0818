/*
 * Runs one banner ad slot inside a host container and refreshes it on a repeating cycle. init
 * picks a main and a side "b3" placement from the host's ad place type, sizes both against a
 * maximum width and starts the first request. The main ad is shown after a delay, and for non-own
 * ads the b3 ad is requested and shown beside it. Two static listener classes reach back through
 * weak references and route load, show, fail and close callbacks. A single CountDownTimer, tagged
 * by currentCountDownType, waits after a show, failure, render failure or missing network, then
 * closes the view and calls startRequestA again; pauseRequest/continueRequest suspend and restart
 * it, and destroy drops every reference.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.banner.request.BannerARequest;
import com.ralbetec.android.ad.ui.library.banner.request.BannerB3Request;
import com.ralbetec.android.ad.ui.library.interfaces.IAdAnimationEnd;
import com.ralbetec.android.ad.ui.library.interfaces.IAdImgLoadFinish;
import com.ralbetec.android.ad.ui.library.interfaces.IBannerCloseCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.OrientationUtil;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import app.log2.Logger;

/**
 * 注意：
 * 1.关闭按钮在主banner show后才显示
 * 2.banner关闭时需要隐藏vip入口
 */
public class BannerLogic {

    /**
     * banner控件
     */
    private BannerView bannerViewLogic;
    /**
     * 加载失败
     */
    public static final int FAIL = 1;
    /**
     * 展示成功倒计时
     */
    public static final int SHOW = 2;
    /**
     * 无网络倒计时
     */
    public static final int NO_NET = 4;
    /**
     * 模版渲染失败，倒计时15s
     */
    public static final int RENDER_SHOW = 3;
    /**
     * 当前倒计时类型
     * -1 无计数
     * FAIL 失败
     * SHOW 展示成功
     * RENDER_SHOW 渲染失败
     * NO_NET 无网络
     */
    public int currentCountDownType = -1;

    /**
     * Only one refresh timer exists at a time: startCountDownTimer stops any previous timer before
     * building a new one. pauseCountDownTimer cancels it but keeps the reference so
     * resumeCountDownTimer can restart it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set to the full duration when a countdown starts and lowered by 1000 on each tick.
     * releaseTimeHelper resets it to 0, and resumeCountDownTimer restarts the timer with what is
     * left.
     */
    private long surplusFirstDelayTime; //剩余的等待时间

    private ViewGroup viewGroup;
    /**
     * Besides posting view work, it supplies the ad place type read in init and provides
     * onDestroy, which handleFail calls after too many failures.
     */
    private IBannerHelper iBannerHelper;
    private IVipShowEntrance vipShowEntrance;
    /**
     * Held softly, so the activity can disappear at any time; each use checks get() for null
     * first.
     */
    private SoftReference<Activity> weakActivity;
    /**
     * Built at the end of init from the main and b3 placement configs. It supplies the refresh
     * time and show delay, and it is handed to each BannerView.
     */
    private BannerConfig bannerConfig;

    /**
     * 主Banner对象
     */
    private BannerARequest bannerARequest;
    /**
     * b3的banner对象
     */
    private BannerB3Request bannerB3Request;

    /**
     * 失败10次后会有关闭banner操作
     */
    private static final int MAX_FAIL_TIMES = 10;

    /**
     * Wait before the next request after a request failure; handleFail moves it along
     * failTimesArray. For example, the first failure gives count 1 and failTimesArray[1], so 30000
     * ms.
     */
    private long FAIL_WAIT_TIME = 30 * 1000;
    /**
     * Consecutive main-request failures; reset in the main onShow and again when it reaches
     * MAX_FAIL_TIMES.
     */
    private int mCurrentFailCount = 0;
    /**
     * Backoff steps in milliseconds, indexed by the failure count; counts of 5 to 9 all use the
     * last entry, 120000.
     */
    private final int[] failTimesArray = {15 * 1000, 30 * 1000, 60 * 1000, 90 * 1000, 120 * 1000};

    //b3的banner显示状态标志位
    private boolean showBanner3;
    //主Banner展现状态
    private int bannerShowType = 1; //1 标准banner, 2 原生banner, 4 直客banner
    //活动状态
    private boolean isPause = false;

    //记录当前广告位Type
    private int recordCurrentAdPlaceType = -1;
    //记录是否点击了close view
    private boolean clickCloseFromCloseView;


    /**
     * Created once in the constructor and reused for every request, so every request of this
     * instance reports to the same listener objects.
     */
    private MyRequestABannerListener requestABannerListener;
    private MyRequestB3BannerListener requestB3BannerListener;

    /**
     * Main banner callbacks. The listener holds the logic weakly so a pending ad request does not
     * keep it alive, and each callback returns quietly once it has been collected.
     */
    private static class MyRequestABannerListener implements BBannerListener {
        private final WeakReference<BannerLogic> mWeakReference;

        private MyRequestABannerListener(BannerLogic bannerLogic) {
            mWeakReference = new WeakReference<>(bannerLogic);
        }

        /**
         * Decides how the loaded main ad is shown. An own-provider ad is shown alone; any other ad
         * is shown in multi mode and immediately starts the b3 request, so b3 can load while the
         * main banner is still appearing. Native and standard take the same path here, and
         * showBanner later tells them apart through bannerShowType.
         */
        @Override
        public void onLoad(BAdInfo bAdInfo) {
            //success
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            // Ad info without an ad unit is dropped: nothing is shown and no countdown starts from
            // this callback.
            if (bAdInfo == null || bAdInfo.getAdUnit() == null) {
                return;
            }
            AdPlacement.AdUnit adUnit = bAdInfo.getAdUnit();
            if (adUnit != null) {
                //直客
                if (adUnit.getAdProviderType() != null && adUnit.getAdProviderType().getIndex() == AdProviderType.OWN.getIndex()) {
                    if (mWeakReference == null || mWeakReference.get() == null) {
                        return;
                    }
                    bannerLogic.showLog("banner类型 ：直客 b");
                    bannerLogic.showBanner(false);
                } else {
                    //标准或原生
                    if (adUnit.getHybridType() == AdParam.Base.HYBRID_TYPE_NATIVE) {
                        bannerLogic.showLog("banner类型 ：原生 b1+b+b3");
                        bannerLogic.showBanner(true);
                        bannerLogic.requestBannerB3();
                    } else {
                        bannerLogic.showLog("banner类型 ：普通  b+b3");
                        bannerLogic.showBanner(true);
                        bannerLogic.requestBannerB3();
                    }
                }
            } else {
                bannerLogic.showLog("banner类型数据异常，显示 b");
                bannerLogic.showBanner(false);
            }
        }

        @Override
        public void onClick(BAdInfo bAdInfo) {

        }

        /**
         * Runs once the main ad is on screen. It applies the unit's refresh interval to
         * bannerConfig, shows the close button, shows b3 when b3 has already loaded, resets the
         * failure streak, starts the SHOW countdown and asks the vip entrance to appear.
         */
        @Override
        public void onShow(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            bannerLogic.showLog("banner回调onShow");
            boolean isMultiAd = false;
            if (bAdInfo != null && bAdInfo.getAdUnit() != null) {
                AdPlacement.AdUnit adUnit = bAdInfo.getAdUnit();
                if (adUnit != null) {
                    boolean isOwn = false;
                    if (adUnit.getAdProviderType() != null && adUnit.getAdProviderType().getIndex() == AdProviderType.OWN.getIndex()) {
                        isOwn = true;
                    }
                    //不是直客
                    if (!isOwn) {
                        isMultiAd = true;
                    }
                    // A refresh interval of zero or less leaves the configured refresh time
                    // unchanged.
                    long refreshInterval = adUnit.getRefreshInterval();
                    if (refreshInterval > 0) {
                        if (bannerLogic.bannerConfig != null) {
                            //根据广告位价格更新刷新间隔
                            bannerLogic.showLog("banner回调onShow ，更新banner刷新间隔时长，时间为" + refreshInterval +
                                    ",price :" + adUnit.getPrice() + ",highPrice :" + adUnit.getHighPrice()
                                    + ",middlePrice :" + adUnit.getMidPrice());
                            bannerLogic.bannerConfig.updateBannerRefreshTimeForAdPlacePrice(refreshInterval);
                        }
                    }

                }
            }
            bannerLogic.showLog("banner回调onShow ，isMultiAd ：" + isMultiAd);
            // Both branches first show the main close button. The b3 branch then calls
            // showBannerB3, which moves the close button to b3 once the b3 image has loaded.
            if (isMultiAd && bannerLogic.showBanner3) {
                //非直客，并且b3已加载
                if (bannerLogic.bannerViewLogic != null) {
                    bannerLogic.bannerViewLogic.showCloseViewByBanner();
                }
                //展示了主banner，去显示b3
                bannerLogic.showLog("b展示后，开始展示b3");
                bannerLogic.showBannerB3();
            } else {
                if (bannerLogic.bannerViewLogic != null) {
                    bannerLogic.bannerViewLogic.showCloseViewByBanner();
                }
            }
            // A successful show ends the failure streak, so the next failure backs off from
            // failTimesArray[1] again.
            bannerLogic.mCurrentFailCount = 0;
            // startCountDown ignores this call while a SHOW countdown is already running, so a
            // repeated onShow does not restart the refresh period.
            bannerLogic.startCountDown(BannerLogic.SHOW);
            if (bannerLogic.vipShowEntrance != null) {
                bannerLogic.showLog("banner 回调show后，调用showVipEntrance");
                bannerLogic.vipShowEntrance.showVipEntrance(bannerLogic.getCurrentAdPlace());
            }
        }

        /**
         * Request failures and render failures both arrive here; removeBannerViewForFail separates
         * them with isRenderError.
         */
        @Override
        public void onFail(AdError adError) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            //fail or render fail
            bannerLogic.removeBannerViewForFail(adError);
        }

        /**
         * Closing the main ad also closes b3, hides the vip entrance and closes the banner view.
         * The countdown is not touched, so a running timer still starts the next request when it
         * finishes.
         */
        @Override
        public void onClose(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            //关闭后，关闭b3的banner
            bannerLogic.showLog("主banner close回调");
            if (bannerLogic.bannerB3Request != null) {
                bannerLogic.bannerB3Request.close();
            }
            //关闭后，隐藏vip入口
            if (bannerLogic.iBannerHelper != null) {
                // Posted through iBannerHelper, the handler given to init, so the entrance is
                // hidden through that handler rather than inside the ad callback.
                bannerLogic.iBannerHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerLogic.vipShowEntrance != null) {
                            bannerLogic.vipShowEntrance.hideVipEntrance(bannerLogic.getCurrentAdPlace());
                        }
                    }
                });
            }
            //bBanner点击关闭，主动执行bannerView的关闭
            if (bannerLogic.bannerViewLogic != null) {
                bannerLogic.bannerViewLogic.closeAdView();
            }
        }

    }

    /**
     * B3 callbacks. They use the same weak reference pattern as the main listener; onClick and
     * onShow do nothing here.
     */
    private static class MyRequestB3BannerListener implements BBannerListener {
        private final WeakReference<BannerLogic> mWeakReference;

        private MyRequestB3BannerListener(BannerLogic bannerLogic) {
            mWeakReference = new WeakReference<>(bannerLogic);
        }

        /**
         * The b3 ad has loaded. The flag must be set first because showBannerB3 returns early
         * while it is false. If the main banner is not shown yet, showBannerB3 returns, and the
         * main onShow calls it again later.
         */
        @Override
        public void onLoad(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            //当前的广告数据请求成功，显示标志位true
            bannerLogic.showBanner3 = true;
            bannerLogic.showBannerB3();
        }

        @Override
        public void onClick(BAdInfo bAdInfo) {

        }

        @Override
        public void onShow(BAdInfo bAdInfo) {

        }

        /**
         * On b3 failure the flag is cleared and the b3 layout is emptied and hidden. If the main
         * banner is already on screen, its own close button takes over.
         */
        @Override
        public void onFail(AdError adError) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }
            //失败的话 removeAndGone
            bannerLogic.showLog("banner3 加载失败 :" + (adError == null ? "" : (adError.getCode() + "__" + adError.getDesc())));
            bannerLogic.showBanner3 = false;
            if (bannerLogic.bannerViewLogic != null) {
                bannerLogic.bannerViewLogic.removeAndGoneViewFromB3Layout();
                if (bannerLogic.bannerViewLogic.isAlreadyShowMainBanner()) {
                    bannerLogic.bannerViewLogic.showCloseViewByBanner();
                }
            }
        }

        /**
         * Only the flag is cleared; the b3 layout is left as it is.
         */
        @Override
        public void onClose(BAdInfo bAdInfo) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            BannerLogic bannerLogic = mWeakReference.get();
            if (bannerLogic == null) {
                return;
            }

            //设置当前的showBanner3为false
            bannerLogic.showBanner3 = false;

        }
    }

    /**
     * Only creates the listeners; nothing is requested until init runs.
     */
    public BannerLogic() {
        requestABannerListener = new MyRequestABannerListener(this);
        requestB3BannerListener = new MyRequestB3BannerListener(this);
    }

    /**
     * @param activity    当前页面acitivity
     * @param viewGroup   用来放置banner的父容器
     * @param platformWidth  后台管控的banner宽(px)
     * @param iBannerHelper 用于post任务的handler
     * @param vipShowEntrance banner展示后，需要主动去展示的vip入口
     */
    public void init(Activity activity, ViewGroup viewGroup,int platformWidth, IBannerHelper iBannerHelper, IVipShowEntrance vipShowEntrance) {
        // Without an activity, init stores nothing. bannerConfig stays null and no request starts.
        if (activity == null) {
            return;
        }
        // Maximum container width in dp. The default is 420, 588 on a pad, or platformWidth
        // converted from px by DensityUtils.px2dp when it is positive.
        int bannerWidth = 420;
        // 如果广告位宽度管控不为空
        if (platformWidth > 0) {
            // 则使用管控宽度
            bannerWidth = DensityUtils.px2dp(platformWidth);
        } else if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            //后台广告位未设置，默认平板设置成 588
            bannerWidth = 588;
        }
        this.iBannerHelper = iBannerHelper;
        this.viewGroup = viewGroup;
        this.vipShowEntrance = vipShowEntrance;
        weakActivity = new SoftReference<>(activity);

        //根据不同的广告位获取不同的 对应广告位的 比例
        int placementId = 42;
        int placementIdB3 = 32;

        // Kept for log tags and as the fallback id in getCurrentAdPlace.
        recordCurrentAdPlaceType = iBannerHelper.getAdPlaceType();
        switch (recordCurrentAdPlaceType) {
            case 41:
                placementId = 41;
                placementIdB3 = 46;
                break;

            case 17:
                placementId = 17;
                placementIdB3 = 32;
                break;
            case 48:
                placementId = 48;
                placementIdB3 = 50;
                break;
            case 42:
                placementId = 42;
                placementIdB3 = 43;
                break;
            default:
                placementId = 17;
                placementIdB3 = 32;
                break;
        }
        BPlacementConfig mPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId);
        BPlacementConfig mPlacementConfig3 = null;
        //只在横屏的情况下才获取b3的配置
        if (OrientationUtil.isOrientationLandscape()) {
            //获取用来显示b3的配置
            mPlacementConfig3 = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementIdB3);
        }

        showLog("banner容器最大宽度 ：" + bannerWidth);

        //设置主banner的size
        int bbannerWidth = 0;
        // A missing config or an empty ad source leaves bannerARequest null. startRequestA then
        // returns without building a view or sending a request.
        if (mPlacementConfig != null) {
            if (!mPlacementConfig.isEmptyAdSource) {
                int mWidth = mPlacementConfig.bannerWidthScale;
                int mHeight = mPlacementConfig.bannerHeightScale;
                showLog("banner比例 ：" + mWidth + "——" + mHeight);
                // The main width-to-height ratio must lie between 6 and 10, otherwise 6.4 is used.
                // The width is 50 times the ratio, or 70 times on a pad. Example: 32:5 gives 6.4,
                // so 320 on a phone and 448 on a pad. 0:0 gives NaN and a zero height gives
                // infinity, and both fall back to 6.4.
                float widthHeightScale = (mWidth * 1.0f / mHeight);
                if (Float.isNaN(widthHeightScale) || widthHeightScale < 6 || widthHeightScale > 10) {
                    widthHeightScale = 6.4f;
                }

                bbannerWidth = (int) (PhoneUtil.isPad(ModuleManager.getAppContext()) ? 70 * widthHeightScale : 50 * widthHeightScale);
                bannerARequest = new BannerARequest(activity, placementId, bbannerWidth);
            }
        }

        int b3bannerWidth = 0;
        if (mPlacementConfig3 != null) { //b3 广告位
            if (!mPlacementConfig3.isEmptyAdSource) {
                int mWidth = mPlacementConfig3.bannerWidthScale;
                int mHeight = mPlacementConfig3.bannerHeightScale;
                showLog("b3比例 ：" + mWidth + "——" + mHeight);
                // 宽高都为0时，使用默认比例2
                float widthAndHeightScale = 2;
                if (mWidth != 0 || mHeight != 0) {
                    widthAndHeightScale = mWidth * 1.0f / mHeight;
                    //宽高比不在1.2~2之间时，使用默认比例2
                    if (widthAndHeightScale < 1.2 || widthAndHeightScale > 2) {
                        widthAndHeightScale = 2;
                    }
                }

                b3bannerWidth = (int) (PhoneUtil.isPad(ModuleManager.getAppContext()) ? 70 * widthAndHeightScale : 50 * widthAndHeightScale);
                showLog("b3大小 ：" + b3bannerWidth);
                bannerB3Request = new BannerB3Request(activity, placementIdB3, b3bannerWidth);
            }
        }

        showLog("b +b3 大小 ：" + (bbannerWidth + b3bannerWidth));
        // Fit check against the container width. Example on a phone: main 10:1 gives 500 and b3
        // the default 2 gives 100, a total of 600, which is more than 420. Main alone exceeds 420,
        // so it is rebuilt at 32:5, giving 320. Then 320+100 is 420, which is not more than 420,
        // so both are kept. If main already fits but the sum does not, b3 is dropped without
        // shrinking main.
        if ((bbannerWidth + b3bannerWidth) > bannerWidth) {
            showLog("b+b3超出了容器最大宽度");
            //如果超了
            if (bbannerWidth > bannerWidth) {
                showLog("b超出了容器最大宽度,强制使用32：5重新计算大小");
                if (mPlacementConfig != null) {
                    if (!mPlacementConfig.isEmptyAdSource) {
                        int mWidth = 32;
                        int mHeight = 5;
                        float widthHeightScale = mWidth * 1.0f / mHeight;
                        bbannerWidth = (int) (PhoneUtil.isPad(ModuleManager.getAppContext()) ? 70 * widthHeightScale : 50 * widthHeightScale);
                        showLog("重新计算大小 ：" + bbannerWidth);
                        bannerARequest = new BannerARequest(activity, placementId, bbannerWidth);
                    }
                }

                showLog("重新计算大小 b +b3：" + (bbannerWidth + b3bannerWidth));
                if ((bbannerWidth + b3bannerWidth) > bannerWidth) {
                    showLog("32：5重新计算后超出容器最大宽度，只展示banner，不展示b3");
                    // Dropping both the request and its config means the BannerConfig below is
                    // built without b3.
                    bannerB3Request = null;
                    mPlacementConfig3 = null;
                }
            } else {
                showLog("超出了容器最大宽度，banner宽度小等于容器最大宽度，只展示banner，不展示b3");
                bannerB3Request = null;
                mPlacementConfig3 = null;
            }
        }

        // Built after the fit check, so it reflects any b3 removal.
        bannerConfig = new BannerConfig(mPlacementConfig, mPlacementConfig3);

        startRequestA();
    }

    /**
     * 生成banner视图
     */
    private void generateBannerView(IBannerHelper iBannerHelper, IVipShowEntrance vipShowEntrance) {
        showLog("生成BannerView");
        // Tapping the view's close button sets clickCloseFromCloseView, so the end of the SHOW
        // countdown does not close the main ad a second time. It then closes the main ad and hides
        // the vip entrance.
        bannerViewLogic = new BannerView(bannerConfig, iBannerHelper, vipShowEntrance, new IBannerCloseCallback() {

            @Override
            public void onClose() {
                //真正执行close()操作
                clickCloseFromCloseView = true;

                closeAdAndCallHideVipEntrance();
            }
        });

        try {
            synchronized (bannerViewLogic) {
                if (bannerViewLogic != null) {
                    //初始化内部界面
                    bannerViewLogic.initView();
                    //主banner show的时候显示关闭button
                    bannerViewLogic.showMainBannerEndAction(new IAdAnimationEnd() {
                        @Override
                        public void onAdAnimationEnd(boolean isShow) {
                            if (isShow) {
                                if (showBanner3) {
                                    if (bannerViewLogic != null) {
                                        bannerViewLogic.showCloseViewByB3();
                                    }
                                } else {
                                    if (bannerViewLogic != null) {
                                        bannerViewLogic.showCloseViewByBanner();
                                    }
                                }
                            }
                            if (vipShowEntrance != null && iBannerHelper != null &&
                                    bannerARequest != null && bannerViewLogic != null && bannerViewLogic.getAdLayout() != null &&
                                    bannerViewLogic.getAdLayout().getVisibility() == View.VISIBLE) {
                                //通过回调，主动调用
                                if (iBannerHelper != null) {
                                    iBannerHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLog("banner动画结束后，调用showVipEntrance");
                                            vipShowEntrance.showVipEntrance(getCurrentAdPlace());
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始请求主banner
     */
    private void startRequestA() {
        // Each cycle starts with the close-tap flag cleared, so a tap from the previous cycle
        // cannot suppress this cycle's close.
        clickCloseFromCloseView = false;
        if (bannerARequest == null) {
            return;
        }

        // A fresh BannerView is built each cycle. showBanner later clears viewGroup before adding
        // it, so the old view leaves the container.
        generateBannerView(iBannerHelper, vipShowEntrance);

        requestBannerA();
    }

    /**
     * 开始倒计时
     *
     * @param countDownType 倒计时的类型
     *                      FAIL 加载失败
     *                      SHOW 展示成功
     */
    private void startCountDown(int countDownType) {
        // A countdown of the same type that is already running, or paused, is kept as it is. A
        // different type replaces the running timer, because startCountDownTimer stops the old
        // one.
        if (this.currentCountDownType == countDownType) {
            showLog("当前正在倒计时相同类型:" + countDownType + "的倒计时，不做重复执行倒计时");
            return;
        }

        //更新当前的倒计时状态
        this.currentCountDownType = countDownType;
        // Durations: FAIL uses FAIL_WAIT_TIME, SHOW the configured refresh time, RENDER_SHOW 15 s
        // and NO_NET 30 s. Any other type keeps the refresh time.
        long mLeftTime = bannerConfig.getBannerRefreshTime();
        //失败，设置倒计时30s，后面会随着失败的次数增加而增加
        if (countDownType == FAIL) {
            mLeftTime = FAIL_WAIT_TIME;
        } else if (countDownType == SHOW) { //显示成功的倒计时，使用配置的刷新时间
            mLeftTime = bannerConfig.getBannerRefreshTime();
        } else if (countDownType == RENDER_SHOW) {
            mLeftTime = 15000L;
        } else if (countDownType == NO_NET) {
            mLeftTime = 30000L;
        }
        //开始倒计时
        startCountDownTimer(mLeftTime, currentCountDownType);
    }

    /**
     * 重新开启广告的等待时间
     *
     * @param timeStep 剩余的等待时间
     */
    private void startCountDownTimer(long timeStep, int type) {
        if (mCountDownTimer != null) {
            stopCountDownTimer();
        }
        //更新剩余时间
        surplusFirstDelayTime = timeStep;
        //初始化进入倒计时
        mCountDownTimer = new CountDownTimer(timeStep, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //更新剩余时间
                surplusFirstDelayTime = surplusFirstDelayTime - 1000;
                //获取秒
                long mS = surplusFirstDelayTime / 1000;
                if (mS > 0 && (mS % 5 == 0)) {
                    if (type == FAIL) {
                        showLogForTimer("等待倒计时：" + mS);
                    } else if(type == SHOW){
                        showLogForTimer("广告展示倒计时：" + mS);
                    }else if(type == NO_NET){
                        showLogForTimer("无网络等待倒计时：" + mS);
                    }else if(type == RENDER_SHOW){
                        showLogForTimer("渲染失败等待倒计时：" + mS);
                    }
                }
            }

            private void showLogForTimer(String logStr) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    Logger.logTrace("JalnoRenAd_BbAd_Timer", recordCurrentAdPlaceType + "——" + logStr);
                }
            }

            @Override
            public void onFinish() {
                //倒计时结束
                releaseTimeHelper();

                //如果是展示后倒计时，则执行关闭事件，隐藏vip入口
                if(type == SHOW){
                    if(!clickCloseFromCloseView){
                        closeAdAndCallHideVipEntrance();
                    }
                }
                clickCloseFromCloseView = false;
                //关闭bannerView
                if (bannerViewLogic != null) {
                    bannerViewLogic.closeAdView();
                }
                //发起最新的banner请求
                startRequestA();
            }
        };

        //如果暂停广告轮询，则不执行倒计时
        if (isPause) {
            return;
        }
        //开始倒计时
        mCountDownTimer.start();
    }

    /**
     * 加载失败后多次失败如何处理 |||fail(), render fail()
     */
    private void removeBannerViewForFail(AdError adError) {
        // Tears down the whole set: it clears showBanner3, closes the view and b3, and hides the
        // vip entrance. Render errors wait 15 s and do not count as failures; every other error,
        // including the null sent by showBanner when the ad info has expired, goes through
        // handleFail's backoff.
        showLog("主banner加载失败了,移除一整套的视图");
        if (adError != null) {
            showLog("失败原因: " + (adError.getCode() + "____" + adError.getDesc()));
        } else {
            showLog("失败原因: adError == null");
        }
        showBanner3 = false;
        //如果加载失败，关闭b3
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
        }

        if (bannerB3Request != null) {
            bannerB3Request.close();
        }
        //关闭后，隐藏vip入口
        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (vipShowEntrance != null) {
                        vipShowEntrance.hideVipEntrance(getCurrentAdPlace());
                    }
                }
            });
        }
        //渲染失败和请求失败分开处理，渲染失败不计入失败次数
        if(adError!=null && adError.isRenderError()){
            //渲染失败
            releaseTimeHelper();
            // The countdown was released just before, so this RENDER_SHOW start cannot be ignored
            // as a duplicate of a running one.
            startCountDown(RENDER_SHOW);
        }else{
            //请求失败
            handleFail();
        }
    }

    /**
     * Counts a request failure and picks the retry wait. A failure that arrives while a FAIL
     * countdown is running is not counted. Trace: failures 1 to 4 wait 30, 60, 90 and 120 s, and 5
     * to 9 wait 120 s. The 10th failure destroys the banner through the helper, or only closes the
     * view, then resets the count and starts no countdown.
     */
    private void handleFail() {
        //如果是正在加载失败倒计时计时的继续走失败倒计时
        if(currentCountDownType == FAIL){
            showLog("当前正在倒计时FAIL类型的倒计时，不做重复执行异常倒计时");
            return;
        }
        //失败次数+1，设置多次失败
        mCurrentFailCount++;
        if (iBannerHelper != null) {
            showLog(recordCurrentAdPlaceType + "第" + mCurrentFailCount + "次失败");
        }
        // No countdown is started in this branch, so no further request is scheduled from here.
        if (mCurrentFailCount == MAX_FAIL_TIMES) {
            //达到失败的次数上限
            //判断当前的页面是否处于活动状态，关闭当前bannerView
            if (weakActivity != null && weakActivity.get() != null && iBannerHelper != null) {
                showLog("失败多次，关闭视图 :" + recordCurrentAdPlaceType);
                iBannerHelper.onDestroy(weakActivity.get());
            } else {
                //失败仅仅将其隐藏
                if (bannerViewLogic != null) {
                    bannerViewLogic.closeAdView();
                }
            }
            mCurrentFailCount = 0;
            FAIL_WAIT_TIME = failTimesArray[0];
        } else {
            //没达到失败上限，加大下次重新请求广告的时间周期
            if (mCurrentFailCount >= failTimesArray.length) {
                FAIL_WAIT_TIME = failTimesArray[failTimesArray.length - 1];
            } else {
                FAIL_WAIT_TIME = failTimesArray[mCurrentFailCount];
            }
            //释放timeHelper
            releaseTimeHelper();
            //开始新一轮广告位请求等待时间
            startCountDown(FAIL);
        }
    }

    /**
     * 请求banner操作
     */
    private void requestBannerA() {
        //如果没有网络，不走banner请求，开始无网络倒计时
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            // Without a network no request is made; the NO_NET countdown runs onFinish after 30 s,
            // and onFinish calls startRequestA again.
            startCountDown(NO_NET);
            return;
        }
        //检查广告位配置是否存在
        if (bannerARequest != null) {
            // The request is sent only when a config exists for the current placement id and a
            // helper is present. Otherwise nothing is requested and no countdown starts.
            BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getCurrentAdPlace());
            if (placementConfig != null) {
                //请求主banner广告位
                if (iBannerHelper != null) {
                    // The request is sent 100 ms later. showBanner3 is cleared inside the
                    // runnable, so a b3 load from the previous cycle is not shown beside the new
                    // main ad.
                    iBannerHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLog("发起主banner请求");
                            if (bannerARequest != null) {
                                //重新请求banner，把是否有b3展示的标志位置为false
                                showBanner3 = false;
                                bannerARequest.request(requestABannerListener);
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * 请求b3的广告
     */
    private void requestBannerB3() {
        // Skipped when b3 was never built: portrait mode, an empty ad source, or a width overflow
        // in init.
        if (bannerB3Request == null) {
            return;
        }
        showLog("发起banner3请求");
        bannerB3Request.request(requestB3BannerListener);
    }

    /**
     * 展示banner，需要注意生命周期
     */
    private void showBanner(boolean isMultiAd) {
        try {
            // Records the call path that led to the show in the debug log; building the trace is
            // wrapped so a failure there cannot stop the show.
            String log = Log.getStackTraceString(new Throwable("展示banner"));
            showLog(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerViewLogic == null) {
            showLog("method :showBanner, bannerViewLogic == null");
            return;
        }
        if (bannerARequest == null) {
            showLog("method :showBanner, bannerARequest == null");
            return;
        }
        if (weakActivity == null) {
            showLog("method :showBanner, weakActivity == null");
            return;
        }
        Activity activity = weakActivity.get();
        // If the activity is gone, finishing or destroyed, nothing is shown and no countdown
        // starts from this call.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            showLog("method :showBanner, activity被回收");
            return;
        }
        if (iBannerHelper == null) {
            showLog("method :showBanner, iBannerHelper is null");
        } else {
            // Runs after the configured show delay. It replaces the container's content with this
            // cycle's view, then uses the ad info to choose own, native or standard. It sets
            // bannerShowType (4, 2 or 1), which drives the animation and is later passed to b3
            // through setBannerType.
            iBannerHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //展示view，把view放入到容器中
                    if (bannerViewLogic != null && viewGroup != null) {
                        viewGroup.removeAllViews();
                        viewGroup.destroyDrawingCache();
                        //添加view
                        viewGroup.addView(bannerViewLogic.getView());
                    }
                    if (bannerARequest == null) {
                        showLog("method :showBanner, bannerARequest is null");
                        return;
                    }
                    //显示view
                    showLog("method :showBanner,  showMultiAd :" + isMultiAd);
                    BAdInfo bannerBAdInfo = bannerARequest.getAvailableBAdInfo();
                    if (bannerBAdInfo != null) {
                        AdPlacement.AdUnit adUnit = bannerBAdInfo.getAdUnit();
                        if (adUnit != null) {
                            if (adUnit.getAdProviderType() != null && adUnit.getAdProviderType().getIndex() == AdProviderType.OWN.getIndex()) {
                                //直客banner
                                showLog("当前展示直客");
                                bannerShowType = 4;
                                showBannerOwn();
                            } else {
                                //标准和原生
                                int hybridType = adUnit.getHybridType();
                                if (hybridType == AdParam.Base.HYBRID_TYPE_NATIVE) {
                                    //原生，展示模版banner
                                    showLog("当前展示原生");
                                    bannerShowType = 2;
                                    showBannerA();
                                } else {
                                    //标准banner
                                    showLog("当前展示标准");
                                    bannerShowType = 1;
                                    showBannerA();
                                }
                            }

                            //开始显示banner
                            if (bannerViewLogic != null) {
                                // The request's container width is passed on so the animation can
                                // size the main banner area.
                                bannerViewLogic.startBannerAnimation(bannerShowType, isMultiAd, bannerARequest.getContainerWidth());
                            }
                        }
                    } else {
                        //banner数据失效
                        showLog("banner数据失效");
                        // The loaded ad info is no longer available. The null error makes
                        // removeBannerViewForFail treat this as a request failure, so it counts
                        // toward the backoff.
                        removeBannerViewForFail(null);
                    }
                }

                // An own-provider ad is drawn by the request's showOwn into the ad layout instead
                // of show.
                private void showBannerOwn() {
                    //ad layout
                    if (bannerViewLogic != null && bannerViewLogic.getAdLayout() != null) {
                        showLog("展示own banner");
                        bannerViewLogic.getAdLayout().setVisibility(View.VISIBLE);
                        if (bannerARequest != null) {
                            // 直客显示，逻辑交给下层view
                            bannerARequest.showOwn(bannerViewLogic.getAdLayout());
                        }
                    }
                }

                // Native and standard ads are both drawn through show with false; the b3 path
                // passes true.
                private void showBannerA() {
                    //ad layout
                    if (bannerViewLogic != null && bannerViewLogic.getAdLayout() != null) {
                        showLog("展示主banner");
                        bannerViewLogic.getAdLayout().setVisibility(View.VISIBLE);

                        if (bannerARequest != null) {
                            // 展示普通get ad view，逻辑交给下层view
                            bannerARequest.show(bannerViewLogic.getAdLayout(),false);
                        }
                    }
                }
            }, bannerConfig.getBannerShowDelayTime());
        }
    }

    /**
     * Called from b3's onLoad and from the main onShow; whichever comes second actually shows b3,
     * because this needs both a shown main banner and showBanner3 true. The checks run under this
     * instance's lock, while the view work is posted through the helper, which checks the main
     * banner again.
     */
    private void showBannerB3() {
        synchronized (BannerLogic.this) {
            if (bannerViewLogic == null) {
                showLog("加载b3的广告失败");
                return;
            }

            if (!bannerViewLogic.isAlreadyShowMainBanner()) {
                showLog("主banner未显示,加载的b3的广告不做展示");
                return;
            }
            if (!showBanner3) { //当前banner3整套数据请求回来显示showBanner3为true
                //展示主banner的关闭按钮
                if (bannerViewLogic != null) {
                    bannerViewLogic.showCloseViewByBanner();
                }
                return;
            }
            //如果b3的布局为空或已经显示，直接返回
            if (bannerViewLogic != null) {
                // A missing or already visible b3 layout is not filled again. Its close button is
                // still shown, so b3 is not shown twice when both callers arrive.
                if (bannerViewLogic.getB3Layout() == null || bannerViewLogic.getB3Layout().getVisibility() == View.VISIBLE) {
                    showLog("b3的广告位为空，或已展示");
                    if (bannerViewLogic != null && bannerViewLogic.getB3Layout() != null) {
                        bannerViewLogic.showCloseViewByB3();
                    }
                    return;
                }
            }

            if (weakActivity == null || weakActivity.get() == null) {
                showLog("b3的广告位，上下文为空");
                return;
            }

            if (bannerB3Request == null || bannerB3Request.getAvailableBAdInfo() == null) {
                showLog("b3的广告位，请求信息不存在");
                return;
            }
            //显示banner3的界面内容
            if (bannerViewLogic != null && bannerViewLogic.getB3Layout() != null) {
                //放入主线程
                if (iBannerHelper != null) {
                    iBannerHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerViewLogic != null) {
                                bannerViewLogic.removeViewFromB3Layout();
                                //需要主banner已经展示才去加载b3的广告
                                if (bannerViewLogic.isAlreadyShowMainBanner()) {
                                    //显示
                                    bannerViewLogic.getB3Layout().setVisibility(View.VISIBLE);
                                    if (bannerB3Request != null) {
                                        showLog("banner3 开始要展示");
                                        bannerB3Request.setBannerType(bannerShowType);
                                        // The b3 close button appears only once b3's image has
                                        // loaded.
                                        bannerB3Request.setAdImgLoadFinish(new IAdImgLoadFinish() {
                                            @Override
                                            public void onAdImgLoaded() {
                                                //展示b3的关闭按钮
                                                if (bannerViewLogic != null) {
                                                    bannerViewLogic.showCloseViewByB3();
                                                }
                                            }
                                        });
                                        bannerB3Request.show(bannerViewLogic.getB3Layout(), true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by the close-view tap, the end of the SHOW countdown and close(). It closes only the
     * main ad and hides the vip entrance; b3 and the view are left alone.
     */
    private void closeAdAndCallHideVipEntrance(){
        if (bannerARequest != null) {
            bannerARequest.close();
        }

        //关闭后，隐藏vip入口
        if (iBannerHelper != null) {
            iBannerHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (vipShowEntrance != null) {
                        vipShowEntrance.hideVipEntrance(getCurrentAdPlace());
                    }
                }
            });
        }

    }

    /**
     * 暂停banner轮播
     * 如果activity生态触发不到，接入方手动需要调用pauseRequest与continueRequest方法
     */
    public void pauseRequest() {
        // Set before cancelling the timer, so any timer that startCountDownTimer builds while
        // paused waits instead of starting.
        isPause = true;
        //暂停时间
        pauseCountDownTimer();
        // Cancelling keeps the timer reference, the countdown type and the remaining time for
        // continueRequest; the requests are paused as well.
        if (bannerARequest != null) {
            bannerARequest.pause();
        }
        if (bannerB3Request != null) {
            bannerB3Request.pause();
        }
        showLog("暂停请求");
    }

    /**
     * 可用于 恢复跑banner轮播
     * 如果activity生态触发不到，接入方手动需要调用pauseRequest与continueRequest方法
     */
    public void continueRequest() {
        isPause = false;
        // Restarts only if a timer object is still held. After releaseTimeHelper has dropped it,
        // there is nothing to resume.
        resumeCountDownTimer();
        if (bannerARequest != null) {
            //开始
            bannerARequest.resume();
        }

        if (bannerB3Request != null) {
            //开始
            bannerB3Request.resume();
        }
        showLog("继续请求");
    }

    /**
     * 关闭banner
     */
    public void close() {
        //关闭后，隐藏vip入口
        closeAdAndCallHideVipEntrance();
        //释放资源
        releaseTimeHelper();

        // close() also releases the timer, so the refresh cycle stops here unless a request still
        // in flight reports back and starts a new countdown.
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
        }
    }

    /**
     * page生命周期 destroy 中销毁本类的资源
     */
    public void destroy() {
        //释放资源
        releaseTimeHelper();
        // Requests are nulled after destroy, so late listener callbacks that reach showBanner or
        // showBannerB3 return early. The b3 image callback is cleared first so it cannot fire into
        // a dropped view.
        if (bannerARequest != null) {
            bannerARequest.destroy();
            bannerARequest = null;
        }

        if (bannerB3Request != null) {
            bannerB3Request.setAdImgLoadFinish(null);
            bannerB3Request.destroy();
            bannerB3Request = null;
        }
        if (bannerViewLogic != null) {
            bannerViewLogic.closeAdView();
            bannerViewLogic = null;
        }
        weakActivity = null;
        iBannerHelper = null;
        vipShowEntrance = null;
        viewGroup = null;
    }

    /**
     * 释放倒计时
     */
    private synchronized void releaseTimeHelper() {
        //恢复当前没有计数的标志位
        currentCountDownType = -1;

        // Clearing the type lets the next startCountDown of any type run, and stopping the timer
        // leaves nothing for resumeCountDownTimer.
        surplusFirstDelayTime = 0;
        //释放定时器
        stopCountDownTimer();
    }

    /**
     * 暂停定时器
     */
    private void pauseCountDownTimer() {
        // Cancels without dropping the reference; this is the difference from stopCountDownTimer,
        // and resume depends on it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 重新开启定时器
     */
    private void resumeCountDownTimer() {
        if (mCountDownTimer != null) {
            startCountDownTimer(surplusFirstDelayTime, currentCountDownType);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountDownTimer() {
        // Drops the reference after cancelling, which is how startCountDownTimer and
        // resumeCountDownTimer tell that no timer exists.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 获取当前广告的id
     *
     * @return 广告位的id
     */
    private int getCurrentAdPlace() {
        // Prefers the main request's placement id and falls back to the ad place type recorded in
        // init. These can differ: init maps unknown types to placement 17. A failure while reading
        // the id also keeps the fallback.
        int currentPlacementId = recordCurrentAdPlaceType;
        try {
            if (bannerARequest != null) {
                currentPlacementId = bannerARequest.getPlacementId();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return currentPlacementId;
    }

    /**
     * The tag carries the ad place type, so logs from several banner slots can be told apart.
     */
    private void showLog(String log) {
        //展示debug log
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd_" + recordCurrentAdPlaceType, log);
        }
    }
}
