/*
 * Shows a self-served video interstitial inside a container supplied by the caller and reports
 * each stage through AdContract. init parses the fill configuration, takes a preloaded AdInfoBean
 * when one is cached for the placeId, starts a timeout timer, and calls loadAd, which works out
 * the title and description, reports onAdLoad and hands off to showAd to inflate the layout and
 * play the video through the shared OwnVideoPlayerManager. When the player reports a positive
 * showTime, the ad is marked exposed and a one-second countdown drives the skip area until it
 * dismisses the ad at zero; a timeout before exposure fails the ad instead. Clicks branch on the
 * AdInfoBean invoke type to open pages, start downloads, open apps or hand off to a nested
 * manager, then send count reports. Exit paths such as skip, countdown end, close, resume, timeout
 * and playback error call release before reporting onAdDismiss or onAdFailed.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.bean.AdAppInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLinkInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPreloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.helper.AdPreloadHelper;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.interfaces.VideoInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.own.api.AdReportApi;
import com.ralbetec.jalnoren.android.ad.own.helper.AdConfigHelper;
import com.ralbetec.jalnoren.android.ad.own.helper.OwnVideoPlayerManager;
import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AdRecordUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.PackageUtil;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * @des 自有视频插屏广告
 */
@Keep
public class OwnVideoInterstitialManager implements AdManagerInterface {
    /**
     * The context is held weakly. The inflater, Glide and the player use its application context,
     * while click handling starts activities with it and casts it to Activity for the slide
     * transition.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Set only by the invoke type 6 click path when a nested manager is chosen; release forwards
     * to it so its resources go with this ad.
     */
    private AdManagerInterface appManagerInterface;

    /**
     * Built only when a download click needs confirmation; resume re-hides virtual keys on its
     * window while it is showing.
     */
    private AlertDialog dialog;
    /**
     * Set by pause and cleared by resume. If the countdown reaches zero while it is true, the
     * timer is only stopped instead of dismissing the ad.
     */
    private boolean isOnPause = false;
    /**
     * Set in onAdShow; the timeout timer reads it to choose between quietly disposing and failing
     * the ad.
     */
    private boolean isExposure = false;

    private AdFillBean adFillBean;
    private AdFillInterstitialBean adFillInterstitialBean;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;
    private AdContract adContract;
    private AdParamBean adParamBean;
    /**
     * place and platform come from the fill bean and, with placeId, are forwarded to onAdAnalyse.
     * placeId also keys the preload cache and the player.
     */
    private int place;
    private int placeId;
    private int platform;
    private int style;

    /**
     * Container given by the caller; the inflated interstitialView is added to it, and release
     * empties and hides it.
     */
    private ViewGroup adContainerView;
    private View interstitialView;
    private TextureView tsv_player;
    private ImageView iv_hint;
    private LinearLayout ll_skip;
    private ImageView iv_account;
    private ImageView iv_sign;
    private ImageView iv_sign_text;
    private TextView tv_skip;
    private TextView tv_second;
    private View view_skip_divider;

    private String hintImage;
    /**
     * Starts empty and is set in loadAd. It is used as the WebView url, the browser Uri and the
     * download url, and it is passed to onAdClick for invoke type 5.
     */
    private String linkUrl = "";
    /**
     * title and describe start empty and are overwritten in loadAd only by non-empty values, so
     * the intents and the download bean get empty strings rather than null when nothing is
     * configured.
     */
    private String title = "";
    private String describe = "";

    /**
     * width and height size the TextureView, which is centered in its parent in showAd.
     */
    private int width;
    private int height;

    /**
     * Both subscriptions are captured in onSubscribe so that pause, release and the callbacks
     * themselves can cancel them.
     */
    private Disposable timeoutDisposable;
    private Disposable showTimeDisposable;
    /**
     * timeout is in seconds and is at least 1 after init. showTime is the remaining seconds: the
     * player callbacks write it and the countdown decrements it.
     */
    private int timeout;
    private int showTime;

    /**
     * isShowAccount alone does not show the account entry; loadAccount, runShowTime and the click
     * setup also require closeAction to equal "Vip".
     */
    private boolean isShowAccount;
    private boolean isShowConfirm;
    private String closeAction;
    private boolean isShowSign;
    private boolean isShowAdSkipView;
    /**
     * Seconds until the skip label appears. It is decremented together with showTime and checked
     * only when skipping is enabled.
     */
    private int skipShowTime;

    private boolean isHideVirtualKey;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Only a weak reference is kept, so this manager does not keep the caller's context alive.
        this.weakReferenceContext = new WeakReference<Context>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.width = adParamBean.getWidth();
        this.height = adParamBean.getHeight();

        // The fill bean carries the slot settings and a JSON fill config, which Gson parses into
        // AdFillInterstitialBean just below.
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.style = adFillBean.getFillStyle();
        // Only the exact value 1 turns the ad sign on; any other value leaves it hidden.
        this.isShowSign = 1 == (adFillBean.getIsShowAdIco());
        this.adFillInterstitialBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        //是否显示跳过view
        this.isShowAdSkipView = 1 == adFillInterstitialBean.getVideoIsSkip();
        //跳过显示时间
        this.skipShowTime = adFillInterstitialBean.getSkipButtonTime();
        //按钮图片
        this.hintImage = adFillInterstitialBean.getHintImg();

        //超时时间
        this.timeout = adFillInterstitialBean.getSkipTimeout();
        // A non-positive configured timeout falls back to 3 seconds. For example, 0 becomes 3, so
        // the timer fires 3 seconds after init.
        if (this.timeout <= 0) {
            this.timeout = 3;
        }
        //是否弹出确认框
        this.isShowConfirm = 1 == (adFillInterstitialBean.getIsConfirm());
        //关闭类型
        this.closeAction = TextUtils.isEmpty(adFillInterstitialBean.getShowAction()) ? "" : adFillInterstitialBean.getShowAction();
        //是否显示账号
        this.isShowAccount = adParamBean.isShowAccount();
        //是否隐藏虚拟按键
        this.isHideVirtualKey = adParamBean.isHideVirtualKey();


        // A preloaded entry, if one is cached for this placeId, supplies the AdInfoBean directly.
        // Otherwise AdConfigHelper builds it from the fill bean.
        AdPreloadBean adPreloadBean = AdPreloadHelper.getDefault().getAdPreloadBean(placeId);
        //预加载：如果adPreloadBean == null,说明没有提前预加载
        if (adPreloadBean == null) {
            adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);
        } else {
            AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_preload");
            adInfoBean = (AdInfoBean) adPreloadBean.getObject();
            // Removing the entry makes the preload single-use; the next init for the same placeId
            // builds its AdInfoBean fresh.
            AdPreloadHelper.getDefault().remove(placeId);
        }
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_init: " + adFillBean.getAdFillID());
        // The fill company id is copied onto the AdInfoBean before its ad config JSON is parsed
        // into the AdDetailBean. That bean supplies the video url, link, button, app and open-app
        // data used below.
        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
        adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
        }.getType());

        // The timer starts before loadAd so that the timeout covers inflation and video
        // preparation; only onAdShow setting isExposure stops it from failing the ad.
        runTimeoutTimer();

        loadAd();

        // Sent after loadAd returns. Playback preparation is reported through the player callback,
        // which may come later.
        this.adContract.onAdAnalyse(this.placeId, "load", this.place, this.platform, "");
    }

    @Override
    public void loadExtend() {

    }

    @Override
    public void resume() {
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_resume: " + this.showTime);
        // Hides the virtual keys again on the confirmation dialog's window when it is showing and
        // the caller asked for hidden keys.
        if (isHideVirtualKey) {
            if (this.dialog != null && this.dialog.isShowing()) {
                VirtualKeyUtil.hideVirtualKeyWindow(this.dialog.getWindow());
            }
        }

        // Whatever showTime is, resume releases and reports onAdDismiss; the two branches differ
        // only in their log text. Coming back to the foreground therefore ends the ad instead of
        // continuing playback.
        this.isOnPause = false;
        if (this.showTime <= 0) {
            AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdDismiss: resume_showTime<0");
            this.release();
            adContract.onAdDismiss(placeId);
        } else {
            AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdDismiss: resume");
            this.release();
            adContract.onAdDismiss(placeId);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_pause: " + this.showTime);
        // Stops the countdown and pauses the shared player but keeps showTime and leaves the
        // timeout timer running.
        this.isOnPause = true;
        if (this.showTimeDisposable != null && !this.showTimeDisposable.isDisposed()) {
            this.showTimeDisposable.dispose();
        }
        OwnVideoPlayerManager.getInstance().pause();
    }

    @Override
    public void close() {
        // An explicit close goes through the same teardown as the other dismiss paths before
        // notifying the contract.
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdDismiss: close");
        this.release();
        adContract.onAdDismiss(placeId);
    }

    @Override
    public void release() {
        // Each step checks for null or disposed state, so release can run again on a later path,
        // such as a skip click after a failure.
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_release");
        //释放嵌套的广告对象
        if (this.appManagerInterface != null) this.appManagerInterface.release();

        //释放定时器
        if (this.showTimeDisposable != null && !this.showTimeDisposable.isDisposed()) {
            this.showTimeDisposable.dispose();
        }
        if (this.timeoutDisposable != null && !this.timeoutDisposable.isDisposed()) {
            this.timeoutDisposable.dispose();
        }

        //移除广告容器
        this.removeAdContainerView();

        // The container is hidden after being emptied so that it takes no space in the caller's
        // layout.
        if (this.adContainerView != null) {
            this.adContainerView.setVisibility(View.GONE);
        }
    }

    private void loadAd() {
        // linkUrl comes straight from the detail bean and may be null when it is not configured;
        // only title and describe get empty-string defaults.
        this.linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdLoad: " + this.linkUrl);
        //获取名称和描述
        AdLinkInfoBean linkInfoBean = adDetailBean.getLinkInfo();
        // Link info is applied first, and each field is replaced only when the new value is
        // non-empty.
        if (linkInfoBean != null) {
            if (!TextUtils.isEmpty(linkInfoBean.getTitle())) {
                this.title = linkInfoBean.getTitle();
            }
            if (!TextUtils.isEmpty(linkInfoBean.getDescribe())) {
                this.describe = linkInfoBean.getDescribe();
            }
        }
        AdAppInfoBean adAppInfoBean = adDetailBean.getAppInfo();
        // For invoke type 2, the download path in click handling, non-empty app info overrides
        // link info. For example, a link title "A" with app name "B" gives title "B", while an
        // empty app name keeps "A".
        if (2 == (adInfoBean.getInvokType())) {
            if (adAppInfoBean != null) {
                if (!TextUtils.isEmpty(adAppInfoBean.getName())) {
                    this.title = adAppInfoBean.getName();
                }

                if (!TextUtils.isEmpty(adAppInfoBean.getDescribe())) {
                    this.describe = adAppInfoBean.getDescribe();
                }
            }
        }

        // One AdBean positioned at placeId is reported through onAdLoad before any view exists, so
        // load success is signalled ahead of playback.
        List<AdBean> list = new ArrayList<AdBean>();
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        list.add(adBean);
        adContract.onAdLoad(list);

        showAd();
    }

    private void showAd() {
        // Inflated with the container as parent for layout params but without attaching, then
        // added at the end of setup.
        this.interstitialView = LayoutInflater
                .from(weakReferenceContext.get().getApplicationContext()).inflate(
                        R.layout.ad_view_interstitial_video, this.adContainerView, false);
        this.tsv_player = (TextureView) this.interstitialView.findViewById(R.id.ad_interstitial_tsv_player);
        this.iv_hint = (ImageView) this.interstitialView.findViewById(R.id.ad_interstitial_iv_hint);

        this.ll_skip = (LinearLayout) this.interstitialView.findViewById(R.id.ad_interstitial_skip_ll);
        this.iv_account = (ImageView) this.interstitialView.findViewById(R.id.ad_interstitial_skip_iv_account);
        this.tv_skip = (TextView) this.interstitialView.findViewById(R.id.ad_interstitial_skip_tv_skip);
        this.tv_second = (TextView) this.interstitialView.findViewById(R.id.ad_interstitial_skip_tv_second);
        this.view_skip_divider = this.interstitialView.findViewById(R.id.ad_interstitial_skip_divider);

        // loadAccount needs iv_account and tv_skip, which are looked up just above, and runs
        // before the view is added.
        loadAccount();

        // The TextureView gets the requested size and is centered in its RelativeLayout parent,
        // whatever the container's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.width, this.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.tsv_player.setLayoutParams(layoutParams);

        this.adContainerView.addView(this.interstitialView);

        //加载自身视频
        OwnVideoPlayerManager.getInstance().play(weakReferenceContext.get().getApplicationContext(), placeId, tsv_player, adDetailBean.getVideoUrl(), new VideoInterface() {
            @Override
            public void onPrepared(int showTime) {
                OwnVideoInterstitialManager.this.showTime = showTime;

                // A positive showTime shows the hint image and ad sign, marks exposure and then
                // wires clicks. Otherwise the ad fails through release and onAdFailed.
                if (OwnVideoInterstitialManager.this.showTime > 0) {
                    showHintImage();
                    showAdSign();

                    // onAdShow sets isExposure, so a timeout that fires later only disposes
                    // itself.
                    onAdShow();

                    // Click listeners are attached only after successful preparation, so the
                    // container does not react to taps before the video is ready.
                    setAdViewClickListener();
                } else {
                    AdLog.i("AdTest", placeId + "_获取自有视频信息失败: " + "展示时间 <= 0");
                    AdLog.i("AdTest", "------------------------------------------------------------");
                    adContract.onAdAnalyse(placeId, "failed_request", place, platform, "展示时间小于等于0");
                    AdLog.e("BbAd", placeId + "_OwnVideoInterstitialManager_onAdFailed: 展示时间 <= 0");
                    release();
                    adContract.onAdFailed(placeId);
                }
            }

            @Override
            public void onUpdated(int showTime) {
                OwnVideoInterstitialManager.this.showTime = showTime;

                if (OwnVideoInterstitialManager.this.showTime > 0) {
                    runShowTime();
                }
            }


            @Override
            public void onError(int what, int extra) {
                AdLog.i("AdTest", placeId + "_获取自有视频信息失败: " + "播放失败");
                AdLog.i("AdTest", "------------------------------------------------------------");
                adContract.onAdAnalyse(placeId, "failed_request", place, platform, "播放失败" + "_" + what + "_" + extra);
                AdLog.e("BbAd", placeId + "_OwnVideoInterstitialManager_onAdFailed: 播放失败" + "_" + what + "_" + extra);
                release();
                adContract.onAdFailed(placeId);
            }
        });
    }

    /**
     * 显示按钮图片
     */
    private void showHintImage() {
        // Without button info or a non-empty icon, iv_hint stays empty and the button click
        // listener is never installed.
        if (adDetailBean.getButtonInfo() == null ||
                adDetailBean.getButtonInfo().getIco() == null ||
                adDetailBean.getButtonInfo().getIco().isEmpty()) {
            return;
        }

        // Glide loads the icon asynchronously, and onResourceReady installs the button listener.
        // setAdViewClickListener also sets a container listener, and whichever runs last decides
        // what a container tap does.
        Glide
                .with(weakReferenceContext.get().getApplicationContext())
                .asDrawable()
                .load(adDetailBean.getButtonInfo().getIco())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        OwnVideoInterstitialManager.this.iv_hint.setImageDrawable(drawable);

                        setBtnAdViewClickListener();
                    }
                });
    }

    /**
     * 加载账号
     */
    private void loadAccount() {
        //是否显示账号
        boolean showAccount = this.isShowAccount && "Vip".equals(this.closeAction);
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_loadAccount: " + showAccount);

        //如果显示账号，提示文字内容
        String showText = this.adFillInterstitialBean.getShowText();
        // When shown, the account icon appears and the configured text replaces the skip label. An
        // empty text leaves the layout's defaults.
        if (showAccount && !TextUtils.isEmpty(showText)) {
            this.iv_account.setVisibility(View.VISIBLE);
            this.tv_skip.setText(showText);
        }
    }

    /**
     * 显示广告标识
     */
    private void showAdSign() {
        // Sign views are looked up only when the sign is enabled.
        if (!this.isShowSign) {
            return;
        }

        this.iv_sign = (ImageView) this.interstitialView.findViewById(R.id.ad_interstitial_iv_sign);
        this.iv_sign_text = (ImageView) this.interstitialView.findViewById(R.id.ad_interstitial_iv_sign_text);

        this.iv_sign.setVisibility(View.VISIBLE);
        this.iv_sign_text.setVisibility(View.VISIBLE);
    }

    /**
     * 广告显示
     */
    private void onAdShow() {
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdShow");
        // Set before anything else here, so a timeout firing during the reporting below is already
        // ignored.
        this.isExposure = true;

        //开启倒计时
        this.runShowTime();

        this.adContract.onAdShow(placeId);

        //记录和上报展示
        AdCountUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        if (1 == adFillBean.getFillViewDistinct()) {
            AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_show: " + this.adDetailBean.getVideoUrl());
            AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 1, 0);
            AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
        }

        String viewUrl = adInfoBean.getViewUrl();
        // Without a view url, no remote view report is sent; the local count and record above
        // still happen.
        if (viewUrl == null || viewUrl.isEmpty()) return;

        //自有广告显示计数请求
        String url = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), viewUrl);
        new AdReportApi()
                .reportView(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String string) {
                                   AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_getOwnAdView_accept");
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();

                                   adContract.onAdAnalyse("test", place, platform, throwable);
                                   String msg = ExceptionUtil.getExceptionMessage(throwable, OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_getOwnAdView_accept_Throwable: ");
                                   adContract.onAdAnalyse(placeId, "failed_show", place, platform, msg);
                               }
                           }
                );
    }

    /**
     * 给按钮添加点击事件
     */
    private void setAdViewClickListener() {
        // closeAction is never null here, because init maps a null or empty value to "", so the
        // string switch cannot hit a null.
        switch (this.closeAction) {
            // For "Vip" with the account enabled, the whole skip area opens the account flow and
            // tv_skip gets no dismiss listener. Without the account, tv_skip dismisses the ad.
            case "Vip":
                if (this.isShowAccount) {
                    this.ll_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_onAccountClick");
                            adContract.onAdAnalyse(placeId, "account", place, platform, "前贴片入口");
                            adContract.onAccountClick(placeId, "前贴片入口");
                        }
                    });
                } else {
                    this.tv_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_onAdDismiss: skip");
                            release();
                            adContract.onAdDismiss(placeId);
                        }
                    });
                }
                break;
            // Any other close action, including "", makes tv_skip release the ad and report
            // onAdDismiss.
            default:
                this.tv_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_onAdDismiss: skip");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                });
                break;
        }

        // Tapping anywhere in the container runs the shared click handling, unless the button
        // listener replaces this listener.
        this.adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdContainerViewClick();
            }
        });
    }

    /**
     * 给按钮添加点击事件
     */
    private void setBtnAdViewClickListener() {
        //是否允许图片点击
        if (adDetailBean.getIsAllowPicClick() == 0) {
            // When picture click is not allowed, that is, the value is 0, only the hint image
            // triggers click handling. The container gets an empty listener that consumes taps
            // without acting; any other value leaves the listeners unchanged.
            if (this.iv_hint != null) {
                this.iv_hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAdContainerViewClick();
                    }
                });
                this.adContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    /**
     * 点击回调
     */
    private void onAdContainerViewClick() {
        AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_onAdClick");

        // The second onAdClick argument depends on invoke type: 1 gives 0, 2 gives 2 and then -1
        // on the dialog result, 3 gives 3, 4 gives 1, 5 gives 5 with linkUrl, 6 gives 7, and any
        // other type gives 4.
        switch (adInfoBean.getInvokType()) {
            case 1:// app内打开页面
                this.adContract.onAdClick(placeId, 0, "");
                // Opens the link inside the app. The following cast means the context passed to
                // init must be an Activity for this branch.
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", this.title);
                intent.putExtra("url", this.linkUrl);
                weakReferenceContext.get().startActivity(intent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                //应用处理了需要再上报
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                // Each branch that counts the click also stores a local record with the click
                // arguments when the fill click distinct flag is 1.
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            case 2:// 下载应用
                this.adContract.onAdClick(placeId, 2, "");
                // With confirmation on, playback and the countdown are paused so the ad does not
                // run out behind the dialog.
                if (isShowConfirm) {
                    this.pause();
                }

                // Describes the download for DownloadUtil; notification display is always on, and
                // confirmation follows the fill config.
                final SystemDownloadBean systemDownloadBean = new SystemDownloadBean();

                systemDownloadBean.setName(this.title);
                systemDownloadBean.setUrl(this.linkUrl);
                systemDownloadBean.setDesc(this.describe);
                systemDownloadBean.setDownloadConfirm(isShowConfirm);
                systemDownloadBean.setShowNotification(true);

                // The dialog is created only for confirmed downloads. Otherwise the field keeps
                // its previous value, which is null until a confirmed click has happened.
                if (isShowConfirm) {
                    dialog = new AlertDialog.Builder(weakReferenceContext.get(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                    // Passing the dialog to the contract lets the caller see it before the
                    // download flow shows it.
                    this.adContract.onDialogShow(dialog);
                }
                // Both dialog outcomes end the ad, but only onConfirm posts the click count and
                // stores the distinct click record.
                DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, dialog, new DownloadDialogInterface() {
                    @Override
                    public void onConfirm() {
                        adContract.onAdClick(placeId, -1, "");
                        //应用处理了需要再上报
                        AdCountUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        if (1 == adFillBean.getFillClickDistinct()) {
                            AdLog.e("BbAd", placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                            AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                            AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                        }

                        OwnVideoInterstitialManager.this.release();
                        OwnVideoInterstitialManager.this.adContract.onAdDismiss(placeId);
                    }

                    @Override
                    public void onCancel() {
                        adContract.onAdClick(placeId, -1, "");
                        OwnVideoInterstitialManager.this.release();
                        OwnVideoInterstitialManager.this.adContract.onAdDismiss(placeId);
                    }
                }, isHideVirtualKey);
                break;
            //无跳转
            case 3:// 不处理
                // Type 3 takes no navigation action; it only reports and counts the click.
                this.adContract.onAdClick(placeId, 3, "");
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            //网页
            case 4:// 外部打开
                this.adContract.onAdClick(placeId, 1, "");
                // Type 4 hands linkUrl to any app that handles ACTION_VIEW, outside this app.
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(this.linkUrl));
                weakReferenceContext.get().startActivity(browserIntent);
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            case 5:
                // Type 5 leaves handling to the caller by passing linkUrl through onAdClick.
                this.adContract.onAdClick(placeId, 5, this.linkUrl);
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            //替代链接和包名
            case 6:
                // Type 6 either hands off to another ad manager or opens an app or page from the
                // open-app settings.
                this.adContract.onAdClick(placeId, 7, "");

                AdOpenAppBean adOpenAppBean = adDetailBean.getOpenApp();
                if (adOpenAppBean != null) {
                    // The nested manager is chosen from the open-app value. It is used only when
                    // the open type is 1, both keys are non-empty and a manager was found.
                    appManagerInterface = CommonUtil.getAdManagerInterface(adOpenAppBean.getOpenApp());
                    if (1 == adOpenAppBean.getOpenType() &&
                            !TextUtils.isEmpty(adOpenAppBean.getOpenAppKey()) &&
                            !TextUtils.isEmpty(adOpenAppBean.getOpenSecretKey()) &&
                            appManagerInterface != null) {
                        List<AdInfoBean> adInfoBeans = new ArrayList<AdInfoBean>();
                        adInfoBeans.add(adInfoBean);
                        // Replaces the fill bean's ad info with a one-element list holding the
                        // current AdInfoBean, so the nested manager, initialized with the same
                        // param bean, sees only this ad.
                        adFillBean.getAdInfo().clear();
                        adFillBean.setAdInfo(adInfoBeans);
                        appManagerInterface.init(weakReferenceContext.get(), this.adContract, adParamBean);
                    } else {
                        // Jump type 1 opens the app by linkUrl, jump type 2 by padLinkUrl, and any
                        // other value falls back to this ad's own link in WebViewActivity.
                        if (adOpenAppBean.getJumpType() == 1) {
                            PackageUtil.openApp(weakReferenceContext.get(), adOpenAppBean.getLinkUrl());
                        } else if (adOpenAppBean.getJumpType() == 2) {
                            PackageUtil.openApp(weakReferenceContext.get(), adOpenAppBean.getPadLinkUrl());
                        } else {
                            Intent noGooglePlayIntent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                            noGooglePlayIntent.putExtra("title", this.title);
                            noGooglePlayIntent.putExtra("url", this.linkUrl);
                            weakReferenceContext.get().startActivity(noGooglePlayIntent);
                            ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                }

                // The click is counted for type 6 even when no open-app settings exist.
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            // Unknown invoke types navigate nowhere but are still reported with 4 and counted.
            default:
                this.adContract.onAdClick(placeId, 4, "");
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    AdLog.e("BbAd", this.placeId + "_OwnVideoInterstitialManager_record_click: " + adDetailBean.getVideoUrl());
                    AdRecordBean adRecordBean = new AdRecordBean(1, placeId, platform, adDetailBean.getVideoUrl(), 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
        }

        // Without a click url, no remote click report is sent; local counts above are unaffected.
        String clickUrl = adInfoBean.getClickUrl();
        if (clickUrl == null || clickUrl.isEmpty()) return;

        //自有广告点击计数请求
        String url = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), clickUrl);
        // Mirrors the view report; failures send the throwable and a "failed_click" analysis
        // event.
        new AdReportApi()
                .reportClick(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String string) {
                                   AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_getOwnAdClick_accept");
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();

                                   adContract.onAdAnalyse("test", place, platform, throwable);
                                   String msg = ExceptionUtil.getExceptionMessage(throwable, OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_getOwnAdClick_accept_Throwable: ");
                                   adContract.onAdAnalyse(placeId, "failed_click", place, platform, msg);
                               }
                           }
                );
    }

    /**
     * 移除广告容器
     */
    private void removeAdContainerView() {
        //移除容器里面的view
        if (this.adContainerView != null && this.adContainerView.getChildCount() > 0) {
            // Children are removed only when present, but removeAd below runs regardless.
            this.adContainerView.removeAllViews();
        }

        // Releasing the player here ties player teardown to every release call.
        this.removeAd();
    }

    /**
     * 移除广告
     */
    private void removeAd() {
        // Dropping the view reference and releasing the shared singleton player stop playback
        // together with the view removal.
        this.tsv_player = null;

        OwnVideoPlayerManager.getInstance().release();
    }

    /**
     * 广告显示时间
     */
    private void runShowTime() {
        //是否为VIP账号
        final boolean isVip = this.isShowAccount && "Vip".equals(this.closeAction);
        // Ticks every second, observed on the main thread because each tick updates views. The
        // first tick comes one second after subscribing.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onNext(Long value) {
                        AdLog.e("BbAd", OwnVideoInterstitialManager.this.placeId + "_OwnVideoInterstitialManager_runShowTime: " + showTime);
                        // Both counters drop once per tick, so skip availability and the remaining
                        // time advance together.
                        OwnVideoInterstitialManager.this.skipShowTime--;
                        OwnVideoInterstitialManager.this.showTime--;

                        // The skip label shows as a bare number once skipping is allowed; before
                        // that, the seconds carry an "s" suffix. For example, showTime 15 and
                        // skipShowTime 5 show "14s" at subscription, then "10" with skip visible
                        // on the fourth tick.
                        if (isVip || (isShowAdSkipView && skipShowTime <= 0)) {
                            tv_skip.setVisibility(View.VISIBLE);
                            view_skip_divider.setVisibility(View.VISIBLE);
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }

                        // At zero, an active ad is released and dismissed. A paused one only stops
                        // ticking, and resume later dismisses it.
                        if (showTime <= 0) {
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_OwnVideoInterstitialManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            } else {
                                if (showTimeDisposable != null && !showTimeDisposable.isDisposed()) {
                                    showTimeDisposable.dispose();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs before the first tick, so it decrements once and
                        // displays the value right away. The skip area becomes visible here, which
                        // is why the countdown is one second ahead of the player's value.
                        showTimeDisposable = disposable;

                        OwnVideoInterstitialManager.this.skipShowTime--;
                        OwnVideoInterstitialManager.this.showTime--;

                        if (isVip || (isShowAdSkipView && skipShowTime <= 0)) {
                            tv_skip.setVisibility(View.VISIBLE);
                            view_skip_divider.setVisibility(View.VISIBLE);
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }

                        ll_skip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed interval only stops itself; the ad stays up until another path
                        // ends it.
                        e.printStackTrace();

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
     * 超时定时器，设置时间内没有展示则超时
     */
    private void runTimeoutTimer() {
        //Disposable disposable 这个类可以关闭我们的订阅事件的,订阅事件关闭了，我们的上下游就断开了,我们的上游就不再发送事件了
        Observable.timer(this.timeout, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        // Once the ad has been shown, the timer just disposes itself. Otherwise
                        // the ad fails, for example when no positive showTime arrives within the
                        // default 3 seconds.
                        if (isExposure) {//在广告展示之后则无需再走超时流程
                            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {//关闭事件
                                timeoutDisposable.dispose();
                            }
                        } else {
                            AdLog.i("AdTest", placeId + "_获取自有视频信息失败: " + "超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            adContract.onAdAnalyse(placeId, "failed", place, platform, "获取广告超时_原生");
                            AdLog.e("BbAd", placeId + "_OwnVideoInterstitialManager_onAdFailed: onTimeout");
                            // Release also disposes this timer, so no further timeout handling
                            // happens for this ad.
                            release();
                            adContract.onAdFailed(placeId);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Captured so that release can cancel the pending timeout before it fires.
                        timeoutDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the timer only disposes it; the ad neither fails nor
                        // dismisses on this path.
                        e.printStackTrace();

                        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {//关闭事件
                            timeoutDisposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                    }
                }
        );
    }
}
