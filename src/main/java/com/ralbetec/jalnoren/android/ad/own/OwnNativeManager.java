/*
 * Runs one self-served native ad. init parses the fill config into display flags and a slot
 * position, picks the image and text, then takes one of two paths. If a container view was
 * supplied, it renders an image tail view into it. Otherwise it hands an AdBean to the host
 * through AdContract.onAdLoad. In the rendered path, Glide loads the image. Success reveals the
 * close button and corner sign, plays an entry animation, reports the impression and wires click
 * handlers; failure releases the view and reports the failure. Clicks from either path reach
 * onAdContainerViewClick, which branches on the invoke type and then sends the click report URL on
 * an io thread. init must run first because it sets the fields every other method reads.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdAppInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillNativeBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLinkInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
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
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.PackageUtil;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自有原生广告
 */
@Keep
public class OwnNativeManager implements AdManagerInterface {

    /**
     * Holds the host context weakly. Most uses call get() and dereference the result directly, so
     * the methods assume the context is still alive when they run.
     */
    private WeakReference<Context> weakReferenceContext;

    /**
     * Passed whole to onAdLoad. onAdLoad appends one bean per call, so after a single init the
     * list holds exactly one bean.
     */
    private List<AdBean> adBeanList;

    private AdContract adContract;

    private AdParamBean adParamBean;

    /**
     * A non-null container selects the rendered path in loadAd; a null container selects the
     * AdBean path.
     */
    private ViewGroup adContainerView;

    private AdDetailBean adDetailBean;

    private AdInfoBean adInfoBean;

    /**
     * height comes from the params and width is derived in showAd as twice the height, so a height
     * of 120 gives a width of 240.
     */
    private int width, height;

    /**
     * isShowClose, isShowSign and isShowConfirm are true only when the matching config value
     * equals 1; any other value, including 0, means off.
     */
    private boolean isShowClose, isShowConfirm, isShowSign, isHideVirtualKey;

    /**
     * position is the slot index taken from showPlaceID and is forced to at least 1. A style of 0
     * leaves the size suffix empty.
     */
    private int placeId, place, position, style, platform;

    /**
     * Every field here starts as an empty string, so text never becomes null when a config value
     * is missing. size is only a suffix for logs and analytics.
     */
    private String size, linkUrl, image, icon, title, describe;

    private View view;

    /**
     * iv_ad is set to null after an image failure, which makes removeAd skip its Glide clear.
     */
    private ImageView iv_ad, iv_close, iv_sign, iv_sign_text;

    private AdFillBean adFillBean;

    /**
     * Created only on a download click when confirmation is enabled. resume reuses it to hide the
     * virtual keys again.
     */
    private AlertDialog dialog;

    /**
     * Set only by an invoke-type-6 click. release forwards to it so the delegated manager is torn
     * down together with this one.
     */
    private AdManagerInterface appManagerInterface;

    /**
     * Gives the list and strings non-null defaults before init runs. position stays 0 until init
     * replaces it with a value of 1 or more.
     */
    public OwnNativeManager() {
        adBeanList = new ArrayList<>();
        position = 0;
        size = linkUrl = image = icon = title = describe = "";
    }

    /**
     * Copies the params into fields, decodes the two Gson configs, then calls loadAd and finally
     * records a "load" analytics event. It expects adFillBean and its fill config to be present,
     * because their getters are called without null checks.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;

        adContainerView = adParamBean.getAdContainerView();
        height = adParamBean.getHeight();

        adFillBean = adParamBean.getAdFillBean();

        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();

        isShowClose = 1 == adFillBean.getCloseIsShow();
        isShowSign = 1 == adFillBean.getIsShowAdIco();
        AdFillNativeBean adFillNativeBean = new Gson().fromJson(adFillBean.getFillConfig(),
                new TypeToken<AdFillNativeBean>() {
                }.getType());
        isShowConfirm = 1 == adFillNativeBean.getIsConfirm();
        style = adFillBean.getFillStyle();
        String showPlaceId = adFillNativeBean.getShowPlaceID();
        // Worked cases: "3" gives 3; "0" or "-2" gives 1; "abc" throws NumberFormatException and
        // gives 1; null or empty gives 1.
        if (null != showPlaceId && !showPlaceId.isEmpty()) {
            try {
                position = Integer.parseInt(showPlaceId);
                if (0 >= position) {
                    position = 1;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();

                AdLog.i("AdTest", placeId + "_获取自有原生信息失败: 投放配置不正确（位置标识为非数字）");
                AdLog.i("AdTest", "------------------------------------------------------------");

                AdLog.e("BbAd", "OwnNativeManager_showPlaceID_error");

                position = 1;
            }
        } else {
            position = 1;
        }

        isHideVirtualKey = adParamBean.isHideVirtualKey();

        // The helper picks which AdInfoBean of the fill to use. The fill company id is copied onto
        // it so that the later view and click counts carry the platform.
        adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);
        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());

        adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(),
                new TypeToken<AdDetailBean>() {
                }.getType());
        loadAd();

        if (0 != style) {
            // A style equal to SMALL_IMAGE gives the small-image suffix. Any other non-zero style
            // gives the big-image suffix.
            size = (AdConstant.SIZE.SMALL_IMAGE == style) ? "_小图" : "_大图";
        }
        this.adContract.onAdAnalyse(placeId, "load", place, platform, size);
    }

    /**
     * No extra loading for this ad type.
     */
    @Override
    public void loadExtend() {

    }

    /**
     * Nothing to pause for this ad type.
     */
    @Override
    public void pause() {

    }

    /**
     * Applies only while the download confirmation dialog is open. It hides the virtual keys on
     * the dialog window again when the host resumes.
     */
    @Override
    public void resume() {
        if (isHideVirtualKey) {
            if (null != dialog && dialog.isShowing()) {
                VirtualKeyUtil.hideVirtualKeyWindow(dialog.getWindow());
            }
        }
    }

    /**
     * Tears down any delegated manager first, then removes the views, clears Glide and hides the
     * container. Both the close button and a failed image load reach this method.
     */
    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_OwnNativeManager_release");
        if (null != appManagerInterface) {
            appManagerInterface.release();
        }

        removeAdContainerView();
        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * No-op; closing happens through the close button, which calls release.
     */
    @Override
    public void close() {

    }

    /**
     * Fills linkUrl, image, title, describe and icon from the ad detail, then either renders the
     * ad or publishes a bean.
     */
    private void loadAd() {
        linkUrl = adDetailBean.getLinkUrl();

        AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdLoad: " + size + "_" + linkUrl);

        // The main picture list is preferred and the full-screen list is the fallback. The helper
        // chooses an index from the show type, and the chosen picture id is recorded as the
        // material id for reporting.
        List<AdDetailBean.MainPick> mainPicList = (null == adDetailBean.getMainPicList()) ?
                adDetailBean.getMainFullPicList() : adDetailBean.getMainPicList();
        if (null != mainPicList && !mainPicList.isEmpty()) {
            AdDetailBean.MainPick mainPick = mainPicList.get(AdConfigHelper.getPickIndex(
                    adInfoBean.getShowType(), mainPicList));

            adInfoBean.setMaterielID(mainPick.getPicID());

            image = mainPick.getPicUrl();
        }

        // Link title and description overwrite the empty defaults only when they are non-empty.
        AdLinkInfoBean adLinkInfoBean = adDetailBean.getLinkInfo();
        if (null != adLinkInfoBean) {
            if (!TextUtils.isEmpty(adLinkInfoBean.getTitle())) {
                title = adLinkInfoBean.getTitle();
            }

            if (!TextUtils.isEmpty(adLinkInfoBean.getDescribe())) {
                describe = adLinkInfoBean.getDescribe();
            }
        }

        // For invoke type 2 (download), the app info is applied after the link info. A non-empty
        // app name therefore replaces the link title, and the same holds for the description.
        AdAppInfoBean adAppInfoBean = adDetailBean.getAppInfo();
        if (2 == adInfoBean.getInvokType() && null != adAppInfoBean) {
            if (!TextUtils.isEmpty(adAppInfoBean.getIco())) {
                icon = adAppInfoBean.getIco();
            }

            if (!TextUtils.isEmpty(adAppInfoBean.getName())) {
                title = adAppInfoBean.getName();
            }

            if (!TextUtils.isEmpty(adAppInfoBean.getDescribe())) {
                describe = adAppInfoBean.getDescribe();
            }
        }

        if (null != adContainerView) {
            showAd();
        } else {
            onAdLoad();
        }
    }

    /**
     * 广告加载成功
     */
    private void onAdLoad() {

        // Builds the bean for hosts that render the ad themselves. Its type is 2 with a name and
        // confirm flag for downloads, and 0 for everything else.
        final AdBean adBean = new AdBean();
        adBean.setPlatform(AdConstant.PLATFORM.OWN);
        if (2 == adInfoBean.getInvokType()) {
            adBean.setType(2);

            adBean.setName(title);

            adBean.setDownloadConfirm(isShowConfirm);
        } else {
            adBean.setType(0);
        }
        adBean.setIcon(icon);
        adBean.setTitle(title);
        adBean.setDesc(describe);

        adBean.setUrl(linkUrl);
        adBean.setImg(image);

        adBean.setPosition(position);

        adBean.setStyle(style);

        adBean.setShowClose(isShowClose);
        adBean.setShowSign(isShowSign);

        // The host calls these methods once it has drawn the ad. The exposed flag makes sure the
        // impression count is posted only once per bean. Clicks need a non-empty view list and
        // then share the same handler as the rendered path.
        adBean.setAdListener(new AdBean.AdListener() {
            @Override
            public void onAdShow(View view) {
                if (null == view) {
                    AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdShow: 视图不能为空");
                    return;
                }

                if (!adBean.isExposed()) {
                    AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdShow: setAdListener");

                    adBean.setExposed(true);
                    AdCountUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
                }
            }

            @Override
            public void onAdClick(List<View> list) {
                if (null == list || list.isEmpty()) {
                    AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdClick: 视图不能为空");
                    return;
                }

                onAdContainerViewClick();
            }
        });

        adBeanList.add(adBean);
        adContract.onAdLoad(adBeanList);
    }

    /**
     * 展示广告视图
     */
    private void showAd() {
        // The view is inflated with attachToRoot false and added explicitly. The container's
        // layout params are cast to RelativeLayout params, so the container must sit inside a
        // RelativeLayout.
        view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext())
                .inflate(R.layout.ad_view_tail, adContainerView, false);

        iv_ad = view.findViewById(R.id.ad_tail_iv);
        iv_close = view.findViewById(R.id.ad_tail_iv_close);

        adContainerView.addView(view);

        width = 2 * height;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                adContainerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        adContainerView.setLayoutParams(layoutParams);

        showAdOnImage();
    }

    /**
     * 根据图片加载广告视图
     */
    private void showAdOnImage() {
        // Success and failure are both handled inside the listener. Returning false from either
        // callback leaves Glide's default handling in place, which includes setting the drawable
        // on success.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        AdLog.i("AdTest", placeId + "_获取自有原生信息失败: 图片加载失败");
                        AdLog.i("AdTest", "------------------------------------------------------------");

                        adContract.onAdAnalyse(placeId,
                                "failed", place, platform,"图片加载失败" + size);

                        AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdFailed: Glide_onLoadFailed_图片加载失败");

                        // Cleared before release so that removeAd does not call Glide.clear on the
                        // view whose request just failed.
                        iv_ad = null;
                        release();

                        adContract.onAdFailed(placeId);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The close button appears only once the image is ready, so an ad without
                        // an image cannot be closed from here.
                        if (isShowClose) {
                            iv_close.setVisibility(View.VISIBLE);
                        }

                        showAdSign();

                        onAdShow();

                        setAdViewClickListener();
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * 展示角标
     */
    private void showAdSign() {
        // The corner sign views are looked up only when the sign is enabled; otherwise they keep
        // their layout visibility.
        if (!isShowSign) {
            return;
        }

        iv_sign = view.findViewById(R.id.ad_tail_iv_sign);
        iv_sign_text = view.findViewById(R.id.ad_tail_iv_sign_text);

        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    /**
     * 广告展示
     */
    private void onAdShow() {
        // Skips the animation if the container is missing or already GONE, as it is after release.
        if (null == adContainerView || View.GONE == adContainerView.getVisibility()) {
            return;
        }

        AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdShow");

        loadAnimation();
    }

    /**
     * 加载入场动画
     */
    private void loadAnimation() {
        // When the ad shows its own close button, the host's close view is hidden so that only one
        // close control is visible.
        if (isShowClose && null != adParamBean.getCloseView()) {
            adParamBean.getCloseView().setVisibility(View.GONE);
        }

        // The host is told the ad is shown, and the impression is counted, only when the entry
        // animation ends.
        AnimationUtil.loadAnimation(view, 3, width, height, 250,
                new AnimationInterface() {
                    @Override
                    public void onAnimationEnd() {
                        adContract.onAdShow(placeId);

                        AdCountUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                    }
                });
    }

    /**
     * 设置广告视图点击事件监听
     */
    private void setAdViewClickListener() {
        // After releasing, the click is forwarded to the host's close view so the host runs its
        // own close logic.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                release();

                if (null != adParamBean.getCloseView()) {
                    adParamBean.getCloseView().performClick();
                }
            }
        });

        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdContainerViewClick();
            }
        });
    }

    /**
     * 点击广告容器视图
     */
    private void onAdContainerViewClick() {
        AdLog.e("BbAd", placeId + "_OwnNativeManager_onAdClick");

        // The invoke type maps to the code passed to onAdClick: 1 gives 0, 2 gives 2, 3 gives 3, 4
        // gives 1, 5 gives 5 with the link, 6 gives 7, and any other value gives 4.
        switch (adInfoBean.getInvokType()) {
            case 1:
                adContract.onAdClick(placeId, 0, "");

                // Opens the link in the in-app web view. The transition call casts the context to
                // Activity, so this branch needs an Activity context.
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", linkUrl);
                weakReferenceContext.get().startActivity(intent);

                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            // Starts a system download with a notification. The click count is posted only when
            // the user confirms; confirm and cancel both report code -1. The dialog is passed as
            // null unless confirmation is enabled.
            case 2:
                adContract.onAdClick(placeId, 2, "");
                SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
                systemDownloadBean.setName(title);
                systemDownloadBean.setUrl(linkUrl);
                systemDownloadBean.setDesc(describe);
                systemDownloadBean.setDownloadConfirm(isShowConfirm);
                systemDownloadBean.setShowNotification(true);

                if (isShowConfirm) {
                    dialog = new AlertDialog.Builder(weakReferenceContext.get(),
                            AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

                    adContract.onDialogShow(dialog);
                }

                DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean, dialog,
                        new DownloadDialogInterface() {
                            @Override
                            public void onConfirm() {
                                adContract.onAdClick(placeId, -1, "");

                                AdCountUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, -1, "");
                            }
                        }, isHideVirtualKey);
                break;
            // Only the host callback and the count happen here; the host decides what to do.
            case 3:
                adContract.onAdClick(placeId, 3, "");
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            case 4:
                adContract.onAdClick(placeId, 1, "");

                // Hands linkUrl to the system as an ACTION_VIEW intent.
                Intent uriIntent = new Intent();
                uriIntent.setAction(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(linkUrl));
                weakReferenceContext.get().startActivity(uriIntent);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            // The link itself goes to the host through onAdClick.
            case 5:
                adContract.onAdClick(placeId, 5, linkUrl);
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            case 6:
                adContract.onAdClick(placeId, 7, "");
                // With open type 1, both keys and a known delegate, the fill's info list is
                // replaced by the current ad alone and the delegate is initialized with the same
                // params. Otherwise jump type 1 opens the link, jump type 2 opens the pad link,
                // and any other value falls back to the web view. A null openApp opens nothing,
                // but the count is still posted.
                AdOpenAppBean adOpenAppBean = adDetailBean.getOpenApp();
                if (null != adOpenAppBean) {
                    appManagerInterface = CommonUtil.getAdManagerInterface(adOpenAppBean.getOpenApp());
                    if (1 == adOpenAppBean.getOpenType()
                            && !TextUtils.isEmpty(adOpenAppBean.getOpenAppKey())
                            && !TextUtils.isEmpty(adOpenAppBean.getOpenSecretKey())
                            && null != appManagerInterface) {
                        List<AdInfoBean> adInfoBeanList = new ArrayList<>();
                        adInfoBeanList.add(adInfoBean);

                        adFillBean.getAdInfo().clear();
                        adFillBean.setAdInfo(adInfoBeanList);

                        appManagerInterface.init(weakReferenceContext.get(), adContract, adParamBean);
                    } else if (1 == adOpenAppBean.getJumpType()) {
                        PackageUtil.openApp(weakReferenceContext.get(), adOpenAppBean.getLinkUrl());
                    } else if (2 == adOpenAppBean.getJumpType()) {
                        PackageUtil.openApp(weakReferenceContext.get(), adOpenAppBean.getPadLinkUrl());
                    } else {
                        Intent webIntent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                        webIntent.putExtra("title", title);
                        webIntent.putExtra("url", linkUrl);
                        weakReferenceContext.get().startActivity(webIntent);

                        ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
            default:
                adContract.onAdClick(placeId, 4, "");
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                break;
        }

        // Runs after every branch. If no third-party click URL is configured, nothing more
        // happens.
        String clickUrl = adInfoBean.getClickUrl();
        if (null == clickUrl || clickUrl.isEmpty()) {
            return;
        }

        clickUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), clickUrl);
        AdReportApi adReportApi = new AdReportApi();
        // Subscribing, unsubscribing and observing all happen on io threads, so these callbacks
        // only log and report analytics and never touch views.
        adReportApi.reportClick(clickUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        onClickResult(response);
                    }

                    private void onClickResult(String response) {
                        AdLog.e("BbAd", placeId + "_OwnNativeManager_getOwnAdClick_accept");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onClickError(throwable);
                    }

                    private void onClickError(Throwable throwable) {
                        throwable.printStackTrace();

                        // The failure is reported twice: once with the raw throwable under "test",
                        // and once as a formatted message under "failed_click" with the size
                        // suffix.
                        adContract.onAdAnalyse("test", place,platform, throwable);

                        String exceptionMsg = ExceptionUtil.getExceptionMessage(throwable,
                                placeId + "_OwnNativeManager_getOwnAdClick_accept_Throwable: ");
                        adContract.onAdAnalyse(placeId, "failed_click", place,platform, exceptionMsg + size);
                    }
                });
    }

    /**
     * 移除广告容器视图
     */
    private void removeAdContainerView() {
        // The children are removed only if there are any; removeAd runs either way.
        if (null != adContainerView && 0 < adContainerView.getChildCount()) {
            adContainerView.removeAllViews();
        }

        removeAd();
    }

    /**
     * 移除广告视图
     */
    private void removeAd() {
        // Cancels and clears any Glide request tied to the ad image, unless an image failure has
        // already set iv_ad to null.
        if (null != iv_ad) {
            Glide.with(weakReferenceContext.get().getApplicationContext())
                    .clear(iv_ad);
        }
    }

}
