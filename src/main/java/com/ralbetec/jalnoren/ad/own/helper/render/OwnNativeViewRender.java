/*
 * Renders one own-served native ad into a view the host app supplies, then handles what happens
 * when the ad is shown and clicked. prepare wires up the logo, audio, video, replay and click
 * listeners, and then records a show through the listener, the show URL and the show-limit store.
 * A click can pass through a parent check, then saves a click record, reports the click URL and
 * hands off to clickAction, which picks a route from the invoke type (web page, external app,
 * download, business app, applet or none). mOwnNativeHelper is paused while a dialog or another
 * screen covers the ad and resumed afterwards. Static analytics state is loaded when the first
 * instance is built, and setPlacementId should be called before any click because several paths
 * parse the placement id as an integer.
 */
package com.ralbetec.jalnoren.ad.own.helper.render;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.apibase.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil;
import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil.IConfirming;
import com.ralbetec.android.ad.ui.library.utils.ImageBlurUtil;
import com.ralbetec.jalnoren.ad.apibase.util.PackageUtil;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.core.AdConfig.DeepLinkBean;
import com.ralbetec.jalnoren.ad.core.AdConfig.IApiClickCallBack;
import com.ralbetec.jalnoren.ad.core.AdConfig.IDeepLinkBack;
import com.ralbetec.jalnoren.ad.core.AdConfig.IDialogCallBack;
import com.ralbetec.jalnoren.ad.core.AdConfig.IToAppletCallBack;
import com.ralbetec.jalnoren.ad.core.AdOpenProviderType;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdOpenParam;
import com.ralbetec.jalnoren.ad.core.BaseAdOpenProvider;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IOpenAppCallback;
import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.AdOpenProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;
import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView.AppComplianceInfo;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseDownloadComplianceDialogRenderer;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.ApkUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.own.R;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;
import com.ralbetec.jalnoren.ad.own.internal.OwnAdModel;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnApplet;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnBusiness;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnDownloadApp;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenExternalApp;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenWeb;
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean;
import com.ralbetec.jalnoren.ad.own.internal.util.OwnUtil;
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseNativeViewRender, which provides the inherited mClickViewList and mAdUnitId used
 * below, along with the base prepare, pause and resume steps that the overrides call first.
 */
public class OwnNativeViewRender extends BaseNativeViewRender {
    /**
     * 广告位id与打点类型的映射关系
     */
    private static Map<Integer, String> mMap = new HashMap<>();
    /**
     * Set on the first construction so that initMap runs once per class load, which means later
     * changes to the config are not picked up by the static analytics fields.
     */
    private static boolean hasInitMap;
    /**
     * When false, both sendAnalyticsEventOnClick and sendAnalyticsEventOnShow return before doing
     * any work.
     */
    private static boolean mEnableOwnStat; // 是否开启自研广告数据统计
    //打点统计接口
    private static IAnalyticsEventRecorder mIAnalyticsEventRecorder;

    /**
     * Supplied by the caller and shared with it. prepare adds one entry per container it renders
     * into, and the view-change notifier scans these entries to find the bean for whichever
     * container is active. This class never removes entries, so weak keys whose views have been
     * collected simply stop matching.
     */
    private final Map<WeakReference<ViewGroup>, AdNativeBean> mViewBeanMap;
    /**
     * Kept in this class in addition to being passed to super. It provides the placement id used
     * for limit records and dialog callbacks, the audio auto-play switch and the background colour
     * on low-performance devices.
     */
    private final AdParam.Native mParam;

    /**
     * Optional. Every use checks it for null first. It is paused together with its no-delivery
     * counterpart whenever a dialog or external screen covers the ad, and both are resumed when
     * that ends.
     */
    private OwnNativeHelper mOwnNativeHelper;
    /**
     * Holds the first bean passed to prepare until the view-change notifier swaps it for the bean
     * of the newly active container. Audio playback reads the link from here, not from the bean of
     * the current prepare call.
     */
    private AdNativeBean mActivatedAdNativeBean;
    /**
     * Expected to be numeric. Callback paths use Integer.parseInt on it, and the analytics paths
     * fall back to 0 when parsing fails.
     */
    private String mPlacementId;
    //自渲染原生视图回调
    private IBaseNativeViewListener mBaseNativeViewListener;
    //是否记录展现次数
    private final boolean mShouldCountShow;

    /**
     * Title given to the common web view when the permissions link in the download dialog is
     * tapped.
     */
    public static final String TITLE_PERMISSIONS = "应用权限";
    /**
     * Title given to the common web view when the privacy link in the download dialog is tapped.
     */
    public static final String TITLE_PRIVACY = "隐私政策";

    public OwnNativeViewRender(AdParam.Native param, boolean shouldCountShow, Map<WeakReference<ViewGroup>, AdNativeBean> viewBeanMap) {
        super(param);
        this.mParam = param;
        this.mViewBeanMap = viewBeanMap;
        this.mShouldCountShow = shouldCountShow;
        // The first instance created loads the static analytics map and recorder, and every later
        // instance reuses them.
        if (!hasInitMap) {
            hasInitMap = true;
            initMap();
        }
    }

    /**
     * 具体点击执行的内容
     *
     * @param context        上下文
     * @param data           广告信息
     * @param ownBean        截流信息
     * @param environmentAny 当前Activity
     */
    private void clickAction(Context context, AdUnit.AdOwnData data, OwnBean ownBean,
                             Activity environmentAny) {
        // The whole dispatch runs inside one catch. A failed JSON parse, a null config object or
        // an unparseable placement id stops the click after printing the stack trace, and
        // onClickCallback is not called in that case.
        try {
            IApiClickCallBack iApiClickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
            // A non-null field on ownBean overrides the matching field of the ad data, and each of
            // the two fields is resolved separately. For example, an ownBean with invokeTypeCode
            // "OpenWeb" and a null adConfig uses "OpenWeb" together with data.adConfig.
            String invokeTypeCode = ownBean != null && ownBean.invokeTypeCode != null ?
                    ownBean.invokeTypeCode : data.invokeTypeCode;
            String adConfig = ownBean != null && ownBean.adConfig != null ?
                    ownBean.adConfig : data.adConfig;
            // An empty adConfig skips every branch, so nothing opens and no click callback fires.
            // A null invokeTypeCode makes the string switch throw, and the outer catch absorbs
            // that.
            if (!TextUtils.isEmpty(adConfig)) {
                switch (invokeTypeCode) {
                    case "OpenWeb": {// 跳转网页
                        AdOwnOpenWeb openWeb = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnOpenWeb>() {
                        }.getType());
                        boolean finish = false;
                        // With isSystemBrowser set to 1, PackageUtil.openApp is tried with the
                        // link first. Any other value goes straight to the in-app web view.
                        if (openWeb.isSystemBrowser == 1) {// 优先跳转系统浏览器，失败时回退到内部网页
                            finish = PackageUtil.openApp(context, openWeb.link);
                        } else {
                            finish = false;
                        }
                        // The in-app web view runs when the system route was not chosen or did not
                        // succeed, and only if the host registered a click callback.
                        if (!finish && iApiClickCallBack != null) {
                            iApiClickCallBack.toWebView(Integer.parseInt(mPlacementId), data.adID, openWeb.title,
                                    openWeb.link, (openWeb.isLandscape == 1), (openWeb.isShowTitle == 1), data.dotTag);
                        }
                        // The click is reported whichever way the page opened, and even when no
                        // page could be opened.
                        onClickCallback(ownBean);
                        break;
                    }
                    case "OpenExternalApp": {// 打开外部应用
                        AdOwnOpenExternalApp openExternalApp = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnOpenExternalApp>() {
                        }.getType());
                        String h5LinkTitle = openExternalApp.h5LinkTitle;
                        String h5Link = openExternalApp.h5Link;
                        String deepLink = openExternalApp.deeplink;
                        // The open-provider route needs openType 0 together with a non-empty app
                        // key, secret key and deeplink. If any of these is missing, it goes to
                        // openApp instead.
                        if (openExternalApp.openType == 0 && !TextUtils.isEmpty(openExternalApp.openAppKey)
                                && !TextUtils.isEmpty(openExternalApp.openSecretKey) && !TextUtils.isEmpty(deepLink)) {
                            // The provider is chosen from openApp in the config. A null result
                            // from the loader means no provider is available for that type.
                            AdOpenProviderType adOpenProviderType = AdOpenProviderType.getAdOpenProviderType(openExternalApp.openApp);
                            BaseAdOpenProvider baseAdOpenProvider = AdOpenProviderLoader.loadAdProvider(context, adOpenProviderType);
                            if (baseAdOpenProvider != null) {
                                BaseAdOpenParam baseAdOpenParam = new BaseAdOpenParam(openExternalApp.openAppKey, openExternalApp.openSecretKey,
                                        deepLink, new IOpenAppCallback() {
                                    @Override
                                    public void onFailed() {
                                        if (iApiClickCallBack != null) {
                                            iApiClickCallBack.toWebView(Integer.parseInt(mPlacementId), data.adID, h5LinkTitle,
                                                    h5Link, false, true, data.dotTag);
                                        }
                                    }
                                });
                                baseAdOpenProvider.open(context, baseAdOpenParam);
                            } else {
                                // With no provider loaded, the plain path is used: open the
                                // installed package's deeplink or the H5 fallback.
                                openApp(context, openExternalApp, data.adID, h5LinkTitle, h5Link, data.dotTag);
                            }
                        } else {// 尝试打开外部应用，失败回退到跳转H5包
                            openApp(context, openExternalApp, data.adID, h5LinkTitle, h5Link, data.dotTag);
                        }
                        // The click is reported here without waiting for the provider, so it is
                        // counted even if the provider later reports failure.
                        onClickCallback(ownBean);
                        break;
                    }
                    case "DownLoadApp": {// 下载APP
                        // The download path decides on its own when to report the click, so no
                        // onClickCallback follows it here.
                        clickActionDownloadApp(context, environmentAny, adConfig, data, ownBean, iApiClickCallBack);
                        break;
                    }
                    case "Business": {// 打开公司业务APP
                        AdOwnBusiness business = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnBusiness>() {
                        }.getType());
                        // The host opens the business deeplink and reports its pause and resume
                        // back, so the native helper stops while the other screen is in front.
                        if (iApiClickCallBack != null) {
                            iApiClickCallBack.toAppBusiness(new DeepLinkBean(Integer.parseInt(mPlacementId), data.adID, data.title,
                                    business.deeplink, data.dotTag), new IDeepLinkBack() {
                                @Override
                                public void onPause() {
                                    if (mOwnNativeHelper != null) {
                                        mOwnNativeHelper.pause();
                                        mOwnNativeHelper.pauseNoDelivery();
                                    }
                                }

                                @Override
                                public void onResume() {
                                    if (mOwnNativeHelper != null) {
                                        mOwnNativeHelper.resume();
                                        mOwnNativeHelper.resumeNoDelivery();
                                    }
                                }
                            });
                        }
                        onClickCallback(ownBean);
                        break;
                    }
                    case "OpenProgram": {// 跳转三方小程序
                        AdOwnApplet applet = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnApplet>() {
                        }.getType());
                        // A null applet config or a missing host callback skips the jump, but the
                        // click is still reported below.
                        if (applet != null && iApiClickCallBack != null) {
                            iApiClickCallBack.toApplet(Integer.parseInt(mPlacementId), data.adID, applet.miniprogramType,
                                    applet.miniprogramID, applet.miniprogramPath, new IToAppletCallBack() {
                                // Only cancellation resumes the helper here. This branch does not
                                // pause it before the jump.
                                @Override
                                public void onCancel() {
                                    if (mOwnNativeHelper != null) {
                                        mOwnNativeHelper.resume();
                                        mOwnNativeHelper.resumeNoDelivery();
                                    }
                                }
                            });
                        }
                        onClickCallback(ownBean);
                        break;
                    }
                    case "NoOperate": {// 不可操作
                        // This no-operation type resumes the helper, which onClick may have left
                        // paused, and deliberately reports no click. onClick also skips the parent
                        // check for this type.
                        if (mOwnNativeHelper != null) {
                            mOwnNativeHelper.resume();
                            mOwnNativeHelper.resumeNoDelivery();
                        }
                        break;
                    }
                    default: {
                        // Unknown invoke types do nothing except report the click.
                        onClickCallback(ownBean);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three outcomes for a download ad. If the target package is installed, it is
     * launched. If the config asks for a market jump and a market tag exists, the app market is
     * opened. Otherwise a system download is started, which may be gated by a compliance dialog
     * that the host implements.
     */
    private void clickActionDownloadApp(Context context, Activity activity, String adConfig,
                                        AdUnit.AdOwnData data, OwnBean ownBean, IApiClickCallBack iApiClickCallBack) {
        //系统下载或者跳转三方应用商店
        AdOwnDownloadApp openExternalApp = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnDownloadApp>() {
        }.getType());
        int isDirectDownload = openExternalApp.isDirectDownload; //是否直接下载：0直接跳转应用市场；1系统下载；
        String marketTag = null;
        int type = 1;//下载类型标识
        // Only a non-direct download asks for a market tag, and an empty tag drops back to a
        // system download. For example, isDirectDownload 0 with an empty tag gives type 1, while a
        // non-empty tag gives type 0.
        if (isDirectDownload != 1) { //获取应用市场渠道标识
            marketTag = BBMarketSDKManager.get().getMarketTag("");
            type = TextUtils.isEmpty(marketTag) ? 1 : 0;
        }

        //包名
        String appKey = openExternalApp.appKey; //应用市场包名
        String link = openExternalApp.link; //应用市场下载链接
        // On a pad, the pad package and link replace the phone ones only when both are non-empty.
        // If either is empty, the phone pair is kept.
        if (OwnUtil.isPad(context)) { //pad情况
            if (!TextUtils.isEmpty(openExternalApp.padAppKey)
                    && !TextUtils.isEmpty(openExternalApp.padLink)) { //切换为pad对应数据
                appKey = openExternalApp.padAppKey;
                link = openExternalApp.padLink;
            }
        }
        // Held weakly and used only to pick the context for the "no network" toast, falling back
        // to the plain context once the activity is gone.
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        // Sent before the install check, so every download click is tracked whichever route
        // follows.
        sendAnalyticsEventOnClick(context, openExternalApp); //打点统计
        // An installed app is launched and the click is reported at once, without any download or
        // dialog.
        if (PackageUtil.checkPackage(context, appKey)) {
            PackageUtil.launchApp(context, appKey);
            onClickCallback(ownBean);
        } else {
            if (type == 0) {
                // The market jump reports no click and does not pause the helper.
                BBMarketSDKManager.get().jumpMarket(new JumpMarketData(marketTag, appKey));
            } else {
                // Stays null when the host provides no dialog view, in which case the download
                // starts without the compliance dialog.
                IConfirming confirming = null;

                IDownloadComplianceDialogView downloadComplianceDialogView = JalnoRenAd.getInstance().getAdConfig()
                        .getDownloadComplianceDialogView();
                if (downloadComplianceDialogView == null) {
                    LogUtil.eP(mPlacementId, () -> "OwnNativeViewRender: 应用层没有实现 IDownloadComplianceDialogView 接口，无法显示下载六要素确认窗口。");
                } else if (downloadComplianceDialogView.isShowing()) {
                    LogUtil.eP(mPlacementId, () -> "连续多次点击触发二次确认框事件，忽略");
                    return;
                } else {
                    // The confirmation step handed to DownloadUtil. If the bean it receives does
                    // not ask for confirmation, it confirms right away and skips the dialog.
                    confirming = (context1, bean, iDownloadDialogInterface, orientation) -> {
                        if (!bean.isDownloadConfirm()) {
                            if (iDownloadDialogInterface != null) {
                                iDownloadDialogInterface.onConfirm();
                            }
                            return;
                        }
                        // Collects the ad's icon, name, description, version, developer, privacy
                        // URL and permissions URL for the dialog to show.
                        AppComplianceInfo info = new AppComplianceInfo(openExternalApp.appIcon, openExternalApp.appName,
                                openExternalApp.appFunctionDesc, openExternalApp.appVersion, openExternalApp.appDeveloperName,
                                openExternalApp.appPrivacyUrl, openExternalApp.appPermissionsUrl);

                        BaseDownloadComplianceDialogRenderer dialogRenderer = new BaseDownloadComplianceDialogRenderer(info) {
                            @Override
                            protected void setImageByUrl(ImageView imageView, String url, int placeHolderResId) {
                                // Loading through the application context keeps Glide's request
                                // from being tied to a view or activity lifecycle. A null view or
                                // URL leaves the image untouched.
                                if (imageView != null && url != null) {
                                    Glide.with(imageView.getContext().getApplicationContext())
                                            .load(url)
                                            .fallback(placeHolderResId)
                                            .error(placeHolderResId)
                                            .placeholder(placeHolderResId)
                                            .into(imageView);
                                }
                            }

                            @Override
                            protected void onActionClicked(View action) {
                                // With no active network, a toast is shown and the dialog stays
                                // open, so the user can retry.
                                if (!NetworkUtils.isNetActive()) {
                                    Activity mActivity = weakActivity.get();
                                    Toast.makeText(mActivity == null ? context : mActivity, "无网络", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The order is start the download, report confirmation (which
                                // resumes the helper and reports the click), then close the
                                // dialog.
                                DownloadUtil.downloading(context, bean);
                                iDownloadDialogInterface.onConfirm();
                                downloadComplianceDialogView.closing();
                            }

                            @Override
                            protected void onCloseClicked(View closing) {
                                // Cancelling reports onCancel, which resumes the helper without
                                // reporting a click, and closes the dialog.
                                iDownloadDialogInterface.onCancel();
                                downloadComplianceDialogView.closing();
                            }

                            @Override
                            protected void onPrivacyClicked(String url) {
                                toUrl(url, TITLE_PRIVACY);
                            }

                            @Override
                            protected void onPermissionsClicked(String url) {
                                toUrl(url, TITLE_PERMISSIONS);
                            }

                            private void toUrl(String url, String title) {
                                // A null link in the dialog is ignored, so tapping it does
                                // nothing.
                                if (url == null) {
                                    return;
                                }
                                IApiClickCallBack callBack = JalnoRenAd.getInstance().getAdConfig()
                                        .getApiClickCallBack();
                                if (callBack != null) {
                                    // The web view opens in landscape when the current resources
                                    // configuration is landscape.
                                    boolean landscape = context.getResources().getConfiguration().orientation
                                            == Configuration.ORIENTATION_LANDSCAPE;
                                    callBack.toCommonWebView(mPlacementId, AdProviderType.OWN, mAdUnitId, title,
                                            url, landscape, true);
                                }
                            }
                        };
                        LogUtil.iP(mPlacementId, () -> "请求展示直客下载六要素二次确认框。");
                        // The renderer is bound to the dialog view only once the host reports
                        // onReady. onFail only logs, and no download callback runs.
                        downloadComplianceDialogView.showing(activity, info, new IDownloadComplianceDialogView.OnReadyListener() {
                            @Override
                            public void onReady() {
                                LogUtil.iP(mPlacementId, () -> "onReady 展示直客下载六要素二次确认框。");
                                dialogRenderer.prepare(downloadComplianceDialogView);
                            }

                            @Override
                            public void onFail() {
                                LogUtil.iP(mPlacementId, () -> "onFail 无法展示直客下载六要素二次确认框。");
                            }
                        });
                    };
                }
                // Describes the download. It uses appKey as the unique id and the pad-adjusted
                // link, and it asks for both a notification and confirmation.
                SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                systemDownloadBean.setUniqueId(appKey);
                systemDownloadBean.setName(openExternalApp.title);
                systemDownloadBean.setUrl(link);
                systemDownloadBean.setShowNotification(true);
                systemDownloadBean.setDownloadConfirm(true);

                // These callbacks keep the helper and the host in step with the download dialog.
                // Showing it pauses the helper, and confirming or cancelling resumes it and closes
                // the host-side dialog.
                DownloadUtil.startDownload(context, systemDownloadBean, new DownloadDialogInterface() {

                    @Override
                    public void onConfirm() {
                        if (mOwnNativeHelper != null) {
                            mOwnNativeHelper.resume();
                            mOwnNativeHelper.resumeNoDelivery();
                        }
                        IApiClickCallBack clickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
                        if (clickCallBack != null) {
                            // An unparseable placement id is sent to the host as 0 instead of
                            // stopping the callback.
                            int placementId = 0;
                            try {
                                placementId = Integer.parseInt(mParam.getPlacementId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clickCallBack.closeDownloadDialog(placementId);
                        }
                        // Only confirmation reports the ad click, and cancelling does not.
                        onClickCallback(ownBean);
                    }

                    @Override
                    public void onCancel() {
                        if (mOwnNativeHelper != null) {
                            mOwnNativeHelper.resume();
                            mOwnNativeHelper.resumeNoDelivery();
                        }
                        IApiClickCallBack clickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
                        if (clickCallBack != null) {
                            int placementId = 0;
                            try {
                                placementId = Integer.parseInt(mParam.getPlacementId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clickCallBack.closeDownloadDialog(placementId);
                        }
                    }

                    @Override
                    public void onShow() {
                        if (mOwnNativeHelper != null) {
                            mOwnNativeHelper.pause();
                            mOwnNativeHelper.pauseNoDelivery();
                        }
                        IApiClickCallBack clickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
                        if (clickCallBack != null) {
                            int placementId = 0;
                            try {
                                placementId = Integer.parseInt(mParam.getPlacementId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clickCallBack.showDownloadDialog(placementId);
                        }
                    }
                }, false, confirming);
            }
        }
    }

    /**
     * Fills a bitmap of the layout's size with one colour. This stands in for the blurred frame on
     * low-performance devices. The caller checks that width and height are positive before
     * calling.
     */
    private Bitmap createColorBitmap(int blurColor, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(blurColor);
        return bitmap;
    }

    /**
     * Builds the action label sent with click analytics. The checks are made in priority order:
     * installed, then fully downloaded, then direct download, then market jump. An empty appKey
     * gives an empty label.
     */
    private String getActiveTypeString(Context context, String appKey, boolean isCompleteDownload, boolean isDirectDownload) {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        String result = "打开";
        // An installed package wins even when a finished download also exists.
        if (ApkUtil.isInstalled(context, appKey)) {
            result = "打开";
        } else if (isCompleteDownload) {
            result = "安装";
        } else if (isDirectDownload) {
            result = "下载";
        } else {
            result = "跳转渠道";
        }
        // Labels that need the network are blanked when offline. For example, a direct download
        // that is not installed and not downloaded, tapped while offline, gives "" instead of
        // "下载".
        if ((TextUtils.equals("跳转渠道", result) || TextUtils.equals("下载", result)) && !NetworkUtils.isNetActive()) {
            result = "";
        }
        return result;
    }

    /**
     * 处理音频
     */
    private void handleAudio(Context context, String audioLink, MediaInterface mediaInterface) {
        if (!TextUtils.isEmpty(audioLink)) {
            //音频地址不为空且允许自动播放时，初始化音频播放
            boolean audioAutoPlay = mParam != null && !mParam.isDisableOwnAudioAutoPlay();
            if (audioAutoPlay) {
                String audioDownloadPathOkHttp = OwnUtil.getAudioDownloadPath(context.
                        getApplicationContext(), audioLink);
                //仅当音频文件已下载到本地时才播放
                if (!TextUtils.isEmpty(audioDownloadPathOkHttp) &&
                        new File(audioDownloadPathOkHttp).exists()) {
                    // The audio is played from the cached local file, never streamed from
                    // audioLink.
                    AudioHelper.getDefault().init(context, mPlacementId, audioDownloadPathOkHttp, mediaInterface);
                }
            }
        }
    }

    /**
     * Shows a video ad in videoLayout through a new TextureView. When the file is already cached,
     * the view is sized to the first frame's aspect ratio after layout. With no material URL or no
     * layout, the image views are shown instead.
     */
    private void handleVideo(Context context, final ViewGroup revealView, String materialUrl,
                             List<View> clickViews, final ViewGroup videoLayout, List<ImageView> imageViews,
                             boolean hasIcon, MediaInterface mediaInterface) {
        if (materialUrl != null && !TextUtils.isEmpty(materialUrl) && videoLayout != null) {
            // Switches the visible media to video before the layout is filled.
            changeVideoAndImageVisible(imageViews, videoLayout, clickViews, true);
            // With no click views supplied, the video area itself becomes clickable. prepare
            // passes mClickViewList and calls onClick afterwards, so this added view also gets the
            // click listener.
            if (clickViews.isEmpty()) {
                clickViews.add(videoLayout);
            }

            // The texture is created before the layout is cleared and is always given to
            // VideoHelper, but it is only added to the layout through setVideoLayout in the
            // cached-file case.
            final TextureView textureView = new TextureView(context);
            videoLayout.removeAllViews();
            //获取视频下载路径
            String videoDownloadPathOkHttp = VideoUtil.getVideoDownloadPathOkHttp(context.getApplicationContext(), materialUrl);
            //若视频文件已存在
            Bitmap bitmap = null;
            // A first frame and a size-based layout are only possible for a file already on disk.
            // Otherwise the layout stays empty here.
            if (!TextUtils.isEmpty(videoDownloadPathOkHttp) && new File(videoDownloadPathOkHttp).exists()) {
                if (videoLayout instanceof LinearLayout) {
                    ((LinearLayout) videoLayout).setGravity(Gravity.CENTER);
                }
                //获取影片第一帧图片
                bitmap = VideoUtil.getFrameAtFirstTime(videoDownloadPathOkHttp);
                // The listener removes itself the first time it runs, so sizing happens once per
                // call.
                if (videoLayout.getViewTreeObserver() != null) {
                    final Bitmap finalBitmap = bitmap;
                    videoLayout.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    if (videoLayout == null) {
                                        return;
                                    }
                                    if (videoLayout.getViewTreeObserver() != null) {
                                        videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                    // A zero size right after layout gets one more try 200 ms
                                    // later. If the size is still zero then, it is only logged and
                                    // the texture is not added.
                                    if (videoLayout.getHeight() == 0 || videoLayout.getWidth() == 0) {
                                        LogUtil.iP(mPlacementId, () -> "handleVideo after onGlobalLayout videoLayout height:"
                                                + videoLayout.getHeight() + ",width:" + videoLayout.getWidth());
                                        ThreadHelper.postUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (videoLayout == null) {
                                                    return;
                                                }
                                                if (videoLayout.getHeight() == 0 || videoLayout.getWidth() == 0) {
                                                    LogUtil.iP(mPlacementId, () -> "handleVideo after postUiThread videoLayout height:"
                                                            + videoLayout.getHeight() + ",width:" + videoLayout.getWidth());
                                                } else {
                                                    OwnNativeViewRender.this.setVideoLayout(finalBitmap, videoLayout, textureView);
                                                }
                                            }
                                        }, 200);
                                    } else {
                                        OwnNativeViewRender.this.setVideoLayout(finalBitmap, videoLayout, textureView);
                                    }
                                }
                            });
                }
            }

            // Runs whether or not the file is cached, and passes the expected download path even
            // if no file exists there yet.
            VideoHelper.getDefault().init(context, mPlacementId, hasIcon, textureView, materialUrl, videoDownloadPathOkHttp, mediaInterface, false);
        } else {
            // With no video URL or layout, the image views are shown instead of the video.
            changeVideoAndImageVisible(imageViews, videoLayout, clickViews, false);
        }
    }

    /*======================================================================
     *======================================================================
     * 数据打点 start
     *======================================================================
     *=====================================================================*/

    /**
     * 初始化数据打点的mMap
     */
    private static void initMap() {
        // These values are read once from the ad config. Toggling statistics later has no effect
        // on existing or new instances.
        mEnableOwnStat = JalnoRenAd.getInstance().getAdConfig().isEnableOwnStat(); // 是否开启自研广告数据统计
        mIAnalyticsEventRecorder = JalnoRenAd.getInstance().getAnalyticsEventRecorder(); // 数据统计的实例

        // A map supplied by the config replaces the defaults completely, and the defaults below
        // are used only when the config returns null.
        Map<Integer, String> default_map = JalnoRenAd.getInstance().getAdConfig().getOwnStatMap();
        //优先使用配置的打点映射关系，否则使用默认映射
        if (default_map != null) {
            mMap = default_map;
        } else {
            // Default placement-id to event-code pairs. A placement missing from the map gets the
            // event "ZK" followed by its id when the event is looked up.
            mMap.put(17, "ZK001");
            mMap.put(1, "ZK002");
            mMap.put(27, "ZK003");
            mMap.put(2, "ZK004");
            mMap.put(16, "ZK005");
            mMap.put(4, "ZK006");
            mMap.put(24, "ZK007");
            mMap.put(28, "ZK008");
            mMap.put(10, "ZK009");
        }
    }

    /**
     * 发送数据打点 - 自研广告卡片 - 点击
     */
    private void sendAnalyticsEventOnClick(Context context, AdOwnDownloadApp openExternalApp) {
        if (!mEnableOwnStat) {
            return;
        }

        try {
            String appKey = openExternalApp.appKey; //应用市场包名
            String link = openExternalApp.link; //应用市场下载链接
            // Applies the same pad swap as clickActionDownloadApp, so the tracked key matches the
            // package that was actually launched or downloaded.
            if (OwnUtil.isPad(context)) { //pad情况
                if (!TextUtils.isEmpty(openExternalApp.padAppKey)
                        && !TextUtils.isEmpty(openExternalApp.padLink)) { //切换为pad对应数据
                    appKey = openExternalApp.padAppKey;
                    link = openExternalApp.padLink;
                }
            }
            // Only self-product apps with a package key are tracked, and all other download clicks
            // return without recording.
            if (openExternalApp.isSelfProduct == 1 && !TextUtils.isEmpty(appKey)) { //当且仅当是自研应用才进行点击打点
                // An unparseable placement id becomes 0, so the event is looked up as 0 and falls
                // back to "ZK0" when 0 is not mapped.
                int placementId = 0;
                try {
                    placementId = Integer.parseInt(mPlacementId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mIAnalyticsEventRecorder != null) {
                    HashMap<String, String> args = new HashMap<>();
                    // Built only to form the database lookup key. It mirrors the type, unique id
                    // and URL that clickActionDownloadApp gives to the real download bean.
                    SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                    systemDownloadBean.setUniqueId(appKey);
                    systemDownloadBean.setName(openExternalApp.title);
                    systemDownloadBean.setUrl(link);
                    systemDownloadBean.setShowNotification(true);

                    // 查询下载情况
                    DownloadDao downloadDao = DownloadDao.getInstance(BaseDBHelper.getInstance(context));
                    AdDownloadBean downloadBean = downloadDao.queryAdDownloadBean(systemDownloadBean.getType(),
                            systemDownloadBean.getUniqueId(), systemDownloadBean.getUrl());
                    // A download counts as complete only when a record exists, DownloadUtil
                    // reports state 8 for its id and the file is still on disk. The args map holds
                    // one entry, from appKey to the label.
                    args.put(String.valueOf(appKey), getActiveTypeString(context, appKey,
                            downloadBean != null && DownloadUtil.queryDownloadState(context, downloadBean.downloadId)
                                    == 8 && (new File(downloadBean.path).exists()), openExternalApp.isDirectDownload == 1));
                    // With the default map, placement 17 gives "ZK001", while an unmapped
                    // placement 5 gives "ZK5".
                    String event = mMap.get(placementId);
                    if (event == null) {
                        event = "ZK" + placementId;
                    }
                    mIAnalyticsEventRecorder.startTrack(event, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据打点 - 自研广告卡片 - 加载
     */
    private void sendAnalyticsEventOnShow(Context context, AdUnit.AdOwnData data, OwnBean bean) {
        // Records a show only for self-product download ads, reusing the same ownBean-over-data
        // choice as clickAction.
        if (!mEnableOwnStat) {
            return;
        }

        try {
            String invokeTypeCode = bean != null && bean.invokeTypeCode != null ?
                    bean.invokeTypeCode : data.invokeTypeCode;
            String adConfig = bean != null && bean.adConfig != null ?
                    bean.adConfig : data.adConfig;
            if ("DownLoadApp".equals(invokeTypeCode) && !TextUtils.isEmpty(adConfig)) {
                AdOwnDownloadApp openExternalApp = JsonUtil.fromJson(adConfig, new TypeToken<AdOwnDownloadApp>() {
                }.getType());
                String appKey = openExternalApp.appKey;
                if (OwnUtil.isPad(context)) { //pad情况
                    // Here only padAppKey needs to be non-empty to switch. The click path also
                    // requires padLink.
                    if (!TextUtils.isEmpty(openExternalApp.padAppKey)) { //切换为pad对应数据
                        appKey = openExternalApp.padAppKey;
                    }
                }
                if (openExternalApp.isSelfProduct == 1 && !TextUtils.isEmpty(appKey)) { //当且仅当是自研应用才进行加载打点
                    int placementId = 0;
                    try {
                        placementId = Integer.parseInt(mPlacementId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mIAnalyticsEventRecorder != null) {
                        String event = mMap.get(placementId);
                        if (event == null) {
                            event = "ZK" + placementId;
                        }
                        // Sent through recordEvent with the ad id as a string and the package,
                        // unlike the click path, which sends an args map through startTrack.
                        mIAnalyticsEventRecorder.recordEvent(event, "" + data.adID, appKey);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*======================================================================
     *======================================================================
     * 数据打点 end
     *======================================================================
     *=====================================================================*/

    private void onAdClick(Context context, AdUnit.AdOwnData data, OwnBean ownBean,
                           Activity activity) {
        // 保存点击数据
        OwnAdLimitManager.getInstance().saveOwnAdClick(context, mParam.getPlacementId(), data.adID);

        // The click URL is reported before the action runs, and an empty URL skips reporting.
        if (!TextUtils.isEmpty(data.clickUrl)) {
            reportClick(context, data.clickUrl);
        }

        // The click record and URL report above come before the action, so they are counted even
        // if clickAction later stops on an exception.
        clickAction(context, data, ownBean, activity);
    }

    /**
     * Attaches one shared click handler to every non-null view in mClickViewList. If the list is
     * empty, no view becomes clickable.
     */
    private void onClick(Context context, final AdUnit.AdOwnData data, OwnBean ownBean,
                         final Activity activity) {
        if (mClickViewList == null || mClickViewList.isEmpty()) {
            return;
        }
        for (View clickView : mClickViewList) {
            if (clickView != null) {
                clickView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Video is paused before any dialog or navigation. Only the cancel and
                        // dismiss paths of the parent check restart it here.
                        VideoHelper.getDefault().pause(mPlacementId);
                        IApiClickCallBack iApiClickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
                        String invokeTypeCode = ownBean != null && ownBean.invokeTypeCode != null ?
                                ownBean.invokeTypeCode : data.invokeTypeCode;
                        // The no-operation type never shows the parent check, even when
                        // isShowCheck is 1.
                        boolean eggAd = "NoOperate".equals(invokeTypeCode);
                        //是否显示家长验证
                        if (data.isShowCheck == 1 && iApiClickCallBack != null && !eggAd) {
                            // The helper stays paused while the parent check is on screen.
                            if (mOwnNativeHelper != null) {
                                mOwnNativeHelper.pause();
                                mOwnNativeHelper.pauseNoDelivery();
                            }
                            iApiClickCallBack.showParentCheck(Integer.parseInt(mPlacementId),
                                    data.adID, new IDialogCallBack() {
                                        @Override
                                        public void onConfirm(boolean check) {
                                            // The click goes ahead whatever the check result is.
                                            // Only a false result resumes the helper first, and a
                                            // true result leaves it paused for the action that
                                            // follows.
                                            if (!check && mOwnNativeHelper != null) {
                                                mOwnNativeHelper.resume();
                                                mOwnNativeHelper.resumeNoDelivery();
                                            }
                                            onAdClick(context, data, ownBean, activity);

                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancel and dismiss restart the video and resume the
                                            // helper without performing the click.
                                            VideoHelper.getDefault().start(mPlacementId);
                                            if (mOwnNativeHelper != null) {
                                                mOwnNativeHelper.resume();
                                                mOwnNativeHelper.resumeNoDelivery();
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            VideoHelper.getDefault().start(mPlacementId);
                                            if (mOwnNativeHelper != null) {
                                                mOwnNativeHelper.resume();
                                                mOwnNativeHelper.resumeNoDelivery();
                                            }
                                        }
                                    });
                        } else {
                            onAdClick(context, data, ownBean, activity);
                        }
                    }
                }));
            }
        }
    }

    /**
     * Forwards the click to the listener that prepare stored. Before prepare has run, the listener
     * is null and nothing is reported.
     */
    private void onClickCallback(OwnBean ownBean) {
        if (mBaseNativeViewListener != null) {
            mBaseNativeViewListener.onAdClick();
        }
    }

    /**
     * Tries the phone package's deeplink, then the pad package's deeplink, and otherwise opens the
     * H5 link. For example, with only the pad package installed and padDeeplink set, padDeeplink
     * is opened. The result of PackageUtil.openApp is not checked.
     */
    private void openApp(Context context, AdOwnOpenExternalApp openExternalApp, int adId, String h5LinkTitle, String h5Link, String dot) {
        if (PackageUtil.checkPackage(context, openExternalApp.appKey)
                && !TextUtils.isEmpty(openExternalApp.deeplink)) {
            PackageUtil.openApp(context, openExternalApp.deeplink);
        } else if (PackageUtil.checkPackage(context, openExternalApp.padAppKey)
                && !TextUtils.isEmpty(openExternalApp.padDeeplink)) {
            PackageUtil.openApp(context, openExternalApp.padDeeplink);
        } else {
            IApiClickCallBack iApiClickCallBack = JalnoRenAd.getInstance()
                    .getAdConfig().getApiClickCallBack();
            if (iApiClickCallBack != null) {
                iApiClickCallBack.toWebView(Integer.parseInt(mPlacementId), adId, h5LinkTitle,
                        h5Link, false, true, dot);
            }
        }
    }

    /**
     * The request is fire and forget: it runs on the scheduler from Schedulers.io(), and both the
     * result and any error are discarded.
     */
    public static void reportClick(Context context, String url) {
        try {
            if (url == null || url.isEmpty()) {
                return;
            }
            // The reported address is the one OwnUtil.getOwnAdUrl builds from the raw url, not the
            // raw url itself.
            String clickUrl = OwnUtil.getOwnAdUrl(context, url);
            OwnAdModel model = new OwnAdModel();
            model.getOwnAdClick(clickUrl)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like reportClick, but for the view URL, and it prints the stack trace of request
     * errors instead of dropping them silently.
     */
    public static void reportShow(Context context, String url) {
        try {
            if (url == null || url.isEmpty()) {
                return;
            }
            String viewUrl = OwnUtil.getOwnAdUrl(context, url);
            OwnAdModel model = new OwnAdModel();
            model.getOwnAdView(viewUrl).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the texture view sized to the frame's aspect ratio, then optionally sets a blurred or
     * solid background. With no usable frame, the ratio defaults to 16:9. For example, a 720x1280
     * frame gives 0.5625.
     */
    private void setVideoLayout(final Bitmap bitmap, final ViewGroup videoLayout, TextureView textureView) {
        try {
            float scaleRatio = 16.0f / 9.0f;
            if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                scaleRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            }
            // A layout that is not a RelativeLayout, FrameLayout or LinearLayout gives null
            // params, so the texture is not added.
            ViewGroup.LayoutParams params = setWidthAndHeight(videoLayout, scaleRatio);

            if (params != null) {
                LogUtil.iP(mPlacementId, () -> "handleVideo addView params:" + params.toString());
                videoLayout.addView(textureView, params);
            } else {
                LogUtil.iP(mPlacementId, () -> "handleVideo params is null");
            }
            // The blur work runs on a worker thread. Only the finished bitmap is applied back on
            // the UI thread.
            if (!ExtraConfig.Own.disableBlurImageBackgroud) {
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // A layout with no size yet cannot supply a bitmap size, so no background
                        // is set.
                        if (videoLayout.getWidth() <= 0 || videoLayout.getHeight() <= 0) {
                            return;
                        }
                        try {
                            Bitmap blurBitmap = null;
                            // On low-performance devices, blurring is skipped and the mParam
                            // background colour (black when mParam is null) fills the area.
                            // Otherwise the first frame is blurred when one exists.
                            if (JalnoRenAd.getInstance().getAdConfig().isLowPerformanceDevice()) {
                                int blurColor = mParam != null ? mParam.getOwnBackgroundColor() : Color.BLACK;
                                blurBitmap = createColorBitmap(blurColor, videoLayout.getWidth(), videoLayout.getHeight());
                            } else if (bitmap != null) {
                                blurBitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(bitmap, videoLayout.getWidth(),
                                        videoLayout.getHeight());
                            }
                            if (videoLayout == null || blurBitmap == null) {
                                return;
                            }
                            final Bitmap finalBlurBitmap = blurBitmap;
                            // The view is changed on the UI thread, using the SDK context's
                            // resources to wrap the bitmap.
                            ThreadHelper.postUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoLayout == null || finalBlurBitmap == null) {
                                        return;
                                    }
                                    videoLayout.setBackground(new BitmapDrawable(
                                            JalnoRenAd.getInstance().getContext().getResources(), finalBlurBitmap));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps in order: show analytics, then the listener's onAdShow, then the view URL report, then
     * the show-limit record when counting is enabled.
     */
    private void show(IBaseNativeViewListener baseNativeViewListener,
                      Context context, AdUnit.AdOwnData data, OwnBean ownBean) {
        sendAnalyticsEventOnShow(context, data, ownBean);
        if (baseNativeViewListener != null) {
            baseNativeViewListener.onAdShow();
        }
        if (!TextUtils.isEmpty(data.viewUrl)) {
            reportShow(context, data.viewUrl);
        }
        if (mShouldCountShow) {
            OwnAdLimitManager.getInstance().saveOwnAdShow(context, mParam.getPlacementId(), data.adID);
        }
    }

    @Override
    public void pause() {
        // The base pause runs first, and the audio for this placement is paused after it.
        super.pause();
        AudioHelper.getDefault().pause(mPlacementId);
    }

    @Override
    public void prepare(final Activity environmentAny, BaseNativeView view, AdNativeBean adNativeBean,
                        final ViewGroup nativeView, IBaseNativeViewListener baseNativeViewListener, final int containerWidth) {
        try {
            // When checkNull reports a problem with the arguments, prepare stops here without
            // rendering or calling back.
            if (checkNull(environmentAny, view, adNativeBean, nativeView, baseNativeViewListener)) {
                return;
            }
            super.prepare(environmentAny, view, adNativeBean, nativeView, baseNativeViewListener, containerWidth);
            // Only the first prepare sets the active bean. Later prepares for other containers
            // leave it as it is until the notifier switches it.
            if (mActivatedAdNativeBean == null) {
                mActivatedAdNativeBean = adNativeBean;
            }
            // Registers this container so that a later view change can map it back to its bean.
            mViewBeanMap.put(new WeakReference<>(nativeView), adNativeBean);
            // Prefers the SDK context and falls back to the view's context.
            Context context = JalnoRenAd.getInstance().getContext() != null ?
                    JalnoRenAd.getInstance().getContext() : nativeView.getContext();

            mBaseNativeViewListener = getNativeViewCallback(baseNativeViewListener);

            AdNativeContentBean nativeAdContentBean = adNativeBean.getContent();
            view.getRootView();
            int adMode = adNativeBean.getMode();

            ViewGroup videoLayout = view.getVideoLayout();
            List<View> audioLayout = view.getPlayAudioViewList();
            List<ImageView> imageViews = view.getImageViewList();
            ImageView adLogo = view.getLogoView();
            List<View> toDeepLinkClickViews = view.getToLandingPageClickViewList();

            // A content object or ownBean of another type throws ClassCastException, which the
            // catch below reports as a render failure.
            AdUnit.AdOwnData data = (AdUnit.AdOwnData) nativeAdContentBean.getObject();
            OwnBean ownBean = ((OwnBean) nativeAdContentBean.getOwnBean());

            // The landing-page views are added to the inherited click list that onClick and
            // handleVideo use later.
            if (toDeepLinkClickViews != null && !toDeepLinkClickViews.isEmpty()) { // 添加可点击View
                mClickViewList.addAll(toDeepLinkClickViews);
            }

            View replayView = view.getReplayView();
            if (replayView != null) {
                // Replay restarts the shared video player and does not depend on which bean is
                // active.
                replayView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoHelper.getDefault().reStart();
                    }
                }));
            }

            MediaInterface mediaInterface = view.getMediaInterface();
            // A logo set on the view wins over this render's own logo resource.
            int reSourceId = 0;
            if (view.getLogoRes() != 0) {
                reSourceId = view.getLogoRes();
            } else if (getLogoRes() != 0) {
                reSourceId = getLogoRes();
            }

            // With no logo resource, the logo view is left as it is. Otherwise isShowMark 1 shows
            // it, and any other value hides it.
            if (reSourceId != 0) {
                // 显示logo
                Drawable drawable = context.getResources().getDrawable(reSourceId);
                if (adLogo != null) {
                    if (data.isShowMark == 1) {
                        adLogo.setImageDrawable(drawable);
                        adLogo.setVisibility(View.VISIBLE);
                    } else {
                        adLogo.setVisibility(View.GONE);
                    }
                }
            }

            // 容器切换时更新当前激活的广告数据
            view.setViewChangeNotifier(container -> {
                // Views are compared by identity. Cleared weak references never match, and if no
                // entry matches, the active bean stays the same.
                for (Map.Entry<WeakReference<ViewGroup>, AdNativeBean> entry : mViewBeanMap.entrySet()) {
                    if (entry.getKey().get() == container) {
                        if (entry.getValue() != mActivatedAdNativeBean) {
                            mActivatedAdNativeBean = entry.getValue();
                        }
                        break;
                    }
                }
            });

            // Audio starts from the active bean, which can belong to an earlier prepare and not to
            // adNativeBean.
            AdNativeBean bean = mActivatedAdNativeBean;
            handleAudio(context, bean.getContent().getAudioLink(), mediaInterface);

            if (audioLayout != null) {
                for (View audioView : audioLayout) {
                    if (audioView != null) {
                        audioView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an audio view re-runs handleAudio with whichever bean is
                                // active at tap time.
                                handleAudio(context, mActivatedAdNativeBean.getContent().getAudioLink(), mediaInterface);
                            }
                        }));
                    }
                }
            }

            // Only mode 4 with a video layout goes through handleVideo, and video for other modes
            // is not set up here.
            if (adMode == 4 && videoLayout != null) {
                handleVideo(context, nativeView, adNativeBean.getContent().getMaterialUrl(),
                        mClickViewList, videoLayout, imageViews, true, mediaInterface);
            }

            // Click listeners are attached after handleVideo, so a video layout it added to the
            // click list is included.
            onClick(context, data, ownBean, environmentAny);
            show(mBaseNativeViewListener, context, data, ownBean);
        } catch (Exception e) {
            // Any exception during setup is logged and reported as a native show failure with the
            // stack trace, and no show is recorded.
            LogUtil.e(() -> "OwnNativeViewRender prepare", e);
            if (baseNativeViewListener != null) {
                baseNativeViewListener.onAdRenderFail(CoreErrorCode.showNativeException,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, StackTraceUtil.getString(e)));
            }
        }
    }

    @Override
    public void resume() {
        // The base resume runs first and audio restarts. If a download dialog is still open, the
        // helper is paused again so the ad does not run behind it.
        super.resume();
        AudioHelper.getDefault().start(mPlacementId);
        // 是否正在显示下载确认弹窗
        if (DownloadUtil.isDialogShowing() && mOwnNativeHelper != null) {
            mOwnNativeHelper.pause();
            mOwnNativeHelper.pauseNoDelivery();
        }
    }

    /**
     * Builds centred MATCH_PARENT params for the three supported layout types. Any other ViewGroup
     * gives null.
     */
    public ViewGroup.LayoutParams setWidthAndHeight(ViewGroup videoLayout) {
        ViewGroup.LayoutParams params = null;
        if (videoLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = relativeParams;
        } else if (videoLayout instanceof FrameLayout) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameParams.gravity = Gravity.CENTER;
            params = frameParams;
        } else if (videoLayout instanceof LinearLayout) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.gravity = Gravity.CENTER;
            params = linearParams;
        }
        return params;
    }

    /**
     * This fits the video to scaleRatio inside the layout's current size. Portrait example: a
     * 1080x2400 layout has height/width 2.22, which is above 9:16 (0.56), so the height becomes
     * 1080/1.78 = 607 and the width stays 1080. Landscape example: a 2400x1080 layout has
     * width/height 2.22, so the width becomes 1080*1.78 = 1920 and the height stays 1080. In
     * either orientation the fitted size stays within the layout. Callers must pass a
     * laid-out view, because a zero side gives an infinite
     * quotient rather than an exception.
     */
    public ViewGroup.LayoutParams setWidthAndHeight(ViewGroup videoLayout, float scaleRatio) {
        ViewGroup.LayoutParams params = setWidthAndHeight(videoLayout);
        if (params != null) {
            int videoLayoutWidth = videoLayout.getWidth();
            int videoLayoutHeight = videoLayout.getHeight();
            Context context = JalnoRenAd.getInstance().getContext() != null ?
                    JalnoRenAd.getInstance().getContext() : videoLayout.getContext();
            // The orientation comes from the resources configuration, not from the layout's
            // proportions. In portrait, a 1080x500 layout gives 0.46, which is below 0.5625, so
            // the width becomes 500*1.78 = 889 and the height stays 500.
            if (context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                if (videoLayoutHeight * 1.0 / videoLayoutWidth > 1.0 / scaleRatio) {
                    videoLayoutHeight = (int) (videoLayoutWidth * 1.0f / scaleRatio);
                } else {
                    videoLayoutWidth = (int) (videoLayoutHeight * 1.0f * scaleRatio);
                }
            } else {
                if (videoLayoutWidth * 1.0 / videoLayoutHeight > scaleRatio) {
                    videoLayoutWidth = (int) (videoLayoutHeight * 1.0f * scaleRatio);
                } else {
                    videoLayoutHeight = (int) (videoLayoutWidth * 1.0f / scaleRatio);
                }
            }
            final int logWidth = videoLayoutWidth;
            final int logHeight = videoLayoutHeight;
            LogUtil.iP(mPlacementId, () -> "handleVideo setWidthAndHeight width:" + logWidth + ",height:" + logHeight);
            // The computed size replaces the MATCH_PARENT values while keeping the centring set by
            // the one-argument overload.
            params.width = videoLayoutWidth;
            params.height = videoLayoutHeight;
        }
        return params;
    }

    @Override
    public int getLogoRes() {
        // Used by prepare when the BaseNativeView supplies no logo of its own.
        return R.drawable.ad_own_ad_logo;
    }

    /**
     * May be left unset. Every use checks for null, and pause and resume simply skip the helper
     * when it is absent.
     */
    public void setOwnNativeHelper(OwnNativeHelper ownNativeHelper) {
        this.mOwnNativeHelper = ownNativeHelper;
    }

    /**
     * Should be numeric and set before any click. Parent-check and web callbacks parse it with
     * Integer.parseInt, while the analytics and dialog callbacks substitute 0 when parsing fails.
     */
    public void setPlacementId(String mPlacementId) {
        this.mPlacementId = mPlacementId;
    }
}
