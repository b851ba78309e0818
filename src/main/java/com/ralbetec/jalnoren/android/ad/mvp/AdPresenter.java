/*
 * Turns stored ad-place configuration into running ad loaders and relays their callbacks to a
 * weakly held view. getAdConfigByPlaceIds fetches the configuration on an RxJava IO thread,
 * rewrites the local place table and races it against a once-per-second timeout counter. The load
 * methods for native, splash, banner, interstitial and wake placements pick one fill through
 * getAdFillBean. Each then obtains an AdManagerInterface from CommonUtil, registers it in
 * adManager under the place id and calls its init with this presenter as the callback target.
 * Splash, banner and interstitial loads also register a timer in timerManager whose callback
 * re-enters the matching init method, and the onAd* callbacks look up that timer before forwarding
 * to the view. The view reference and both registries are shared by every placement; detachView
 * releases them and sets them to null.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillNativeBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLoadFailedBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPreloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;
import com.ralbetec.jalnoren.android.ad.helper.AdPreloadHelper;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerRegistry;
import com.ralbetec.jalnoren.android.ad.timer.BannerTimer;
import com.ralbetec.jalnoren.android.ad.timer.InterstitialTimer;
import com.ralbetec.jalnoren.android.ad.timer.SplashTimer;
import com.ralbetec.jalnoren.android.ad.timer.TimerCallbackInterface;
import com.ralbetec.jalnoren.android.ad.timer.TimerManager;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;
import com.ralbetec.jalnoren.android.ad.util.AdDataUtil;
import com.ralbetec.jalnoren.android.ad.util.AdFillRecordUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AdSettingUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.NetworkUtil;
import com.ralbetec.jalnoren.android.ad.util.PermissionUtil;
import com.ralbetec.jalnoren.android.ad.util.PhoneUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;
import com.ralbetec.jalnoren.core.util.AppUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 广告类型接口实现类
 */
@Keep
public class AdPresenter implements AdContract {

    /**
     * AdView
     */
    private WeakReference<AdView> adView;

    /**
     * AdModel
     */
    private AdModel adModel;

    /**
     * 广告管理
     */
    private AdManagerRegistry adManager;

    /**
     * 时间管理
     */
    private TimerManager timerManager;

    /**
     * Context
     */
    private WeakReference<Context> weakReferenceContext;

    /**
     * Show Time
     */
    private static final int SHOWTIME = 5;

    /**
     * Show Time
     */
    private int showTime = 0;

    /**
     * 构造方法
     *
     * @param context
     * @param adView
     */
    public AdPresenter(Context context, AdView adView) {
        // The context and the view are held only through WeakReference, so the presenter does not
        // keep them alive; every forward to the view goes through isAttachView or adView.get().
        // Each presenter creates its own model, manager registry and timer registry, so placements
        // loaded through one presenter share them.
        this.weakReferenceContext = new WeakReference<>(context);
        this.adModel = new AdModel();
        this.adView = new WeakReference<>(adView);
        this.adManager = new AdManagerRegistry();
        this.timerManager = new TimerManager();
    }

    /**
     * 获取广告信息（存入数据库）
     */
    @Override
    public void getAdConfigByPlaceIds(String appId) {
        // The preload helper's list is set to null before new configuration arrives, so
        // initInterstitialAdManagerInterface and initPreloadInterstitialAdManagerInterface do not
        // find a preload entry recorded before this fetch.
        AdPreloadHelper.getDefault().setAdPreloadBeanList(null);
        //启动计时器
        runShowTimer();
        // The map step runs on the IO scheduler and does the database work there; only its Boolean
        // result reaches the main-thread observer. The result is true when fresh place data was
        // stored, or when the place table already held data.
        adModel.getAdConfig(appId)
                .map(new Function<AdConfigBean<AdPlaceConfigBean>, Boolean>() {
                    @Override
                    public Boolean apply(AdConfigBean<AdPlaceConfigBean> bean) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_apply");
                        boolean hasPlaceData = false;
                        if (bean != null) {
                            // Only the result codes "0" and "VerClose" replace the stored places.
                            // Any other code, for example "1", leaves the table untouched, and the
                            // result then depends only on whether the table already has data.
                            if ("0".equals(bean.getResultCode()) || "VerClose".equals(bean.getResultCode())) {
                                AdLog.i("AdTest", "清空所有广告位置数据");
                                AdLog.i("AdTest", "------------------------------------------------------------");
                                // The table is emptied before the payload is checked. A "0"
                                // response whose data is null, or whose place list is empty,
                                // therefore clears every place, and the fallback check below then
                                // finds nothing and the result is false.
                                AdDataUtil.deleteAdPlaceBeanList(weakReferenceContext.get().getApplicationContext());
                                AdPlaceConfigBean configBean = bean.getData();
                                if (configBean != null) {
                                    //存储ip
                                    BbAd.Builder.getDefault().setIp(configBean.getIp());
                                    List<AdPlaceBean> placeBeanList = configBean.getAdPlaceData();
                                    if (placeBeanList != null && !placeBeanList.isEmpty()) {
                                        AdDataUtil.insertAdPlaceBeanList(weakReferenceContext.get().getApplicationContext(), placeBeanList);
                                        hasPlaceData = true;
                                    }
                                }
                            }
                        }
                        // When the response brought no usable places, an earlier successful fetch
                        // still counts. Ads can then load from the stored table even if this
                        // request returned nothing new.
                        if (!hasPlaceData) {//判断库里是否有数据
                            hasPlaceData = AdDataUtil.isAdPlaceDataExist(weakReferenceContext.get().getApplicationContext());
                        }
                        return hasPlaceData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // The request's Disposable goes into adManager. That is how runShowTimer's
                    // timeout, which calls adManager.dispose(), cancels a request that is still
                    // running.
                    @Override
                    public void onSubscribe(Disposable d) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onSubscribe");
                        adManager.addDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onNext: " + result);
                        //关闭计时器
                        timerManager.dispose();
                        if (isAttachView()) {
                            if (result) {
                                adView.get().getAdConfigSuccess();
                            } else {
                                AdLog.i("AdTest", "获取所有广告信息失败: 获取信息异常");
                                AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
                                AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
                                AdLog.i("AdTest", "------------------------------------------------------------");
                                // Reports an empty configuration to analytics before telling the
                                // view. The view receives a fixed message, not the detailed log
                                // lines above.
                                onAdAnalyse(0, "failed", 1, 0, "无数据（请求）");
                                adView.get().getAdConfigFailed("获取数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onError");
                        e.printStackTrace();
                        // An error is reported twice: once with the Throwable through the
                        // URL-style onAdAnalyse overload, and once as a "failed" status carrying
                        // the formatted exception text. The message passed to getAdConfigFailed is
                        // that same text.
                        onAdAnalyse("test", 1, 0, e);

                        String exception = ExceptionUtil.getExceptionMessage(e, "getAdConfigByPlaceIds_onError: ");
                        AdLog.i("AdTest", "获取所有广告信息失败: " + exception);
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        onAdAnalyse(0, "failed", 1, -1, exception);
                        // Disposes the request subscriptions held by adManager. The timeout timer
                        // in timerManager is not disposed here, so it can still count up and
                        // report its own timeout later.
                        adManager.dispose();
                        if (isAttachView()) {
                            adView.get().getAdConfigFailed(exception);
                        }
                    }

                    @Override
                    public void onComplete() {
                        AdLog.e("BbAd", "getAdConfigByPlaceIds_onComplete");
                        // Completion follows onNext for this single-result chain, so the request's
                        // Disposable is released once the result has been handled.
                        adManager.dispose();
                    }
                });
    }

    /**
     * 启动计时
     */
    private void runShowTimer() {
        //每隔1秒计时一次，超时则获取广告信息失败
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // The interval's Disposable is kept in timerManager. The config observer's
                    // onNext calls timerManager.dispose() to stop this counter once a result
                    // arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerManager.addDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // showTime is a field and keeps its value after this counter stops.
                        // loadSplashAd reads it to give the splash timer only the remaining
                        // SHOWTIME - showTime seconds. Example: the configuration arrives on the
                        // third tick, so showTime is 3 and the splash timer gets 5 - 3 = 2.
                        showTime = showTime + 1;
                        AdLog.e("BbAd", "runShowTimer_showTime: " + showTime);
                        // With SHOWTIME at 5 and one tick per second, the fifth tick (about five
                        // seconds after the fetch starts) declares the fetch failed. The counter
                        // and the pending request are both cancelled, so a late response can no
                        // longer reach onNext.
                        if (SHOWTIME <= showTime) {
                            AdLog.i("AdTest", "获取所有广告信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            onAdAnalyse(0, "failed", 1, 0, "超时（请求前）");
                            timerManager.dispose();
                            adManager.dispose();
                            if (isAttachView()) {
                                AdLog.e("BbAd", "runShowTimer_getAdConfigFailed: 超时");
                                adView.get().getAdConfigFailed("获取所有广告信息失败: 超时");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Interval errors and completion only stop the counter. The view is told
                        // of a timeout only through the fifth-tick branch above.
                        e.printStackTrace();
                        timerManager.dispose();
                    }

                    @Override
                    public void onComplete() {
                        timerManager.dispose();
                    }
                });
    }

    /**
     * 加载原生广告
     */
    @Override
    public void loadNativeAd(AdParamBean adParam) {
        // Native ads have no timer. A fill is chosen once, validated and handed straight to a new
        // manager. An earlier manager for the same place is removed first, so at most one is
        // registered per place id.
        int placeId = adParam.getPlaceId();
        //释放该位置已有的广告
        adManager.removeAdManagerInterface(placeId);
        // A fill already set on the parameter is used as is and skips every filter in
        // getAdFillBean, such as permissions, network, usage time and failed-fill exclusion.
        // Otherwise the fill is chosen from the stored place data.
        AdFillBean adFillBean;
        if (adParam.getAdFillBean() != null) {
            adFillBean = adParam.getAdFillBean();
        } else {
            adFillBean = getAdFillBean(placeId, adParam);
        }
        if (adFillBean != null) {
            // The fill's config string must parse as native config. If it does not, the load stops
            // before a manager is created and the view receives getAdManagerInterfaceFailed.
            if (AdDataUtil.getNativeFillConfig(adFillBean.getFillConfig()) == null) {
                AdLog.i("AdTest", placeId + "_" + "原生广告投放配置错误: 无数据");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_原生广告投放配置错误");
                onAdAnalyse(0, "failed", 4, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(placeId, "原生广告投放配置错误");
                return;
            }
            // The chosen fill is stored on the parameter object because that object is what the
            // manager receives in init.
            adParam.setAdFillBean(adFillBean);
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType(), false);
            if (adManagerInterface != null) {
                AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                // The view gets the manager before it is registered and initialised, so it already
                // holds the manager when init starts calling back through this presenter.
                adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                adManager.putAdManagerInterface(placeId, adManagerInterface);
                adManagerInterface.init(weakReferenceContext.get(), this, adParam);
            } else {
                AdLog.i("AdTest", placeId + "_" + "获取原生广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_获取原生广告失败");
                onAdAnalyse(0, "failed", 4, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取原生广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取原生广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "6、步步高家教机");
            AdLog.i("AdTest", "7、使用时长限制");
            AdLog.i("AdTest", "8、自有广告日期错误、已下载、已展示或点击");
            AdLog.i("AdTest", "9、小于16:9的手机不展示，pad除外");
            AdLog.i("AdTest", "10、展示兼容，平台互斥");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadNativeAd_getAdManagerInterfaceFailed: " + placeId + "_获取原生广告失败");
            onAdAnalyse(0, "failed", 4, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取原生广告失败");
        }
    }

    /**
     * 加载闪屏广告
     */
    @Override
    public void loadSplashAd(final AdParamBean adParam) {
        // A container view is required for splash ads. When it is missing,
        // ExceptionUtil.throwAdContainerViewNull is called before anything else runs.
        if (adParam.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        AdLog.e("BbAd", "loadSplashAd_showTime: " + showTime);
        final int placeId = adParam.getPlaceId();
        // Any timer left from an earlier splash load for this place is removed before the place
        // row is read, so a new SplashTimer does not run next to an old one.
        timerManager.removeTimer(placeId);
        //数据库存在闪屏位置数据，才能开启计时器
        AdPlaceBean placeBean = AdDataUtil.queryAdPlaceBean(weakReferenceContext.get().getApplicationContext(), placeId);
        if (placeBean != null) {
            // The place's isPostView flag is copied onto the parameter: 1 turns post-analysis on
            // and any other value turns it off.
            adParam.setPostAdAnalyse(1 == placeBean.getIsPostView());
            if (AdDataUtil.getSplashFillConfig(placeBean.getFillConfig()) == null) {
                AdLog.i("AdTest", placeId + "_" + "闪屏广告投放配置错误: 无数据/展示时间<=0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadSplashAd_getAdManagerInterfaceFailed: " + placeId + "_闪屏广告投放配置错误");
                onAdAnalyse(0, "failed", 1, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(placeId, "闪屏广告投放配置错误");
                return;
            }
            //开启计时器
            SplashTimer splashTimer = new SplashTimer(SHOWTIME - showTime, new TimerCallbackInterface() {
                @Override
                public void initAdManagerInterface(AdParamBean adParamBean) {
                    if (isAttachView()) {
                        // Retries are capped by the failure list on the parameter. With fewer than
                        // 2 recorded failures a new fill is tried; at 2 or more, or when the list
                        // is null, the view gets onAdFailed and the timer and manager are
                        // released. Example: size 1 means retry, size 2 means give up.
                        List<AdLoadFailedBean> loadFailedBeanList = adParam.getLoadFailedBeanList();
                        if (loadFailedBeanList != null && 2 > loadFailedBeanList.size()) {
                            initSplashAdManagerInterface(adParam);
                        } else {
                            AdLog.e("BbAd", "loadSplashAd_onAdFailed: " + placeId + "_次数");
                            adView.get().onAdFailed(placeId);
                            releaseAdManagerInterface(false);
                        }
                    }
                }

                @Override
                public void preload(int placeID) {
                }

                @Override
                public void releaseAdManagerInterface(boolean needInit) {
                    // Release clears both the timer and the manager for this place and ignores
                    // needInit. The null checks cover callbacks that arrive after detachView has
                    // set both registries to null.
                    if (timerManager != null) {
                        timerManager.removeTimer(placeId);
                    }
                    if (adManager != null) {
                        adManager.removeAdManagerInterface(placeId);
                    }
                }

                @Override
                public void onTimeOut() {
                    // A splash timeout is reported to the view as a dismissal, not a failure, so
                    // the caller just moves past the splash screen. The timer and manager are then
                    // released.
                    if (isAttachView()) {
                        AdLog.i("AdTest", placeId + "_获取闪屏广告失败: 超时");
                        AdLog.i("AdTest", "1、头条闪屏第2次拉取回调很慢，基本无效");
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        AdLog.e("BbAd", "loadSplashAd_getAdManagerInterfaceFailed: " + placeId + "_超时");
                        AdPresenter.this.onAdAnalyse(0, "failed", 1, 0, "超时（请求后）");
                        adView.get().onAdDismiss(placeId);
                        releaseAdManagerInterface(false);
                    }
                }
            });
            // The timer is started with no fill config and then registered. onAdShow and
            // onAdFailed find it by place id to pause it or to trigger a retry.
            splashTimer.startTimer(null);
            timerManager.putTimer(placeId, splashTimer);
        } else {
            AdLog.i("AdTest", placeId + "_" + "没有闪屏广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadSplashAd_getAdConfigFailed: " + placeId + "_没有闪屏广告数据");
            onAdAnalyse(0, "failed", 1, 0, "无数据（位置）");
            // Without a stored place row, the failure goes through getAdConfigFailed, the same
            // callback used when the whole configuration fetch fails, and no timer is created.
            adView.get().getAdConfigFailed("没有闪屏广告数据");
        }
    }

    /**
     * Runs each time the splash timer asks for a manager. Each call removes the previous manager
     * and picks the fill again through getAdFillBean, which uses the parameter's failure list to
     * avoid fills that already failed.
     */
    private void initSplashAdManagerInterface(AdParamBean adParam) {
        int placeId = adParam.getPlaceId();
        adManager.removeAdManagerInterface(placeId);
        AdFillBean adFillBean = getAdFillBean(placeId, adParam);
        if (adFillBean != null) {
            adParam.setAdFillBean(adFillBean);
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType(), false);
            if (adManagerInterface != null) {
                // The splash background is applied from the parameter only after a manager exists,
                // so it is never set when there is no manager to show an ad over it.
                AdDataUtil.setSplashBackgroundResource(weakReferenceContext.get().getApplicationContext(), adParam);
                AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                adManager.putAdManagerInterface(placeId, adManagerInterface);
                adManagerInterface.init(weakReferenceContext.get(), AdPresenter.this, adParam);
            } else {
                AdLog.i("AdTest", placeId + "_" + "获取闪屏广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取闪屏广告失败");
                onAdAnalyse(0, "failed", 1, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取闪屏广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取闪屏广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "6、步步高家教机");
            AdLog.i("AdTest", "7、使用时长限制");
            AdLog.i("AdTest", "8、自有广告日期错误、已下载、已展示或点击");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initSplashAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取闪屏广告失败");
            onAdAnalyse(0, "failed", 1, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取闪屏广告失败");
        }
    }

    /**
     * 加载Banner广告
     */
    @Override
    public void loadBannerAd(final AdParamBean adParam) {
        // Banner loading needs a container view and stored place data. It replaces any earlier
        // timer for the place and hands the new BannerTimer to the view through onAdInit. The
        // actual manager is created later, when the timer's callback calls initAdManagerInterface.
        if (adParam.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        final int placeId = adParam.getPlaceId();
        timerManager.removeTimer(placeId);
        //数据库存在Banner位置数据，才能开启计时器
        AdPlaceBean placeBean = AdDataUtil.queryAdPlaceBean(weakReferenceContext.get().getApplicationContext(), placeId);
        if (placeBean != null) {
            // bannerFill is final because the timer callback captures it. The same parsed object
            // also gets its total time set below and supplies the background list in
            // initBannerAdManagerInterface.
            final AdFillBannerBean bannerFill = AdDataUtil.getBannerFillConfig(placeBean.getFillConfig());
            if (bannerFill == null) {
                AdLog.i("AdTest", placeId + "_" + "banner广告投放配置错误: 无数据/展示时间<=0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadBannerAd_getAdManagerInterfaceFailed: " + placeId + "_banner广告投放配置错误");
                onAdAnalyse(placeId, "failed", 2, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(adParam.getPlaceId(), "banner广告投放配置错误");
                return;
            }
            BannerTimer bannerTimer = new BannerTimer(weakReferenceContext.get().getApplicationContext(), adParam, new TimerCallbackInterface() {
                @Override
                public void initAdManagerInterface(AdParamBean adParamBean) {
                    if (isAttachView()) {
                        List<AdLoadFailedBean> loadFailedBeanList = adParam.getLoadFailedBeanList();
                        // Up to 3 recorded failures are allowed before banner retries stop. At 3
                        // or more, or with a null list, nothing happens: no manager is created and
                        // the view is not notified here.
                        if (loadFailedBeanList != null && 3 > loadFailedBeanList.size()) {
                            initBannerAdManagerInterface(adParam, bannerFill);
                        }
                    }
                }

                @Override
                public void preload(int placeID) {
                }

                @Override
                public void releaseAdManagerInterface(boolean needInit) {
                    // Unlike the splash version, this release leaves the timer running. When
                    // needInit is true it at once asks for a new manager through the same retry
                    // path, which still applies the failure cap.
                    if (adManager != null) {
                        adManager.removeAdManagerInterface(placeId);
                    }
                    if (needInit) {
                        initAdManagerInterface(null);
                    }
                }

                @Override
                public void onTimeOut() {
                }
            });
            // The banner's total time is the larger of two values: the smallest usage duration
            // among the place's fills and the place's own usage duration. Example: fills with 3
            // and 5 and a place value of 10 give max(3, 10) = 10.
            int time = getAdFillTotalTime(placeBean);
            if (time > placeBean.getUseDuration()) {
                bannerFill.setTotalTime(time);
            } else {
                bannerFill.setTotalTime(placeBean.getUseDuration());
            }
            bannerTimer.startTimer(bannerFill);
            timerManager.putTimer(placeId, bannerTimer);

            AdLog.e("BbAd", placeId + "_" + "loadBannerAd_onAdInit");
            // The view receives the timer, not a manager, because for banners a manager does not
            // exist until the timer triggers the first initAdManagerInterface.
            adView.get().onAdInit(placeId, bannerTimer);
        } else {
            AdLog.i("AdTest", placeId + "_" + "没有banner广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadBannerAd_getAdConfigFailed: " + placeId + "_没有banner广告数据");
            onAdAnalyse(placeId, "failed", 2, 0, "无数据（位置）");
            adView.get().getAdConfigFailed("没有banner广告数据");
        }
    }

    /**
     * Builds one banner manager. First it fixes the fill size and the banner width, then it
     * registers and initialises the manager, and finally it picks a second, tail fill for the
     * first id in placeIds.
     */
    private void initBannerAdManagerInterface(final AdParamBean adParam, AdFillBannerBean bannerFill) {
        int placeId = adParam.getPlaceId();
        adManager.removeAdManagerInterface(placeId);
        AdFillBean adFillBean = getAdFillBean(placeId, adParam);
        if (adFillBean != null) {
            // The width is recomputed from the height only when the fill has a size and a fill ad
            // type of 1; other unknown sizes use 20/3. Integer division truncates: a height of 90
            // gives 600 for "20*3" and 390 for "13*3", and a height of 91 gives 606.
            if (adFillBean.getFillSize() != null) {
                if (adFillBean.getFillAdType() == 1) {
                    switch (adFillBean.getFillSize()) {
                        case "20*3":
                            adParam.setWidth(adParam.getHeight() * 20 / 3);
                            break;
                        case "13*3":
                            adParam.setWidth(adParam.getHeight() * 13 / 3);
                            break;
                        default:
                            adParam.setWidth(adParam.getHeight() * 20 / 3);
                            break;
                    }
                } else {
                    // For any other fill ad type, or a missing size, the size is set to "20*3" and
                    // the width is left alone. setTailAdFillBean later copies this size as the
                    // connect ratio.
                    adFillBean.setFillSize("20*3");
                }
            } else {
                adFillBean.setFillSize("20*3");
            }
            adParam.setAdFillBean(adFillBean);
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType(), false);
            if (adManagerInterface != null) {
                // The background list comes from the place-level banner config parsed in
                // loadBannerAd, not from the chosen fill.
                AdDataUtil.setBannerBackgroundResource(weakReferenceContext.get().getApplicationContext(), adParam, bannerFill.getBgInfoList());
                AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                adView.get().getAdManagerInterfaceSuccess(adParam.getPlaceId(), adManagerInterface);
                adManager.putAdManagerInterface(placeId, adManagerInterface);
                adManagerInterface.init(weakReferenceContext.get(), AdPresenter.this, adParam);
                // The tail fill is chosen after init has started. A tail fill that is not found
                // leaves the parameter's tail fill unchanged.
                setTailAdFillBean(adFillBean, adParam);
            } else {
                AdLog.i("AdTest", placeId + "_" + "获取banner广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取banner广告失败");
                onAdAnalyse(placeId, "failed", 2, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(adParam.getPlaceId(), "获取banner广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取banner广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "6、步步高家教机");
            AdLog.i("AdTest", "7、使用时长限制");
            AdLog.i("AdTest", "8、自有广告日期错误、已下载、已展示或点击");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initBannerAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取banner广告失败");
            onAdAnalyse(placeId, "failed", 2, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(adParam.getPlaceId(), "获取banner广告失败");
        }
    }

    /**
     * Picks a second fill for the first id in placeIds, using a fresh parameter from Builder
     * defaults that describes a connect request. In getAdFillBean, connect type 2 with the "20*3"
     * ratio rejects "13*3" fills. A non-zero last platform switches on the screen-ratio filter and
     * the switchType filter.
     */
    private void setTailAdFillBean(AdFillBean adFillBean, AdParamBean adParam) {
        AdParamBean adParamBean = new AdParamBean.Builder().build();
        adParamBean.setConnectType(2);
        adParamBean.setConnectRatio(adFillBean.getFillSize());
        adParamBean.setLastPlatform(adFillBean.getFillCompanyID());
        adParamBean.setScreenRatio(adParam.getScreenRatio());
        // Nothing is done when placeIds is null or empty. The fresh parameter carries no failure
        // list from the original, so fills that failed on the main place are not excluded here.
        if (adParam.getPlaceIds() != null && adParam.getPlaceIds().length != 0) {
            AdFillBean adFill = getAdFillBean(adParam.getPlaceIds()[0], adParamBean);
            if (adFill != null) {
                adParam.setTailAdFillBean(adFill);
            }
        }
    }

    /**
     * 加载插屏广告
     */
    @Override
    public void loadInterstitialAd(final AdParamBean adParam) {
        // Interstitial loading needs a container view and exactly two place ids. When either check
        // fails, ExceptionUtil is called with the matching error before any timer or database
        // work.
        if (adParam.getAdContainerView() == null) {
            ExceptionUtil.throwAdContainerViewNull();
        }
        final int[] placeIds = adParam.getPlaceIds();
        if (placeIds == null || 2 != placeIds.length) {
            ExceptionUtil.throwPlaceIdsNull();
        }
        final int placeId = adParam.getPlaceId();
        AdPlaceBean placeBean = null;
        //数据库存在插屏位置数据，才能开启计时器
        for (int placeID : placeIds) {
            // Timers are removed only for the ids the loop visits. When the first id has a stored
            // place row the loop breaks, and the second id's old timer stays until putTimer below
            // replaces it.
            timerManager.removeTimer(placeID);
            placeBean = AdDataUtil.queryAdPlaceBean(weakReferenceContext.get().getApplicationContext(), placeID);
            if (placeBean != null) {
                break;
            }
        }
        if (placeBean != null) {
            // The config is parsed with the argument 7 here, while
            // initInterstitialAdManagerInterface passes 0 to the same parser. When parsing returns
            // null the load stops with getAdManagerInterfaceFailed.
            final AdFillInterstitialBean fillBean = AdDataUtil.getInterstitialFillConfig(placeBean.getFillConfig(), 7);
            if (fillBean == null) {
                AdLog.i("AdTest", placeId + "_" + "贴片广告投放配置错误: 无数据");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "loadInterstitialAd_getAdManagerInterfaceFailed: " + placeBean.getPlaceID() + "_插屏广告投放配置错误");
                onAdAnalyse(placeId, "failed", 3, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(adParam.getPlaceId(), "插屏广告投放配置错误");
                return;
            }
            //开启计时器
            InterstitialTimer interstitialTimer = new InterstitialTimer(weakReferenceContext.get().getApplicationContext(), placeId, new TimerCallbackInterface() {
                @Override
                public void initAdManagerInterface(AdParamBean adParamBean) {
                    // If the settings flag shows that the app was closed while an interstitial was
                    // showing, the flag is cleared and this one attempt is reported as failed.
                    // That failure goes through onAdFailed, which for an interstitial timer starts
                    // the interval timer, so the next attempt loads normally.
                    if (BbAd.Setting.getDefault(weakReferenceContext.get().getApplicationContext()).isDestroyedOnInterstitialAdShowing()) {
                        BbAd.Setting.getDefault(weakReferenceContext.get().getApplicationContext()).setDestroyedOnInterstitialAdShowing(false);
                        AdLog.e("BbAd", placeId + "_" + "destroyedOnInterstitialAdShowing");
                        AdLog.i("AdTest", placeId + "_" + "获取贴片广告失败: 贴片广告展示时退出，下次进入第一次不展示");
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        AdPresenter.this.onAdFailed(adParamBean.getPlaceId());
                    } else {
                        if (isAttachView()) {
                            // Uses the parameter passed in by the timer, not the captured adParam,
                            // so the place id the timer supplies decides which place is loaded.
                            initInterstitialAdManagerInterface(adParamBean);
                        }
                    }
                }

                @Override
                public void preload(int placeID) {
                    if (isAttachView()) {
                        // Preloading happens only when the place config sets isPreloading to 1.
                        // setPlaceId overwrites the captured adParam's place id, so later reads of
                        // adParam.getPlaceId() see the preload id.
                        if (1 == fillBean.getIsPreloading()) {
                            adParam.setPlaceId(placeID);
                            initPreloadInterstitialAdManagerInterface(adParam);
                        } else {
                            AdLog.i("AdTest", placeID + "_预加载贴片广告失败: 配置");
                            AdLog.i("AdTest", "1、未开启预加载");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                        }
                    }
                }

                @Override
                public void releaseAdManagerInterface(boolean needInit) {
                    // Both place ids share the timer, so release removes the managers for both.
                    // Without this, a manager registered under either id would be left behind.
                    for (int placeID : placeIds) {
                        if (adManager != null) {
                            adManager.removeAdManagerInterface(placeID);
                        }
                    }
                }

                @Override
                public void onTimeOut() {
                    AdPresenter.this.onAdTimeOut(placeId);
                }
            });
            // Same total-time rule as banners: the larger of the smallest fill usage duration and
            // the place's usage duration is set on the fill config before the timer starts.
            int time = getAdFillTotalTime(placeBean);
            if (time > placeBean.getUseDuration()) {
                fillBean.setTotalTime(time);
            } else {
                fillBean.setTotalTime(placeBean.getUseDuration());
            }
            interstitialTimer.startTimer(fillBean);
            // Registering the same timer under both ids lets callbacks for either id, such as
            // onAdDismiss and onAdFailed, find it and start the interval timer.
            for (int placeID : placeIds) {
                timerManager.putTimer(placeID, interstitialTimer);
            }
            AdLog.e("BbAd", placeId + "_" + "loadInterstitialAd_onAdInit");
            adView.get().onAdInit(placeId, interstitialTimer);
        } else {
            AdLog.i("AdTest", placeId + "_" + "没有贴片广告数据: 位置");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "loadInterstitialAd_getAdConfigFailed: " + placeId + "_没有插屏广告数据");
            onAdAnalyse(placeId, "failed", 3, 0, "无数据（位置）");
            adView.get().getAdConfigFailed("没有插屏广告数据");
        }
    }


    /**
     * Prefers a fill stored earlier by the preload path. A preload entry without a fill, or no
     * entry at all, falls back to normal filtering through getAdFillBean.
     */
    private void initInterstitialAdManagerInterface(AdParamBean adParam) {
        final int placeId = adParam.getPlaceId();
        AdLog.e("BbAd", "initInterstitialAdManagerInterface: " + placeId);
        adManager.removeAdManagerInterface(placeId);
        AdFillBean adFillBean = null;
        AdPreloadBean adPreloadBean = AdPreloadHelper.getDefault().getAdPreloadBean(placeId);
        if (adPreloadBean != null) {//预加载广告
            if (adPreloadBean.getAdFillBean() == null) {//无预加载填充
                adFillBean = getAdFillBean(placeId, adParam);
            } else {//有预加载填充
                adFillBean = adPreloadBean.getAdFillBean();
            }
        } else {//无预加载广告
            adFillBean = getAdFillBean(placeId, adParam);
        }
        if (adFillBean != null) {
            int placeType = adFillBean.getFillAdType();
            // The local named placeType holds the fill ad type. A fill is accepted when that value
            // is 7, or when its config parses through getInterstitialFillConfig with 0; otherwise
            // the view gets a config error.
            if (7 == placeType || AdDataUtil.getInterstitialFillConfig(adFillBean.getFillConfig(), 0) != null) {
                adParam.setAdFillBean(adFillBean);
                AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), placeType, false);
                if (adManagerInterface != null) {
                    AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                    adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                    adManager.putAdManagerInterface(placeId, adManagerInterface);
                    adManagerInterface.init(weakReferenceContext.get(), AdPresenter.this, adParam);
                } else {
                    AdLog.i("AdTest", placeId + "_" + "获取贴片广告失败: ");
                    AdLog.i("AdTest", "1、广告商或广告类型不存在");
                    AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                    AdLog.i("AdTest", "------------------------------------------------------------");
                    AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取插屏广告失败");
                    onAdAnalyse(placeId, "failed", 3, 0, "广告类型不存在");
                    adView.get().getAdManagerInterfaceFailed(placeId, "获取插屏广告失败");
                }
            } else {
                AdLog.i("AdTest", placeId + "_" + "贴片广告投放配置错误: 无数据/展示时间 <= 0");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_插屏广告投放配置错误");
                onAdAnalyse(placeId, "failed", 3, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(adParam.getPlaceId(), "插屏广告投放配置错误");
            }
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取贴片广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "6、步步高家教机");
            AdLog.i("AdTest", "7、使用时长限制");
            AdLog.i("AdTest", "8、自有广告日期错误、已下载、已展示或点击");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + placeId + "_获取插屏广告失败");
            onAdAnalyse(placeId, "failed", 3, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取插屏广告失败");
        }
    }

    /**
     * Preloads a manager for another place without telling the view about success or failure. It
     * returns at once when a preload entry already exists for the id, so repeated preload
     * callbacks do not start a second manager.
     */
    private void initPreloadInterstitialAdManagerInterface(AdParamBean adParam) {
        int preloadPlaceId = adParam.getPlaceId();
        AdLog.e("BbAd", "initPreloadInterstitialAdManagerInterface: " + preloadPlaceId);
        AdPreloadBean adPreloadBean = AdPreloadHelper.getDefault().getAdPreloadBean(preloadPlaceId);
        if (adPreloadBean != null) {//预加载广告
            AdLog.i("AdTest", preloadPlaceId + "_" + "预加载贴片广告已存在");
            AdLog.i("AdTest", "------------------------------------------------------------");
            return;
        }
        adManager.removeAdManagerInterface(preloadPlaceId);
        AdFillBean adFillBean = getAdFillBean(preloadPlaceId, adParam);
        if (adFillBean != null) {
            adParam.setAdFillBean(adFillBean);
            // The last argument is true here and false in every other call to
            // getAdManagerInterface in this class. The resulting manager is registered under the
            // preload id so that release and detach clear it.
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType(), true);
            if (adManagerInterface != null) {
                AdLog.e("BbAd", "initPreloadInterstitialAdManagerInterface_getAdManagerInterfaceSuccess: " + preloadPlaceId + "_" + adManagerInterface.getClass());
                adManager.putAdManagerInterface(preloadPlaceId, adManagerInterface);
                adManagerInterface.init(weakReferenceContext.get(), AdPresenter.this, adParam);
            } else {
                AdLog.i("AdTest", preloadPlaceId + "_" + "预加载贴片广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initPreloadInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + preloadPlaceId + "_预加载插屏广告失败");
                onAdAnalyse(preloadPlaceId, "failed", 3, 0, "广告类型不存在");
            }
        } else {
            AdLog.i("AdTest", preloadPlaceId + "_" + "预加载贴片广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "4、会员无广告");
            AdLog.i("AdTest", "5、没有权限");
            AdLog.i("AdTest", "6、使用时长限制/延迟时间");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initPreloadInterstitialAdManagerInterface_getAdManagerInterfaceFailed: " + preloadPlaceId + "_预加载插屏广告失败");
            onAdAnalyse(preloadPlaceId, "failed", 3, 0, "无数据（填充）");
        }
    }

    /**
     * 加载唤醒广告
     */
    @Override
    public void initWakeAd(AdParamBean adParam) {
        // Wake ads run like native ads without a caller-supplied fill: each call filters for a
        // fill, validates its config with the splash parser, and starts a manager. No timer is
        // involved.
        int placeId = adParam.getPlaceId();
        AdFillBean adFillBean = getAdFillBean(placeId, adParam);
        if (adFillBean != null) {
            if (AdDataUtil.getSplashFillConfig(adFillBean.getFillConfig()) == null) {
                AdLog.i("AdTest", placeId + "_" + "唤醒广告投放配置错误");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initWakeAd_getAdManagerInterfaceFailed: " + placeId + "_唤醒广告投放配置错误");
                onAdAnalyse(0, "failed", 0, 0, "无数据（配置）");
                adView.get().getAdManagerInterfaceFailed(placeId, "唤醒广告投放配置错误");
                return;
            }
            adParam.setAdFillBean(adFillBean);
            AdManagerInterface adManagerInterface = CommonUtil.getAdManagerInterface(adFillBean.getPlaceType(), adFillBean.getFillCompanyID(), adFillBean.getFillAdType(), false);
            if (adManagerInterface != null) {
                AdLog.e("BbAd", "initWakeAd_getAdManagerInterfaceSuccess: " + placeId + "_" + adManagerInterface.getClass());
                adView.get().getAdManagerInterfaceSuccess(placeId, adManagerInterface);
                adManager.putAdManagerInterface(placeId, adManagerInterface);
                adManagerInterface.init(weakReferenceContext.get(), this, adParam);
            } else {
                AdLog.i("AdTest", placeId + "_" + "获取唤醒广告失败: ");
                AdLog.i("AdTest", "1、广告商或广告类型不存在");
                AdLog.i("AdTest", "2、主工程未接入该广告商或广告类型");
                AdLog.i("AdTest", "------------------------------------------------------------");
                AdLog.e("BbAd", "initWakeAd_getAdManagerInterfaceFailed: " + placeId + "_获取唤醒广告失败");
                onAdAnalyse(0, "failed", 0, 0, "广告类型不存在");
                adView.get().getAdManagerInterfaceFailed(placeId, "获取唤醒广告失败");
            }
        } else {
            AdLog.i("AdTest", placeId + "_" + "获取唤醒广告失败: 填充");
            AdLog.i("AdTest", "1、无广告信息（广告位置ID不正确、广告位置关闭、广告开关的版本不正确）");
            AdLog.i("AdTest", "2、投放配置不正确（受注册/访问天数限制，一般为新注册手机）");
            AdLog.i("AdTest", "3、广告配置不正确（无填充/投放权重<=0/网络受限制（包括无网络）/渠道受限制/版本不正确）");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.e("BbAd", "initWakeAd_getAdManagerInterfaceFailed: " + placeId + "_获取唤醒广告失败");
            onAdAnalyse(0, "failed", 0, 0, "无数据（填充）");
            adView.get().getAdManagerInterfaceFailed(placeId, "获取唤醒广告失败");
        }
    }

    /**
     * 加载广告成功
     *
     * @param adBeanList
     */
    @Override
    public void onAdLoad(List<AdBean> adBeanList) {
        // Loaded ad data is passed to the view unchanged, and only while the view is still
        // attached.
        if (isAttachView()) {
            adView.get().onAdLoad(adBeanList);
        }
    }

    /**
     * 显示
     *
     * @param placeId
     */
    @Override
    public void onAdShow(int placeId) {
        // A splash timer is paused while its ad is on screen, so display time does not count
        // toward the splash timeout. Other timer kinds keep running.
        if (isAttachView()) {
            TimerManagerInterface timerManagerInterface = timerManager.getTimer(placeId);
            if (timerManagerInterface != null) {
                switch (timerManagerInterface.getPlace()) {
                    //闪屏广告
                    case AdConstant.PLACE.SPLASH://展示的时候暂停计时
                        timerManagerInterface.stopTimer();
                        break;
                }
            }
            adView.get().onAdShow(placeId);
        }
    }

    /**
     * 显示
     *
     * @param placeId
     * @param adParam
     */
    @Override
    public void onAdShow(int placeId, AdParamBean adParam) {
        // This overload forwards the parameter object with the place id and does not touch any
        // timer.
        if (isAttachView()) {
            adView.get().onAdShow(placeId, adParam);
        }
    }

    /**
     * 关闭
     *
     * @param placeId
     */
    @Override
    public void onAdDismiss(int placeId) {
        // Closing an interstitial starts its interval timer. Other placements only forward the
        // dismissal.
        if (isAttachView()) {
            TimerManagerInterface timerManagerInterface = timerManager.getTimer(placeId);
            if (timerManagerInterface != null) {
                switch (timerManagerInterface.getPlace()) {
                    case AdConstant.PLACE.INTERSTITIAL://关闭插屏时开启间隔计时
                        timerManagerInterface.runIntervalTimer();
                        break;
                }
            }
            adView.get().onAdDismiss(placeId);
        }
    }

    /**
     * 失败
     *
     * @param placeId
     */
    @Override
    public void onAdFailed(int placeId) {
        // For splash places the view is not told of the failure here. The timer is asked for a new
        // manager instead, and the failure-count check in loadSplashAd's callback is where the
        // view's onAdFailed is called for splash. Banner failures retry and are reported;
        // interstitial failures start the interval timer and are reported.
        if (isAttachView()) {
            boolean skipFailReport = false;
            TimerManagerInterface timerManagerInterface = timerManager.getTimer(placeId);
            if (timerManagerInterface != null) {
                switch (timerManagerInterface.getPlace()) {
                    case AdConstant.PLACE.SPLASH:
                        skipFailReport = true;
                        timerManagerInterface.initAdManagerInterface(null);
                        break;
                    case AdConstant.PLACE.BANNER:
                        timerManagerInterface.initAdManagerInterface(null);
                        break;
                    case AdConstant.PLACE.INTERSTITIAL:
                        timerManagerInterface.runIntervalTimer();
                        break;
                }
            }
            if (!skipFailReport) {
                adView.get().onAdFailed(placeId);
            }
        }
    }

    /**
     * 点击
     *
     * @param placeId
     * @param type
     * @param url
     */
    @Override
    public void onAdClick(int placeId, int type, String url) {
        if (isAttachView()) {
            adView.get().onAdClick(placeId, type, url);
        }
    }

    /**
     * 广告时间结束
     *
     * @param placeId
     */
    @Override
    public void onAdTimeOut(int placeId) {
        if (isAttachView()) {
            adView.get().onAdTimeOut(placeId);
        }
    }

    /**
     * 数据上传
     *
     * @param placeId
     * @param status  展示状态
     * @param type    类型
     * @param company 第三方公司
     * @param error   错误信息
     */
    @Override
    public void onAdAnalyse(int placeId, String status, int type, int company, String error) {
        // The company code is turned into a platform name by getPlatformName before it reaches the
        // view. With no view attached the report is dropped.
        if (isAttachView()) {
            adView.get().onAdAnalyse(placeId, status, type, getPlatformName(company), error);
        }
    }

    /**
     * 数据上传
     *
     * @param url     地址
     * @param type    类型
     * @param company 第三方公司
     * @param e       错误信息
     */
    @Override
    public void onAdAnalyse(String url, int type, int company, Throwable e) {
        // Same as the other overload, but carries a URL and a Throwable instead of a status and
        // message.
        if (isAttachView()) {
            adView.get().onAdAnalyse(url, type, getPlatformName(company), e);
        }
    }

    /**
     * 账号点击
     *
     * @param placeId 广告位置ID
     */
    @Override
    public void onAccountClick(int placeId, String requestId) {
        if (isAttachView()) {
            adView.get().onAccountClick(placeId, requestId);
        }
    }

    /**
     * 账号View解绑
     */
    @Override
    public void onAccountDetachView() {
        // Releases every timer and manager even when the view is gone. The fields are not set to
        // null, unlike in detachView, so later load calls still find both registries.
        if (isAttachView()) {
            adView.get().onAccountDetachView();
        }
        //清除所有计时器和广告
        timerManager.release();
        adManager.release();
    }

    /**
     * 显示dialog
     *
     * @param dialog
     */
    @Override
    public void onDialogShow(Dialog dialog) {
        if (isAttachView()) {
            adView.get().onDialogShow(dialog);
        }
    }

    /**
     * 是否已绑定View
     *
     * @return true
     */
    private boolean isAttachView() {
        // True only while the weak reference field exists and its view has not been collected.
        // detachView sets the field to null, which makes every forward after that a no-op.
        return adView != null && adView.get() != null;
    }

    /**
     * 清除所有
     */
    @Override
    public void detachView() {
        // Sets all three fields to null after releasing them. This is why the timer callbacks
        // check timerManager and adManager for null before using them.
        if (this.adView != null) {
            this.adView.clear();
            this.adView = null;
        }
        if (this.timerManager != null) {
            timerManager.release();
            this.timerManager = null;
        }
        if (this.adManager != null) {
            adManager.release();
            this.adManager = null;
        }
    }

    /**
     * 过滤数据
     *
     * @return
     */
    private AdFillBean getAdFillBean(int placeId, AdParamBean adParam) {
        //1、获取当前广告位置的所有填充数据
        AdPlaceBean adPlaceBean = AdDataUtil.queryAdPlaceBean(weakReferenceContext.get().getApplicationContext(), placeId);
        // Without a stored place row there is nothing to choose from and null is returned. Callers
        // treat null as the "no fill" failure.
        if (adPlaceBean != null) {
            List<AdLoadFailedBean> adLoadFailedBeanList = adParam.getLoadFailedBeanList();
            int lastPlatform = adParam.getLastPlatform();
            float screenRatio = adParam.getScreenRatio();
            AdFillBean adFillBean;
            AdFillBean adFillBeanTemp;
            boolean hasAllPermissions = true;
            int fillCompanyID = 0;
            // needPermission is read from isNotNeedPermission. When it is true, the first platform
            // case checks only phone state and coarse location; when it is false, external storage
            // is also required.
            boolean needPermission = adParam.isNotNeedPermission();
            List<AdFillBean> adFillBeanList = adPlaceBean.getAdFillInfo();
            // count is the list size before anything is removed. The failed-fill rule below
            // compares failCount with count - 1 so that the last candidate is kept.
            int count = adFillBeanList.size();
            int failCount = 0;
            int fillCount = 0;
            List<AdFillBean> tempFillBeanList = new ArrayList<>();
            // Fills are removed in place through the iterator from the list returned by
            // getAdFillInfo. The filters run in order, and a fill removed by one filter skips the
            // rest.
            for (Iterator<AdFillBean> it = adFillBeanList.iterator(); it.hasNext(); ) {
                AdFillBean temp = it.next();
                //2、过滤没有权限的情况
                int permissionFailCount = failCount;
                fillCompanyID = temp.getFillCompanyID();
                // Each listed platform requires its own set of runtime permissions, and a missing
                // one removes the fill and marks the result for a "no permission" report.
                // Platforms not listed here need no permissions.
                switch (fillCompanyID) {
                    case AdConstant.PLATFORM.BAIDU:
                        if (needPermission) {
                            if (!PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ||
                                    !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                failCount++;
                                it.remove();
                                hasAllPermissions = false;
                            }
                        } else {
                            if (!PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ||
                                    !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                    !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                failCount++;
                                it.remove();
                                hasAllPermissions = false;
                            }
                        }
                        break;
                    case AdConstant.PLATFORM.GDT:
                        if (!PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ||
                                !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            failCount++;
                            it.remove();
                            hasAllPermissions = false;
                        }
                        break;
                    case AdConstant.PLATFORM.TT:
                    case AdConstant.PLATFORM.ZHAOCAI:
                        if (!PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ||
                                !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                !PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            failCount++;
                            it.remove();
                            hasAllPermissions = false;
                        }
                        break;
                    case AdConstant.PLATFORM.DANGEBEI:
                        if (!PermissionUtil.checkPermission(weakReferenceContext.get().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            failCount++;
                            it.remove();
                            hasAllPermissions = false;
                        }
                        break;
                }
                if (failCount == permissionFailCount) {//有权限的情况下才判断
                    //3、再判断失败次数的限制和设备是否是家教机（家教机跳过百度广告）
                    int lastFailCount = failCount;
                    // fillCount is raised here and lowered again only for the device and network
                    // rejections. It therefore counts fills that reached the usage-time check, and
                    // isReachTotalTime uses it only to log once, when it is 1.
                    fillCount = fillCount + 1;
                    int placeType = temp.getPlaceType();
                    int fillAdType = temp.getFillAdType();
                    int fillStyle = temp.getFillStyle();
                    // When PhoneUtil.isTutoringMachine is true, fills from this platform are
                    // skipped.
                    if (AdConstant.PLATFORM.BAIDU == fillCompanyID && PhoneUtil.isTutoringMachine()) {//百度广告&& 家教机
                        failCount = failCount + 1;
                        fillCount = fillCount - 1;
                        it.remove();
                    } else if (!isNetAvailable(temp.getFillNet())) {//判断网络状态不符合
                        failCount = failCount + 1;
                        fillCount = fillCount - 1;
                        it.remove();
                    } else if (!isReachTotalTime(placeId, adPlaceBean.getUseDuration(), temp.getFillUseDuration(), fillCount)) {//判断三方总使用时间
                        it.remove();
                        failCount = failCount + 1;
                    } else if (isDateExpiredOrDownloaded(fillCompanyID, temp)) {//判断自有广告的日期是否过期
                        it.remove();
                        failCount = failCount + 1;
                    } else if (adParam.getConnectType() == 2 && "20*3".equals(adParam.getConnectRatio()) && "13*3".equals(temp.getFillSize())) {//拼接请求时不填充13*3尺寸
                        it.remove();
                        failCount = failCount + 1;
                    } else {
                        // A last platform of 0 means a normal request; any other value means a
                        // connect request from setTailAdFillBean, which gets the screen-ratio and
                        // switchType filters instead of the failed-fill rule.
                        switch (lastPlatform) {
                            case 0:
                                //已加载失败的填充不再选择（保留最后一个）
                                if ((1 == placeType || 2 == placeType) && failCount < count - 1 && adLoadFailedBeanList != null
                                        && !adLoadFailedBeanList.isEmpty()
                                        && adLoadFailedBeanList.contains(new AdLoadFailedBean(fillCompanyID, fillAdType, fillStyle))) {
                                    // A fill whose company, ad type and style match a recorded
                                    // failure is dropped, but only for place types 1 or 2 and only
                                    // while failCount < count - 1. Example: with 3 fills and 2
                                    // already removed, a third fill is kept even if it failed
                                    // before.
                                    failCount = failCount + 1;
                                    it.remove();
                                }
                                break;
                            default:
                                //过滤小于16:9的手机屏幕
                                if (screenRatio < 1.7777778F &&
                                        "1".equals(AppUtils.checkPhoneType(weakReferenceContext.get()))) {
                                    // The threshold 1.7777778 is 16/9. Screens narrower than that
                                    // are skipped only when AppUtils.checkPhoneType returns "1".
                                    failCount = failCount + 1;
                                    it.remove();
                                } else {//展示兼容/平台互斥
                                    // Gson parses the fill config as AdFillNativeBean. switchType
                                    // 2 drops a fill from the same platform as the previous one, 3
                                    // keeps only that platform, and any other value keeps the
                                    // fill.
                                    AdFillNativeBean nativeBean = new Gson().fromJson(temp.getFillConfig(), new TypeToken<AdFillNativeBean>() {
                                    }.getType());
                                    if (nativeBean != null) {
                                        switch (nativeBean.getSwitchType()) {
                                            case 2:
                                                if (lastPlatform == fillCompanyID) {
                                                    failCount = failCount + 1;
                                                    it.remove();
                                                }
                                                break;
                                            case 3:
                                                if (lastPlatform != fillCompanyID) {
                                                    failCount = failCount + 1;
                                                    it.remove();
                                                }
                                                break;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    //自有广告日期错误、已下载、已展示或点击（本地拦截，不需要请求）
                    if (failCount == lastFailCount && 1000 == fillCompanyID) {
                        AdDataUtil.setOwnAdOpenType(weakReferenceContext.get().getApplicationContext(), temp);
                        adFillBeanTemp = (AdFillBean) temp.clone();
                        List<AdInfoBean> adInfoBeanList = temp.getAdInfo();
                        List<AdInfoBean> adInfoBeanListCopy = new ArrayList<>(adInfoBeanList);
                        adFillBeanTemp.setAdInfo(adInfoBeanListCopy);
                        tempFillBeanList.add(adFillBeanTemp);
                        // Two more checks may remove the original fill: the ad info left after the
                        // shown-or-clicked filter must be non-empty, and
                        // AdDataUtil.isOwnAdCanOpenAppAndRemoveAdInfoBean must return true for it.
                        adInfoBeanListCopy = AdDataUtil.getAdInfoBeanListOnIsShowOrClick(weakReferenceContext.get().getApplicationContext(), temp);
                        if (adInfoBeanListCopy == null || adInfoBeanListCopy.isEmpty()) {
                            failCount = failCount + 1;
                            it.remove();
                        } else if (!AdDataUtil.isOwnAdCanOpenAppAndRemoveAdInfoBean(adInfoBeanListCopy)) {
                            failCount = failCount + 1;
                            it.remove();
                        }
                    }
                }
            }
            //匹配
            if (!hasAllPermissions) {
                // A single report covers every permission failure. The platform name comes from
                // fillCompanyID, which at this point holds the company of the last fill in the
                // loop.
                onAdAnalyse(placeId, "failed", adPlaceBean.getPlaceType(), 0, getPlatformName(fillCompanyID) + "_没有权限");
            }
            //选择填充
            if (adFillBeanList.isEmpty() && !tempFillBeanList.isEmpty()) {
                adFillBeanList = tempFillBeanList;
            }
            if (!adFillBeanList.isEmpty()) {
                //进行排序
                Collections.sort(adFillBeanList, new FillComparator());
                if (adFillBeanList.get(0).getFillLevel() == 0) {//是否有优先绝对填充
                    adFillBean = getAdFillBeanByWeight(adFillBeanList);
                } else {//当前处于优先填充状态
                    // With levels present, the first levelled fill that is marked repairable or
                    // already recorded wins. If none qualifies, a weighted draw runs over the
                    // whole sorted list, zero-level fills included.
                    adFillBean = getAdFillBeanByLevel(adFillBeanList);
                    if (adFillBean == null) {//抓空时，权重一起进行
                        adFillBean = getAdFillBeanByWeight(adFillBeanList);
                    } else {
                        // A fill chosen by level is recorded with its place id, update hash and
                        // fill id, so queryAdFillRecordBean finds it on later selections.
                        AdFillRecordUtil.insertAdFillRecordBean(weakReferenceContext.get().getApplicationContext(), adFillBean.getPlaceID(),
                                adFillBean.getFillUpdateMd5(), adFillBean.getAdFillID());
                    }
                }
                return adFillBean;
            }
        }
        return null;
    }

    /**
     * The fill's network setting is a comma-separated list. Arrays.asList never returns null, so
     * the list check in the return line only matters when the list is empty. A fill passes when
     * the current network type appears in the list, or when isAuthorizedNetwork allows it.
     */
    private boolean isNetAvailable(String fillNet) {
        List<String> netList = Arrays.asList(fillNet.split(","));
        return netList != null && !netList.isEmpty() && (netList.contains(NetworkUtils.getNetworkType(weakReferenceContext.get().getApplicationContext())) || isAuthorizedNetwork(netList));
    }

    private boolean isAuthorizedNetwork(List<String> netList) {
        // The literal entry "9999" passes only on a traffic network, and only while a view is
        // attached and the view reports that network as authorized.
        return netList.contains("9999") && NetworkUtil.isTrafficNetwork(weakReferenceContext.get().getApplicationContext()) && isAttachView() && adView.get().isAuthorizedNetwork();
    }

    /**
     * 判断三方总使用时间
     *
     * @param lastFailCount
     * @return
     */
    private boolean isReachTotalTime(int placeId, int placeTotalTime, int thirdTotalTime, int lastFailCount) {
        //1、当前累计时间
        int useTime = 0;
        // Stored usage is the sum of the last and current totals from the settings. With no
        // settings bean it counts as 0.
        AdSettingBean adSettingBean = AdSettingUtil.getAdSettingBean(weakReferenceContext.get().getApplicationContext());
        if (adSettingBean != null) {
            useTime = adSettingBean.getLastTotalTime() + adSettingBean.getCurrentTotalTime();
        }
        //2、拉取时间
        int nowTime = ((int) ((System.currentTimeMillis() - BbAd.Setting.getDefault(weakReferenceContext.get().getApplicationContext()).getStartTime()) / 1000)) + 2;
        int totalTime = useTime + nowTime;
        if (1 == lastFailCount) {
            AdLog.i("AdTest", placeId + "_当前累计时间: " + useTime + " + " + nowTime + " = " + totalTime);
            AdLog.i("AdTest", "------------------------------------------------------------");
        }
        //3、判断时间
        return totalTime >= placeTotalTime * 60 && totalTime >= thirdTotalTime * 60;
    }

    /**
     * 自有广告日期错误、已下载、已展示或点击（本地拦截，不需要请求）
     */
    private boolean isDateExpiredOrDownloaded(int company, AdFillBean temp) {
        // Only company 1000 fills are checked. They count as expired or downloaded when AdDataUtil
        // returns no usable ad info; every other company returns false.
        if (1000 == company) {
            List<AdInfoBean> adInfoBeanList = AdDataUtil.getAdInfoBeanListOnIsDateExpiredOrDownloaded(weakReferenceContext.get().getApplicationContext(), temp);
            return adInfoBeanList == null || adInfoBeanList.isEmpty();
        }
        return false;
    }

    /**
     * 获取投放总时间（填充中最小的使用时长）
     *
     * @return
     */
    private int getAdFillTotalTime(AdPlaceBean placeBean) {
        // Returns the smallest fill usage duration of the place, or 0 when there are no fills.
        // Example: durations 5, 3 and 8 give 3.
        int time = 0;
        if (placeBean != null) {
            List<AdFillBean> adFillBeanList = placeBean.getAdFillInfo();
            if (adFillBeanList != null && !adFillBeanList.isEmpty()) {
                AdFillBean temp = adFillBeanList.get(0);
                time = temp.getFillUseDuration();
                for (int i = 1; i < adFillBeanList.size(); i++) {
                    temp = adFillBeanList.get(i);
                    if (time > temp.getFillUseDuration()) {
                        time = temp.getFillUseDuration();
                    }
                }
            }
        }
        return time;
    }

    /**
     * 等级
     *
     * @param list
     * @return
     */
    private AdFillBean getAdFillBeanByLevel(List<AdFillBean> list) {
        // Walks the sorted list and returns the first fill with a positive level that is marked
        // repairable or already has a fill record. Zero-level fills are never returned here.
        for (AdFillBean temp : list) {
            if (temp.getFillLevel() > 0) {
                if (1 == temp.getIsRepairCount()
                        || AdFillRecordUtil.queryAdFillRecordBean(weakReferenceContext.get().getApplicationContext(), temp.getPlaceID(), temp.getFillUpdateMd5(), temp.getAdFillID())) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * 权重
     *
     * @param list
     * @return
     */
    private AdFillBean getAdFillBeanByWeight(List<AdFillBean> list) {
        // Draws one fill with probability proportional to its weight. Example: weights 2 and 3
        // give a total of 5 and a draw from 0 to 4; 0 and 1 pick the first fill, 2 to 4 the
        // second.
        AdFillBean adFillBean = null;

        //获取总权重
        int total = 0;
        for (AdFillBean temp : list) {
            total = total + temp.getFillWeightValue();
        }

        //按权重随机选择
        int index = 0;
        // Math.random() is below 1, so the draw is always below the total. When the total is 0 the
        // draw is 0, no range contains it, and null is returned.
        int random = (int) (Math.random() * (double) total);
        for (AdFillBean temp : list) {
            if (index <= random && random < index + temp.getFillWeightValue()) {
                adFillBean = temp;
                break;
            }
            index += temp.getFillWeightValue();
        }

        return adFillBean;
    }

    /**
     * 排序
     */
    private class FillComparator implements Comparator {
        /**
         * A raw Comparator that casts both arguments to AdFillBean. The list passed to it holds
         * only AdFillBean entries.
         */
        @Override
        public int compare(Object o1, Object o2) {
            AdFillBean audio1 = (AdFillBean) o1;
            AdFillBean audio2 = (AdFillBean) o2;
            return compareFills(audio1, audio2);
        }

        /**
         * 比对
         *
         * @param fill1
         * @param fill2
         * @return -1 or 1
         */
        public int compareFills(AdFillBean fill1, AdFillBean fill2) {
            // Zero-level fills sort after non-zero ones, and among non-zero levels the smaller one
            // comes first. Equal levels never compare as equal: fill1 goes first when its
            // isRepairCount is 1, otherwise second.
            int fill1Level = fill1.getFillLevel();
            int fill2Level = fill2.getFillLevel();
            int repairCount1 = fill1.getIsRepairCount();

            if (fill1Level < fill2Level) {
                return fill1Level == 0 ? 1 : -1;
            } else if (fill1Level == fill2Level) {
                return 1 == repairCount1 ? -1 : 1;
            } else {
                return fill2Level == 0 ? -1 : 1;
            }
        }
    }

    /**
     * Maps a platform code to the short name sent with analytics. Codes without a case map to
     * "network".
     */
    private String getPlatformName(int company) {
        String platform = "network";
        switch (company) {
            case AdConstant.PLATFORM.OTHER:
                platform = "other";
                break;
            case AdConstant.PLATFORM.OWN:
                platform = "own";
                break;
            case AdConstant.PLATFORM.GDT:
                platform = "gdt";
                break;
            case AdConstant.PLATFORM.BAIDU:
                platform = "baidu";
                break;
            case AdConstant.PLATFORM.XM:
                platform = "xm";
                break;
            case AdConstant.PLATFORM.ZX:
                platform = "zx";
                break;
            case AdConstant.PLATFORM.MADHOUSE:
                platform = "madhouse";
                break;
            case AdConstant.PLATFORM.TT:
                platform = "tt";
                break;
            case AdConstant.PLATFORM.ZHAOCAI:
                platform = "zhaocai";
                break;
            case AdConstant.PLATFORM.DANGEBEI:
                platform = "dangbei";
                break;
            case AdConstant.PLATFORM.PEAR_WAKE:
                platform = "pear_wake";
                break;
        }
        return platform;
    }
}
