/*
 * Shows one self-served banner ad inside a container the caller supplies, and reports its load,
 * show, click and close events through an AdContract. init parses the fill settings and the ad's
 * own config from JSON, inflates the outer banner layout into the container, and calls loadAd.
 * loadAd picks an image, icon, title and description, reports one loaded ad, and has showAd build
 * one of three content layouts inside fl_ad. When the content appears, onAdShow runs the entry
 * animation and then reveals the close button, loads the account image and asks the contract for a
 * tail ad; at the same point the click listeners are attached. The image and icon layouts appear
 * only after Glide delivers their picture, while the text layout appears at once. Container clicks
 * are routed by the ad's invoke type, and release tears down any nested manager and every view in
 * the container.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.bean.AdAppInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLinkInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLoadFailedBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.dialog.AccountDialog;
import com.ralbetec.jalnoren.android.ad.interfaces.AccountDialogInterface;
import com.ralbetec.android.ad.ui.library.utils.AnimationUtil.AnimationInterface;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.own.api.AdReportApi;
import com.ralbetec.jalnoren.android.ad.own.helper.AdConfigHelper;
import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.android.ad.ui.library.utils.AnimationUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.PackageUtil;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;
import com.ralbetec.jalnoren.core.util.DeviceTypeUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理 自有 banner
 */
@Keep
public class OwnBannerManager implements AdManagerInterface {
    private ViewGroup adContainerView;//广告展示容器
    /**
     * Held weakly so this manager does not keep the hosting screen alive; every use calls get()
     * and dereferences it at once, so each call needs the context to still be reachable.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    /**
     * Size from the ad params, used for the layout params of every content layout, for the entry
     * animation and for the tail ad's height.
     */
    private int height;
    private int width;
    /**
     * Slot id; it prefixes every log line and is sent with every contract callback.
     */
    private int placeId;
    /**
     * Copied from the fill bean in init; place and platform tag each analytics event, and
     * platform, type and style also describe this fill in a failed-load record.
     */
    private int place;
    private int platform;
    private int type;
    private int style;

    /**
     * Show direction from the fill config; 0 skips the entry animation in loadAnimation.
     */
    private int animationStyle;
    private boolean isShowClose;
    private boolean isShowSign;
    private boolean isShowAccount;
    private boolean isShowConfirm;
    /**
     * Never null after init, because blank config values become empty strings; the string switch
     * in the close listener and the Vip checks rely on this.
     */
    private String closeAction;
    private String extendAction;
    private boolean isHideVirtualKey;

    private AdInfoBean adInfoBean;//广告相关信息，用于上报
    private AdDetailBean adDetailBean;//广告配置信息
    /**
     * Banner-specific settings parsed from the fill config JSON: direction, confirm flag, close
     * and promote actions, and their images and text.
     */
    private AdFillBannerBean adFillBannerBean;
    /**
     * Content layout inflated by one of the showAdOn methods and added to fl_ad; it is null until
     * showAd runs.
     */
    private View bannerView;
    /**
     * Views from the outer banner layout, looked up in init: fl_ad holds the content, fl_tail
     * hosts the tail ad, and rl_account holds the account image that can replace the banner after
     * close.
     */
    private FrameLayout fl_ad;
    private ImageView iv_ad;
    private FrameLayout fl_tail;
    private CardView cv_ad;
    private View rl_root;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    private ImageView iv_close;
    private ImageView iv_sign;
    private ImageView iv_sign_text;
    private RelativeLayout rl_account;
    /**
     * Set by the Glide callbacks in loadAccount; the Vip close path shows rl_account only when
     * this is true.
     */
    private boolean isAccountLoaded;
    private ImageView iv_account;
    private ImageView iv_account_close;
    private ImageView iv_extend;
    /**
     * Nested manager created by an open-app click with open type 1; release also releases it.
     */
    private AdManagerInterface appManagerInterface;
    private AlertDialog dialog;//下载对话框
    private AccountDialog accountDialog;//账号对话框


    /**
     * These start empty, so showAd's emptiness tests fall through to the text layout when nothing
     * was found; loadAd only overwrites them with non-empty values.
     */
    private String linkUrl = "";//跳转链接
    private String image = "";//图片url
    private String icon = "";//icon图标url
    private String title = "";//标题
    private String describe = "";//描述

    /**
     * 初始化
     *
     * @param context       上下文
     * @param adContract    广告回调api
     * @param adParamBean   广告参数包装类
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        // Must run before every other method, since they all read the fields set here.
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        adContainerView = adParamBean.getAdContainerView();
        adFillBean = adParamBean.getAdFillBean();

        height = adParamBean.getHeight();
        width = adParamBean.getWidth();
        placeId = adParamBean.getPlaceId();

        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        type = adFillBean.getFillAdType();
        style = adFillBean.getFillStyle();

        // Config flags arrive as ints where 1 means on; any other value, including 0, counts as
        // off.
        isShowClose = 1 == adFillBean.getCloseIsShow();
        isShowSign = 1 == adFillBean.getIsShowAdIco();

        // The fill config is a JSON string that Gson maps to the banner settings read in the lines
        // below.
        adFillBannerBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillBannerBean>() {
        }.getType());
        animationStyle = adFillBannerBean.getShowDirection();
        isShowConfirm = 1 == adFillBannerBean.getIsConfirm();
        // A blank close or promote action becomes "", which matches no case in the close switch
        // and fails the "Vip" checks in loadAccount and loadExtend.
        closeAction = TextUtils.isEmpty(adFillBannerBean.getClosedAction()) ? "" : adFillBannerBean.getClosedAction();//关闭时动作
        isShowAccount = adParamBean.isShowAccount();
        extendAction = TextUtils.isEmpty(adFillBannerBean.getPromoteAction()) ? "" : adFillBannerBean.getPromoteAction();//推广按钮动作

        isHideVirtualKey = adParamBean.isHideVirtualKey();//是否隐藏虚拟按键

        // adInfoBean is the record used for view and click counts and report URLs; its ad config
        // JSON is parsed into adDetailBean, which supplies the link, the pictures, the app info
        // and the open-app settings.
        adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);//获取广告相关信息
        AdLog.e("BbAd", placeId + "_OwnBannerManager_init: " + adFillBean.getAdFillID());

        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());//记录填充平台
        adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
        }.getType());//广告配置信息

        // Inflated with the container as parent only for layout params (attachToRoot is false) and
        // then added explicitly; the content views are added to fl_ad later by showAd.
        View adHeaderView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = adHeaderView.findViewById(R.id.ad_banner_fl);
        iv_close = adHeaderView.findViewById(R.id.ad_banner_iv_close);
        rl_account = adHeaderView.findViewById(R.id.ad_account_rl);
        iv_account = adHeaderView.findViewById(R.id.ad_account_iv);
        iv_account_close = adHeaderView.findViewById(R.id.ad_account_iv_close);
        fl_tail = adHeaderView.findViewById(R.id.ad_tail_fl);
        iv_extend = adHeaderView.findViewById(R.id.ad_extend_iv);
        adContainerView.addView(adHeaderView);

        // loadAd reports onAdLoad and starts the display synchronously, so the "load" analytics
        // event is sent after both have happened.
        loadAd();
        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        //自有平台的对话框需要处理虚拟按键
        if (isHideVirtualKey) {
            // Only dialogs still on screen are touched; a dismissed or never-created dialog is
            // skipped. Each dialog is checked separately because either can be showing.
            if (dialog != null && dialog.isShowing()) {
                VirtualKeyUtil.hideVirtualKeyWindow(dialog.getWindow());
            }
        }
        if (isHideVirtualKey) {
            if (accountDialog != null && accountDialog.isShowing()) {
                VirtualKeyUtil.hideVirtualKeyWindow(accountDialog.getWindow());
            }
        }

    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_OwnBannerManager_release");
        // A nested open-app manager exists only if a click created one; it is released along with
        // this banner.
        if (appManagerInterface != null) {
            appManagerInterface.release();
        }
        // Clears Glide's request on the image and removes every child of the container. Hiding the
        // container afterwards also makes onAdShow return early if an image callback arrives
        // later. Calling release more than once repeats these steps.
        removeAdContainerView();//移除广告容器视图
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告资源
     */
    private void loadAd() {
        // The link URL is used by the web view, browser and download branches of the click
        // handler.
        linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd", placeId + "_OwnBannerManager_onAdLoad: " + linkUrl);
        // Falls back to the full-screen picture list only when the regular list is null; an empty
        // regular list is kept, and then no image is chosen.
        List<AdDetailBean.MainPick> mainPicList = adDetailBean.getMainPicList() == null ? adDetailBean.getMainFullPicList() : adDetailBean.getMainPicList();//主要图片链接实体对象集合
        if (mainPicList != null && !mainPicList.isEmpty()) {//获取主要图片链接实体对象
            // AdConfigHelper chooses which picture to show from the show type and the list; the
            // chosen picture's id is stored as the material id for reporting.
            AdDetailBean.MainPick mainPick = mainPicList.get(AdConfigHelper.getPickIndex(adInfoBean.getShowType(), mainPicList));
            adInfoBean.setMaterielID(mainPick.getPicID());

            image = mainPick.getPicUrl();
        }

        // Link info supplies the icon, title and description, and each field is overwritten only
        // when its value is non-empty.
        AdLinkInfoBean adLinkInfoBean = adDetailBean.getLinkInfo();//链接信息实体类
        if (adLinkInfoBean != null) {
            if (!TextUtils.isEmpty(adLinkInfoBean.getIco())) icon = adLinkInfoBean.getIco();
            if (!TextUtils.isEmpty(adLinkInfoBean.getTitle()))
                title = adLinkInfoBean.getTitle();
            if (!TextUtils.isEmpty(adLinkInfoBean.getDescribe()))
                describe = adLinkInfoBean.getDescribe();
        }

        AdAppInfoBean adAppInfoBean = adDetailBean.getAppInfo();//APP信息
        // For invoke type 2, the download branch of the click handler, app info runs second and so
        // overrides any non-empty link info value. Example: link title "A" and app name "B" give
        // title "B".
        if (2 == adInfoBean.getInvokType() && adAppInfoBean != null) {
            if (!TextUtils.isEmpty(adAppInfoBean.getIco())) icon = adAppInfoBean.getIco();
            if (!TextUtils.isEmpty(adAppInfoBean.getName()))
                title = adAppInfoBean.getName();
            if (!TextUtils.isEmpty(adAppInfoBean.getDescribe()))
                describe = adAppInfoBean.getDescribe();
        }

        // Exactly one AdBean is reported, with the place id as its position.
        List<AdBean> adBeanList = new ArrayList<>();//自有banner只会一个
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        adBeanList.add(adBean);
        adContract.onAdLoad(adBeanList);


        // Display starts right away in the same call.
        showAd();
    }

    /**
     * 展示广告
     * 自有banner按照有图片就展示图片，有icon就展示icon，否则就展示文字
     */
    private void showAd() {
        // Priority is image, then icon, then text. Example: an empty image with a set icon gives
        // the icon layout, and both empty give the text layout. Only the icon and text layouts get
        // the custom colors, background and corners.
        if (!TextUtils.isEmpty(image)) {
            showAdOnImage();
        } else {
            if (!TextUtils.isEmpty(icon)) {
                showAdOnIcon();
            } else {
                showAdOnText();
            }
            setAdBackground();
        }

        // Looks up the sign views on whichever layout was inflated, so every layout needs them
        // when the mark is enabled.
        showAdSign();
    }

    /**
     * 显示广告图片
     */
    private void showAdOnImage() {
        // The image layout is added to fl_ad invisible and becomes visible only when Glide
        // delivers the picture.
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_image, adContainerView, false);
        iv_ad = bannerView.findViewById(R.id.ad_banner_iv);
        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);
        // On success the banner is shown, reported and made clickable. On failure none of this
        // happens, so the slot stays empty with no show event and no click listeners.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves Glide's default handling in place for both
                        // outcomes, so a loaded drawable is still set on iv_ad.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Visibility, the show report and the click listeners all wait for this
                        // asynchronous callback.
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            onAdShow();
                            setAdViewClickListener();
                        }
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * 展示广告圖標icon
     */
    private void showAdOnIcon() {
        // Same flow as the image layout, but the downloaded picture is the small icon beside the
        // title and description, and the text is filled before the load starts.
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_icon, adContainerView, false);
        cv_ad = bannerView.findViewById(R.id.ad_banner_cv);
        rl_root = bannerView.findViewById(R.id.rl_root);
        iv_icon = bannerView.findViewById(R.id.ad_banner_iv_icon);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);

        tv_title.setText(title);
        tv_desc.setText(describe);
        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);

        // The show report and the click listeners fire only after the icon loads; a failed icon
        // leaves the banner invisible and unreported.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(icon)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            onAdShow();
                            setAdViewClickListener();
                        }
                        return false;
                    }
                })
                .into(iv_icon);
    }

    /**
     * 展示广告文字
     */
    private void showAdOnText() {
        // Text needs no download, so this layout skips the invisible phase and is shown and
        // reported at once.
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_text, adContainerView, false);
        tv_title = bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = bannerView.findViewById(R.id.ad_banner_tv_desc);
        rl_root = bannerView.findViewById(R.id.rl_root);
        cv_ad = bannerView.findViewById(R.id.ad_banner_cv);

        tv_title.setText(title);
        tv_desc.setText(describe);
        // Every content layout is added with the full given width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, layoutParams);
        onAdShow();
        setAdViewClickListener();
    }

    /**
     * 设置广告背景和文字颜色及边角
     */
    private void setAdBackground() {
        // The color fields hold color resource ids, which ContextCompat resolves. This method runs
        // only for the icon and text layouts, which set tv_title, rl_root and cv_ad.
        tv_title.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor()));
        tv_desc.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor2()));

        // These FrameLayout params replace the RelativeLayout params used when the view was added,
        // since fl_ad is a FrameLayout. The banner is made 3dp taller and pulled up 3dp. Example:
        // height 150px at density 2 gives 156px with a -6px top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height + DensityUtils.dp2px(3));
        layoutParams.setMargins(0, -DensityUtils.dp2px(3), 0, 0);
        bannerView.setLayoutParams(layoutParams);
        // The background is stored as a string and parsed to a resource id; a non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        rl_root.setBackgroundResource(Integer.parseInt(adParamBean.getBackgroundResource()));

        // Above KitKat, rounding goes through setContainerCorner. On KitKat and below, the card
        // instead gets -3dp margins on every side.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setContainerCorner();
        } else {//低版本通过card外扩边距处理圆角
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) cv_ad.getLayoutParams();
            relativeLayoutParams.setMargins(-DensityUtils.dp2px(3), -DensityUtils.dp2px(3), -DensityUtils.dp2px(3), -DensityUtils.dp2px(3));
            cv_ad.setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * 设置container的圆角
     */
    private void setContainerCorner() {
        // Corners are rounded only when there is no tail ad, the fill size is exactly "20*3" and
        // the params ask for round corners; in any other case the card keeps its layout radius.
        if (adParamBean.getTailAdFillBean() != null) {//有尾版的时候，取消圆角
            return;
        }

        if (!"20*3".equals(adFillBean.getFillSize())) {//是否banner，若是banner，需要单独处理圆角
            return;
        }
        if (adParamBean.isCircleCorner()) {
            cv_ad.setRadius(DensityUtils.dp2px(3));
        }
    }

    /**
     * 展示广告标识
     */
    private void showAdSign() {
        // The sign views are looked up here, only when the mark is enabled.
        if (!isShowSign) {
            return;
        }
        iv_sign = bannerView.findViewById(R.id.ad_banner_iv_sign);
        iv_sign_text = bannerView.findViewById(R.id.ad_banner_iv_sign_text);
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    /**
     * 展示广告
     */
    private void onAdShow() {
        // A container that is missing or GONE, as after release, blocks all show reporting; this
        // matters because the image and icon callbacks arrive asynchronously.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }
        AdLog.e("BbAd", placeId + "_OwnBannerManager_onAdShow");
        // The account area stays hidden while the banner shows; only the Vip close action can
        // reveal it.
        rl_account.setVisibility(View.GONE);
        loadAnimation();
        // A successful show empties the failed-platform list shared through adParamBean.
        clearFailedPlatform();
        adContract.onAdShow(placeId);
        // View counting always runs; the network view report below runs only when the ad has a
        // view URL.
        AdCountUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        String adUrl = adInfoBean.getViewUrl();
        if (adUrl == null || adUrl.isEmpty()) {
            return;
        }
        adUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), adUrl);
        // The request, its result and its error handler all run on the io scheduler, so these
        // callbacks must not touch views. An error is logged and reported as a "failed_show" event
        // with the place id prefix.
        new AdReportApi().reportView(adUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        AdLog.e("BbAd", placeId + "_OwnBannerManager_getOwnAdView_accept");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, throwable);
                        String errMsg = placeId + "_OwnBannerManager_getOwnAdView_accept_Throwable: ";
                        errMsg = ExceptionUtil.getExceptionMessage(throwable, errMsg);
                        adContract.onAdAnalyse(placeId, "failed_show", place, platform, errMsg);
                    }
                });
    }

    /**
     * 播放动画
     */
    private void loadAnimation() {
        // A nonzero style animates bannerView for 2500 ms and defers the close button, the account
        // image and the tail ad request until the animation ends; style 0 runs the same steps at
        // once.
        if (0 != animationStyle) {
            AnimationUtil.loadAnimation(bannerView, animationStyle, width, height, 2500, new AnimationInterface() {
                @Override
                public void onAnimationEnd() {
                    // The account image is loaded only when the close button is shown.
                    if (isShowClose) {
                        iv_close.setVisibility(View.VISIBLE);
                        loadAccount();//账号
                    }
                    // The tail ad is requested whether or not the close button is shown.
                    getTailAd();//显示尾版
                }
            });
        } else {
            if (isShowClose) {
                iv_close.setVisibility(View.VISIBLE);
                loadAccount();//账号
            }
            getTailAd();
        }
    }

    /**
     * 设置点击事件(主显示区域 关闭)
     */
    private void setAdViewClickListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each close is reported first; without the account option the close simply
                // releases the whole ad.
                adContract.onAdAnalyse(placeId, "close", place, platform, "");
                if (!isShowAccount) {
                    release();
                    return;
                }
                String gotoUrl = "";
                // closeAction picks what follows the close: "Vip" swaps the banner for the inline
                // account image, "VipPopup" and "VipPopupImg" open the account dialog with text or
                // an image from the fill config, and any other value, including "", releases.
                switch (closeAction) {
                    case "Vip"://账号
                        // Removes the content and tail but keeps the outer layout, and drops the
                        // container click so taps on the empty slot stop counting as ad clicks;
                        // the account area appears only if its image loaded.
                        removeAdContentView();
                        adContainerView.setOnClickListener(null);
                        rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                        break;
                    case "VipPopup"://账号对话框
                        gotoUrl = adFillBannerBean.getClosedText();
                        // With no dialog text configured there is nothing to show, so the ad is
                        // released instead.
                        if (TextUtils.isEmpty(gotoUrl)) {
                            release();
                        } else {
                            adContract.onAdClick(placeId, 6, "");
                            showAccountDialog("", gotoUrl, "banner会员2入口", "banner会员2关闭");
                        }
                        break;
                    case "VipPopupImg"://账号图片对话框
                        gotoUrl = adFillBannerBean.getClosedImg();
                        // Same rule for the image dialog: no closed image means release.
                        if (TextUtils.isEmpty(gotoUrl)) {
                            release();
                        } else {
                            adContract.onAdClick(placeId, 6, "");
                            showAccountDialog(gotoUrl, "", "banner会员2入口", "banner会员2关闭");
                        }
                        break;
                    default:
                        release();
                        break;
                }
            }
        });
        // Taps anywhere in the container count as ad clicks; this listener is set only once the ad
        // has shown.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdContainerViewClick();
            }
        });
    }

    /**
     * 账号对话框
     *
     * @param imgUrl           图片链接
     * @param text             文本
     * @param confirmActionStr 确定埋点事件
     * @param cancelActionStr  取消埋点事件
     */
    private void showAccountDialog(String imgUrl, String text, final String confirmActionStr, final String cancelActionStr) {
        // One of imgUrl and text is empty, depending on which close action called. Confirm and
        // cancel both report and then release the ad; dismiss only reports, so the banner stays.
        accountDialog = new AccountDialog(weakReferenceContext.get(), imgUrl, text, new AccountDialogInterface() {
            @Override
            public void onConfirm() {
                AdLog.e("BbAd", placeId + "_OwnBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, confirmActionStr);
                adContract.onAdClick(placeId, -1, "");
                adContract.onAccountClick(placeId, confirmActionStr);
                release();
            }

            @Override
            public void onCancel() {
                adContract.onAdAnalyse(placeId, "account_close", place, platform, cancelActionStr);
                adContract.onAdClick(placeId, -1, "");
                release();
            }

            @Override
            public void onDismiss() {
                adContract.onAdAnalyse(placeId, "account_close", place, platform, cancelActionStr);
                adContract.onAdClick(placeId, -1, "");
            }
        }, isHideVirtualKey);
        // The contract receives the dialog after it is shown.
        accountDialog.show();
        adContract.onDialogShow(accountDialog);
    }

    /**
     * 点击广告
     */
    private void onAdContainerViewClick() {
        AdLog.e("BbAd", placeId + "_OwnBannerManager_onAdClick");
        // Routes by invoke type; each branch reports its own click code to the contract. After the
        // switch, the click URL report runs for every branch.
        switch (adInfoBean.getInvokType()) {
            case 1://直接链接

                adContract.onAdClick(placeId, 0, "");

                // Opens linkUrl in the in-app web view; the cast to Activity below needs the
                // context passed to init to be an Activity.
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", linkUrl);
                weakReferenceContext.get().startActivity(intent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
            case 2://下载
                //上报点击
                adContract.onAdClick(placeId, 2, "");
                //下载
                SystemDownloadBean download = new SystemDownloadBean();
                // Download details reuse the title, link and description chosen in loadAd, so app
                // info takes part here.
                download.setName(title);
                download.setUrl(linkUrl);
                download.setDesc(describe);
                //下载确认状态
                download.setDownloadConfirm(isShowConfirm);
                //通知栏展示
                download.setShowNotification(true);
                //初始化下载确认对话框
                if (isShowConfirm) {
                    // With confirmation on, a fresh dialog is created and handed to DownloadUtil.
                    // Otherwise dialog keeps its earlier value, which is null unless an earlier
                    // confirmed click created one.
                    dialog = new AlertDialog.Builder(weakReferenceContext.get(), 5).create();
                    adContract.onDialogShow(dialog);
                }
                DownloadUtil.startDownload(weakReferenceContext.get(), download, dialog, new DownloadDialogInterface() {
                    @Override
                    public void onConfirm() {
                        // In this branch the click count is posted only from onConfirm, not when
                        // the click happens.
                        adContract.onAdClick(placeId, -1, "");
                        AdCountUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);//点击数统计
                    }

                    @Override
                    public void onCancel() {
                        adContract.onAdClick(placeId, -1, "");
                    }

                }, isHideVirtualKey);
                break;
            case 3://开启另一个APP

                // This branch only reports and counts the click; nothing is launched here.
                adContract.onAdClick(placeId, 3, "");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
            case 4://浏览器打开

                adContract.onAdClick(placeId, 1, "");

                // Sends an ACTION_VIEW intent for linkUrl and lets the system choose the handler.
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                Uri content_url = Uri.parse(linkUrl);
                intent.setData(content_url);
                weakReferenceContext.get().startActivity(intent);
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
            case 5://跳入广告联盟

                // The link URL travels with the click report to the contract.
                adContract.onAdClick(placeId, 5, linkUrl);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
            case 6://打开应用

                adContract.onAdClick(placeId, 7, "");

                // Open type 1 with both keys set and a known manager hands the ad to a nested
                // manager. Otherwise jump type 1 opens the phone link, 2 opens the pad link, and
                // any other value opens the web view. Without open-app settings, only the count is
                // posted.
                AdOpenAppBean adOpenApp = adDetailBean.getOpenApp();
                if (adOpenApp != null) {
                    appManagerInterface = CommonUtil.getAdManagerInterface(adOpenApp.getOpenApp());
                    if (1 == adOpenApp.getOpenType() && !TextUtils.isEmpty(adOpenApp.getOpenAppKey()) && !TextUtils.isEmpty(adOpenApp.getOpenSecretKey()) && appManagerInterface != null) {
                        List<AdInfoBean> adInfoBeanList = new ArrayList<>();
                        adInfoBeanList.add(adInfoBean);
                        // The old list is emptied in place before the one-item list replaces it,
                        // so any other reference to the old list also sees it empty. The nested
                        // manager then receives the same params, now holding only the current ad.
                        adFillBean.getAdInfo().clear();
                        adFillBean.setAdInfo(adInfoBeanList);
                        appManagerInterface.init(weakReferenceContext.get(), adContract, adParamBean);
                    } else {
                        if (adOpenApp.getJumpType() == 1) {
                            PackageUtil.openApp(weakReferenceContext.get(), adOpenApp.getLinkUrl());
                        } else if (adOpenApp.getJumpType() == 2) {
                            PackageUtil.openApp(weakReferenceContext.get(), adOpenApp.getPadLinkUrl());
                        } else {
                            intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", linkUrl);
                            weakReferenceContext.get().startActivity(intent);
                            ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                }
                // Posted for this branch whether or not open-app settings exist.
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
            default:

                // Unknown invoke types still report a click and post a count.
                adContract.onAdClick(placeId, 4, "");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);//点击数统计
                break;
        }

        // Skipped when the ad has no click URL; otherwise it runs on io like the view report, with
        // "failed_click" on error.
        String adUrl = adInfoBean.getClickUrl();
        if (adUrl == null || adUrl.isEmpty()) {
            return;
        }
        adUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), adUrl);
        new AdReportApi().reportClick(adUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        AdLog.e("BbAd", placeId + "_OwnBannerManager_getOwnAdClick_accept");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, throwable);
                        String errMsg = placeId + "_OwnBannerManager_getOwnAdClick_accept_Throwable: ";
                        errMsg = ExceptionUtil.getExceptionMessage(throwable, errMsg);
                        adContract.onAdAnalyse(placeId, "failed_click", place, platform, errMsg);
                    }
                });
    }

    /**
     * 加载账号
     */
    private void loadAccount() {
        // The inline account image is used only when the account option is on, the close action is
        // "Vip" and a closed image is configured; the same closed image field also feeds the
        // VipPopupImg dialog.
        boolean isLoadAccount = isShowAccount && "Vip".equals(closeAction);
        AdLog.e("BbAd", placeId + "_OwnBannerManager_loadAccount: " + isLoadAccount);
        String imgUrl = adFillBannerBean.getClosedImg();//图片链接
        if (isLoadAccount && !TextUtils.isEmpty(imgUrl)) {
            // INVISIBLE keeps the area hidden while the image loads; only the Vip close path makes
            // it visible.
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Recording the failure keeps rl_account hidden when the Vip close
                            // path runs.
                            isAccountLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            isAccountLoaded = true;
                            // Listeners are attached only after the image loads, so a failed load
                            // leaves the account views unclickable.
                            setAccountViewClickListener();
                            return false;
                        }

                    })
                    .into(iv_account);
        }
    }

    /**
     * 给账号视图及其关闭按钮添加点击监听器
     */
    private void setAccountViewClickListener() {
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the account image only hides it and reports the close; the ad is not
                // released.
                rl_account.setVisibility(View.GONE);
                adContract.onAdAnalyse(placeId, "account_close", place, platform, "banner会员1关闭");
            }
        });

        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_OwnBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "banner会员1入口");
                // A tap reports and notifies the contract but leaves the ad in place.
                adContract.onAccountClick(placeId, "banner会员1入口");
            }
        });
    }

    /**
     * 获取尾版广告
     */
    private void getTailAd() {
        // Only the first id in placeIds is used for the tail ad; a null or empty array means no
        // tail.
        int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds == null || placeIds.length == 0) {
            return;
        }
        AdParamBean.Builder adBuilder = new AdParamBean.Builder();
        // Builds params for a second ad in fl_tail with this banner's height, connect type 2 and
        // this fill's size as the connect ratio.
        adBuilder.setPlaceId(placeIds[0])
                .setAdContainerView(fl_tail)
                .setHeight(height)
                .setConnectType(2)//连接尾板
                .setConnectRatio(adFillBean.getFillSize());
        AdParamBean adTailParamBean = adBuilder.build();
        // The tail receives this banner's close button and the current platform, plus the colors
        // and background so it matches the banner.
        adTailParamBean.setCloseView(iv_close);
        adTailParamBean.setLastPlatform(platform);
        adTailParamBean.setTextColor(adParamBean.getTextColor());
        adTailParamBean.setTextColor2(adParamBean.getTextColor2());
        adTailParamBean.setBackgroundResource(adParamBean.getBackgroundResource());
        adTailParamBean.setAdFillBean(adParamBean.getTailAdFillBean());
        // The contract is asked to show the tail under this banner's place id.
        adContract.onAdShow(placeId, adTailParamBean);
    }

    /**
     * 加载推广按钮
     */
    @Override
    public void loadExtend() {
        // Public entry for the promote button; it does nothing before init has set the container.
        if (adContainerView == null) {
            return;
        }
        // Returns when the screen ratio is under 1.86 and the device type is "1"; other device
        // types and taller screens continue. Example: ratio 1.78 with type "1" returns, while
        // ratio 2.0 goes on.
        if (adParamBean.getScreenRatio() < 1.86f && "1".equals(DeviceTypeUtil.getDeviceType(weakReferenceContext.get()))) {//非全面屏（<=1.86）的手机不展示，pad除外
            AdLog.i("AdTest", placeId + "_非全面屏(<=1.86)的手机不展示，pad除外");
            AdLog.i("AdTest", "------------------------------------------------------------");
            return;
        }
        // Needs the account option, a "Vip" promote action and a configured promote image.
        boolean isLoadExtend = isShowAccount && "Vip".equals(extendAction);
        AdLog.e("BbAd", placeId + "_OwnBannerManager_loadExtend: " + isLoadExtend);
        String imgUrl = adFillBannerBean.getPromoteImg();//图片链接
        if (isLoadExtend && !TextUtils.isEmpty(imgUrl)) {
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The click listener is added only after the image loads; this method
                            // does not change the visibility of iv_extend.
                            setExtendViewClickListener();
                            return false;
                        }

                    })
                    .into(iv_extend);
        }
    }

    /**
     * 给推广按钮添加点击监听器
     */
    private void setExtendViewClickListener() {
        iv_extend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_OwnBannerManager_onExtendClick");
                // Uses the same "account" event as the inline account image, with its own label.
                adContract.onAdAnalyse(placeId, "account", place, platform, "banner会员1推广入口");
                adContract.onAccountClick(placeId, "banner会员1推广入口");
            }
        });
    }

    /**
     * 关闭
     */
    @Override
    public void close() {

    }

    private void removeAd() {
    }

    /**
     * 移除广告容器视图
     */
    private void removeAdContainerView() {
        // Clears Glide's request on the image view before the views are removed, so a late result
        // is not set on it.
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        // Removes the whole outer layout, including the account, tail and promote areas.
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        removeAd();
    }

    /**
     * 移除广告内容视图（保留账号区域）
     */
    private void removeAdContentView() {
        // Empties the content and the tail and hides the close and promote buttons, but keeps the
        // outer layout and rl_account so the account image can take the banner's place.
        AdLog.e("BbAd", placeId + "_OwnBannerManager_removeAdContentView");
        if (iv_extend != null) {
            iv_extend.setVisibility(View.GONE);
        }
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0) {
                fl_tail.removeAllViews();
            }
            fl_tail.setVisibility(View.GONE);
        }
        // The image request is cleared before fl_ad's children go, as in removeAdContainerView.
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }
        removeAd();
        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * 将连接接口失败平台添加到集合中
     */
    private void addFailedPlatform() {
        //记录当前填充平台
        List<AdLoadFailedBean> adLoadFailedBeanList = adParamBean.getLoadFailedBeanList() == null ? new ArrayList<AdLoadFailedBean>() : adParamBean.getLoadFailedBeanList();
        // Storing the list back makes a newly created list the one shared through adParamBean;
        // each call appends one entry for this platform, type and style.
        adParamBean.setLoadFailedBeanList(adLoadFailedBeanList);
        adLoadFailedBeanList.add(new AdLoadFailedBean(platform, type, style));

        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adLoadFailedBeanList.size() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * 清除平台填充失败集合
     */
    private void clearFailedPlatform() {
        // Empties the shared list in place instead of replacing it, so other holders of the list
        // see it cleared.
        if (adParamBean != null && adParamBean.getLoadFailedBeanList() != null) {
            adParamBean.getLoadFailedBeanList().clear();
        }
    }
}
