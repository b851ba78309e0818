/*
 * Shows a splash ad through the Dangbei SDK and reports what happens to an AdContract and the
 * counting utilities. init reads the fill settings from the AdParamBean, initialises the SDK and
 * opens a splash container with this object as its display listener. The SDK then calls back
 * onDisplaying, onTriggered, onSkipped, onFinished or onFailed, and each one forwards to the
 * contract and analytics; the ones that end the ad call release before they notify the contract.
 * resume starts a short RxJava countdown that dismisses the ad unless pause has set isOnPause, and
 * release stops that countdown and drops the container and listener references.
 */
package com.ralbetec.jalnoren.android.ad.dangbei;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dangbei.euthenia.manager.DangbeiAdManager;
import com.dangbei.euthenia.manager.OnAdDisplayListener;
import com.dangbei.euthenia.ui.IAdContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.bean.AdAnalyseBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLoadFailedBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.AdAnalyseUtil;
import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DangbeiSplashManager implements OnAdDisplayListener, AdManagerInterface {
    /**
     * A weak reference does not keep the context alive; each use calls get() and mostly goes on to
     * the application context.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private ViewGroup adContainerView;
    private TextView tv_second;
    private ImageView iv_sign;
    private LinearLayout ll_skip;
    private TextView tv_skip;
    /**
     * Seconds left on the dismiss countdown. init sets it to 5, but only resume starts a
     * countdown, and resume sets it to 2 first; it is lowered once on subscribe and once per tick.
     */
    private int showTime;
    /**
     * Handle of the running countdown, stored in onSubscribe; release, resume and the countdown
     * itself dispose it.
     */
    private Disposable showTimeDisposable;
    /**
     * Set by pause and cleared by resume; while it is true, neither onFinished nor an expiring
     * countdown dismisses the ad.
     */
    private boolean isOnPause = false;
    private int placeId;
    private int platform;
    private int type;
    private FrameLayout fl_ad_container;
    private IAdContainer adContainer;
    private String platformAppId;
    private String platformPlaceId;
    private OnAdDisplayListener onAdDisplayListener;
    private AdFillBean adFillBean;
    private boolean isShowAdSkipView;
    private AdInfoBean adInfoBean;
    private int place;
    private int style;
    /**
     * Shared with the caller; addFailedPlatform appends to its failed-load list.
     */
    private AdParamBean adParamBean;

    @Override
    public void init(Context mContext, AdContract mAdContract, AdParamBean mAdParamBean) {
        this.weakReferenceContext = new WeakReference<>(mContext);
        this.adContract = mAdContract;
        this.adParamBean = mAdParamBean;
        this.adContainerView = mAdParamBean.getAdContainerView();
        this.adFillBean = mAdParamBean.getAdFillBean();
        placeId = mAdParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.type = adFillBean.getFillAdType();
        style = adFillBean.getFillStyle();
        this.platformAppId = adFillBean.getFillKey();
        this.platformPlaceId = adFillBean.getFillPlaceID();
        // The fill's JSON config is parsed with Gson, and only its isSkip field is read, where 1
        // means true.
        AdFillSplashBean mAdFillSplashBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
        }.getType());
        isShowAdSkipView = 1 == mAdFillSplashBean.getIsSkip();

        showTime = 5;
        adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_init: " + platformAppId + "-" + platformPlaceId);
        loadAd();
        // The "load" analysis event is sent after loadAd returns, so it follows the SDK init and
        // the container open call.
        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_resume");
        isOnPause = false;
        // A countdown still running from before the pause is stopped, so only one reaches zero.
        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        // Worked trace: onSubscribe lowers 2 to 1, and the first tick one second later lowers it
        // to 0, so an ad that is not paused is dismissed about one second after resume.
        showTime = 2;
        runShowTime();
    }

    /**
     * isOnPause is cleared again by resume(), so while paused neither onFinished nor the
     * countdown dismisses the ad.
     */
    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_pause");
        isOnPause = true;
    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_release");
        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        removeAdContainerView();
    }

    private void loadAd() {
        // The SDK is initialised with the application context, the fill key, the fill place ID and
        // a fixed channel string before a splash container is created with the original context.
        DangbeiAdManager.init(weakReferenceContext.get().getApplicationContext(), platformAppId, platformPlaceId, "channel");
        adContainer = DangbeiAdManager.getInstance().createSplashAdContainer(weakReferenceContext.get());
        // When the SDK returns no container, nothing is opened and the SDK makes no callbacks to
        // this object.
        if (adContainer != null) {
            onAdDisplayListener = this;
            adContainer.setOnAdDisplayListener(onAdDisplayListener);
            adContainer.open();
        }
    }

    @Override
    public void onDisplaying() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onDisplaying");
        adContract.onAdShow(placeId);
        // A view is counted twice: once through AdCountUtil with the fill IDs, and once through
        // postAdAnalyseCount with a "view" record.
        AdCountUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        postAdAnalyseCount("view");

    }

    @Override
    public void close() {

    }

    @Override
    public void onFailed(Throwable throwable) {
        String msg = throwable.getMessage();
        AdLog.i("AdTest", placeId + "_获取当贝闪屏信息失败: " + msg);
        AdLog.i("AdTest", "------------------------------------------------------------");
        adContract.onAdAnalyse(placeId, "failed", place, platform, msg);
        // The platform is added to the shared failed-load list before onAdFailed, so the contract
        // already finds it there when it is notified.
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onAdFailed: onFailed_" + msg);
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onFinished() {
        if (!isOnPause) {
            AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onFinished");
            // The ending callbacks keep this order: release first stops the countdown and drops
            // the container references, then onAdDismiss(0) tells the contract.
            release();
            adContract.onAdDismiss(0);
        }
    }

    @Override
    public void loadExtend() {

    }

    @Override
    public void onClosed() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onClosed");
    }

    @Override
    public void onTerminated() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onTerminated");
    }

    @Override
    public void onSkipped() {
        adContract.onAdAnalyse(placeId, "skip", place, platform, "");
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onSkipped");
        release();
        adContract.onAdDismiss(0);
    }

    @Override
    public void onTriggered() {
        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onTriggered");
        // A click is reported with the fixed code 4 and an empty extra string, then counted
        // through both utilities in the same way as a view.
        adContract.onAdClick(placeId, 4, "");
        AdCountUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        postAdAnalyseCount("click");

    }

    private void removeAdContainerView() {
        removeAd();
    }

    /**
     * Only the references are cleared; nothing here closes or detaches the SDK container.
     */
    private void removeAd() {
        if (onAdDisplayListener != null) {
            onAdDisplayListener = null;
        }
        if (adContainer != null) {
            adContainer = null;
        }

    }

    /**
     * Each failure adds a new entry, so a platform that fails again appears more than once. The
     * list is created on the shared AdParamBean the first time.
     */
    private void addFailedPlatform() {
        List<AdLoadFailedBean> mList;
        if (adParamBean.getLoadFailedBeanList() == null) {
            mList = new ArrayList<>();
            adParamBean.setLoadFailedBeanList(mList);
        } else {
            mList = adParamBean.getLoadFailedBeanList();
        }
        AdLoadFailedBean mAdLoadFailedBean = new AdLoadFailedBean(platform, type, style);
        mList.add(mAdLoadFailedBean);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + mList.size() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    private void runShowTime() {
        // The countdown ticks every second on an io thread and delivers on the main thread, so
        // onNext reads fields and calls the contract on the main thread.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showTimeDisposable = d;
                        // This decrement counts the start itself, so a countdown from N reaches 0
                        // after N−1 ticks.
                        showTime--;
                    }

                    @Override
                    public void onNext(Long mLong) {
                        AdLog.e("BbAd", placeId + "_DangbeiSplashManager_runShowTime: " + showTime);
                        showTime--;
                        if (showTime <= 0) {
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_DangbeiSplashManager_onAdDismiss: showTime<=0");
                                release();
                                adContract.onAdDismiss(0);
                            } else {
                                if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                                    showTimeDisposable.dispose();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error is printed and the countdown is disposed without dismissing the
                        // ad.
                        throwable.printStackTrace();
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 广告数据分析统计,曝光,点击
     *
     * @param type "view":曝光统计   "click":点击统计
     */
    private void postAdAnalyseCount(String type) {
        AdAnalyseBean mAdAnalyseBean = new AdAnalyseBean();
        mAdAnalyseBean.setPlaceID(placeId);
        mAdAnalyseBean.setPlaceName("开屏");
        mAdAnalyseBean.setFillCompanyID(platform);
        mAdAnalyseBean.setFillAdType(this.type);
        mAdAnalyseBean.setBrand("");
        mAdAnalyseBean.setTitle("非原生广告");
        mAdAnalyseBean.setDescribeInfo("");
        mAdAnalyseBean.setImageUrl("");
        mAdAnalyseBean.setCreateDate(System.currentTimeMillis());
        // Any type other than "view" is posted as a click.
        if ("view".equals(type)) {
            AdAnalyseUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), mAdAnalyseBean);
        } else {
            AdAnalyseUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), mAdAnalyseBean);
        }
    }

}
