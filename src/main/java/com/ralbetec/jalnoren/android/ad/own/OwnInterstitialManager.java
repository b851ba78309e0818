/*
 * Shows one self-served interstitial ad inside the caller's container view and runs it from config
 * parsing to dismissal. init parses the fill config and the ad detail JSON with Gson, starts a
 * timeout timer and calls loadAd. loadAd picks the picture and texts, then showAd inflates one of
 * three layouts by fill style and starts a style-specific Glide load. When the image is ready,
 * onAdShow marks exposure, starts the per-second countdown and reports the view; the timeout then
 * fails the ad only if no exposure happened. Clicks route by invoke type, and release is the
 * shared teardown that each dismiss path calls before onAdDismiss.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.R;
import com.ralbetec.jalnoren.android.ad.WebViewActivity;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdAppInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLinkInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.own.api.AdReportApi;
import com.ralbetec.jalnoren.android.ad.own.helper.AdConfigHelper;
import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AdRecordUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.PackageUtil;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;
import com.ralbetec.jalnoren.android.ad.widget.GlideBlurTransformation;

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
 * @description 自有贴片管理类
 **/
@Keep
public class OwnInterstitialManager implements AdManagerInterface {
    /**
     * Every use dereferences this with get(). Web-page and open-app clicks cast it to Activity, so
     * init must receive an Activity context for those clicks.
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;

    /**
     * Set by pause and cleared by resume. If the countdown reaches zero while this is true, the
     * countdown stops without dismissing, and resume does the dismissal instead.
     */
    private boolean isOnPause = false;
    /**
     * Becomes true in onAdShow, once an image has actually been displayed. The timeout timer reads
     * it to choose between quietly stopping and failing the ad.
     */
    private boolean isExposure = false;
    /**
     * Set by release and never reset. Image callbacks check it, so an image that arrives after
     * teardown is neither shown nor counted.
     */
    private boolean isReleased = false;

    /**
     * place and platform come from the fill bean and tag every analytics call and record. style
     * picks one of three layouts in showAd.
     */
    private int place;
    private int placeId;
    private int platform;
    private int style;

    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;
    /**
     * Parsed from the fill config JSON in init. It supplies the skip flag, show time, timeout,
     * confirm flag, close action and account text.
     */
    private AdFillInterstitialBean adFillInterstitialBean;

    private ImageView iv_bg;
    private ImageView iv_ad;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rl_action;
    private ImageView iv_action;
    private TextView tv_action;
    private ImageView iv_sign;
    private ImageView iv_sign_text;

    private ImageView iv_account;
    private TextView tv_skip;
    private TextView tv_second;
    private View view_skip_divider;

    /**
     * The inflated ad layout, added as a child of adContainerView. release removes every child of
     * the container, not just this view.
     */
    private View interstitialView;
    private ViewGroup adContainerView;

    private RelativeLayout rl_content;
    private LinearLayout ll_skip;

    /**
     * Both handles are captured in onSubscribe so that release can cancel the countdown and the
     * timeout from any path.
     */
    private Disposable showTimeDisposable;
    private Disposable timeoutDisposable;

    /**
     * showTime is the seconds left, decremented by the countdown. timeout is the seconds allowed
     * before exposure must happen.
     */
    private int showTime;
    private int timeout;

    private boolean isShowSign;
    private boolean isShowConfirm;
    private boolean isShowAdSkipView;
    private boolean isShowAccount;
    private boolean isHideVirtualKey;

    /**
     * Start empty and are filled by loadAd. image stays empty when no picture list is available.
     */
    private String title = "";
    private String describe = "";
    private String image = "";
    private String linkUrl = "";
    /**
     * Never null after init. "Vip" turns the skip area into an account entry when account display
     * is also enabled.
     */
    private String closeAction;

    /**
     * Created only when an open-app click hands the ad to another manager. release forwards to it
     * so that manager is torn down too.
     */
    private AdManagerInterface appManagerInterface;

    /**
     * Only created for downloads that need confirmation. resume re-hides the virtual keys on this
     * dialog's window while it is showing.
     */
    private AlertDialog dialog;

    /**
     * Must be called once, before any other method. It fills every field from the params, starts
     * the timeout timer before loading, so the timeout window covers the whole image fetch, and
     * then loads and shows synchronously.
     */
    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        // place is read from the fill bean, not from the params, so it follows the fill's own
        // place type.
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.style = adFillBean.getFillStyle();

        int isShowAdSign = adFillBean.getIsShowAdIco();
        // Only the exact value 1 enables the ad sign; any other value hides it.
        isShowSign = 1 == isShowAdSign;

        adFillInterstitialBean = new Gson().fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillInterstitialBean>() {
        }.getType());

        isShowAdSkipView = 1 == adFillInterstitialBean.getPicIsSkip();
        showTime = adFillInterstitialBean.getPicShowTime();
        timeout = adFillInterstitialBean.getSkipTimeout();
        // A configured skip timeout of 0 or less falls back to 3 seconds; 5 stays 5.
        timeout = timeout > 0 ? timeout : 3;
        isShowConfirm = 1 == adFillInterstitialBean.getIsConfirm();

        // Null is normalised to "" because setAdViewClickListener switches on this string, and a
        // switch on a null String throws NullPointerException.
        closeAction = TextUtils.isEmpty(adFillInterstitialBean.getShowAction()) ? "" : adFillInterstitialBean.getShowAction();
        isShowAccount = adParamBean.isShowAccount();
        isHideVirtualKey = adParamBean.isHideVirtualKey();

        adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_init: " + adFillBean.getAdFillID());
        // Stamps the fill company id onto the ad info object that the count and record utilities
        // later receive.
        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
        adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
        }.getType());

        // Starts the timer before loadAd. A slow image therefore still counts against the same
        // timeout window.
        runTimeoutTimer();
        loadAd();

        // Fires after loadAd returns. Glide loads asynchronously, so this comes before the image
        // is ready and before onAdShow.
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void loadExtend() {
    }

    @Override
    public void resume() {
        // showTime still holds the configured value until the countdown starts. A configured value
        // of zero or less therefore also dismisses here.
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_resume: " + showTime);

        if (isHideVirtualKey) {
            // dialog is null unless a confirm download happened, hence the null check.
            if (null != dialog && dialog.isShowing()) {
                VirtualKeyUtil.hideVirtualKeyWindow(dialog.getWindow());
            }
        }

        isOnPause = false;
        // Completes a dismissal the countdown skipped because it reached zero while paused.
        if (showTime <= 0) {
            AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdDismiss: resume_showTime<0");
            release();
            adContract.onAdDismiss(placeId);
        }
    }

    @Override
    public void pause() {
        // Only records the flag; the countdown keeps ticking while paused.
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_pause: " + showTime);
        isOnPause = true;
    }

    @Override
    public void close() {
        // External close. It tears down first and then notifies, matching every other dismiss
        // path.
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdDismiss: close");
        release();
        adContract.onAdDismiss(placeId);
    }

    @Override
    public void release() {
        // Can run more than once: the disposables are checked before disposing, and the view
        // removal tolerates an empty container. It does not notify the contract; callers do that.
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_release");
        isReleased = true;
        if (null != appManagerInterface) {
            appManagerInterface.release();
        }

        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
            showTimeDisposable.dispose();
        }
        if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }

        // Also clears Glide's request on iv_ad, then hides the container so it takes no space once
        // empty.
        removeAdContainerView();
        if (null != adContainerView) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Resolves the picture, title and description from the parsed detail, reports one loaded
        // ad and goes straight on to display.
        this.linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdLoad: " + linkUrl);

        // Falls back to the full-picture list only when the main list is null. An empty main list
        // does not fall back and leaves image as "".
        List<AdDetailBean.MainPick> mainPics = (adDetailBean.getMainPicList() == null) ? adDetailBean.getMainFullPicList() : adDetailBean.getMainPicList();
        if (null != mainPics && !mainPics.isEmpty()) {
            // The helper picks the index from the show type. The chosen picture's id is stored as
            // the materiel id for later reporting.
            int mainIndex = AdConfigHelper.getPickIndex(adInfoBean.getShowType(), mainPics);
            AdDetailBean.MainPick mainPick = mainPics.get(mainIndex);
            adInfoBean.setMaterielID(mainPick.getPicID());
            image = mainPick.getPicUrl();
        }

        AdLinkInfoBean linkInfoBean = adDetailBean.getLinkInfo();
        if (null != linkInfoBean) {
            if (!TextUtils.isEmpty(linkInfoBean.getTitle())) {
                title = linkInfoBean.getTitle();
            }
            if (!TextUtils.isEmpty(linkInfoBean.getDescribe())) {
                describe = linkInfoBean.getDescribe();
            }
        }

        // For invoke type 2, app name and description override the link texts, field by field and
        // only where non-empty.
        AdAppInfoBean appInfoBean = adDetailBean.getAppInfo();
        if (2 == adInfoBean.getInvokType() && null != appInfoBean) {
            if (!TextUtils.isEmpty(appInfoBean.getName())) {
                title = appInfoBean.getName();
            }
            if (!TextUtils.isEmpty(appInfoBean.getDescribe())) {
                describe = appInfoBean.getDescribe();
            }
        }

        // A single AdBean carrying only the place id is reported, since this manager always holds
        // exactly one ad.
        List<AdBean> list = new ArrayList<>();
        AdBean adBean = new AdBean();
        adBean.setPosition(placeId);
        list.add(adBean);
        adContract.onAdLoad(list);

        showAd();
    }

    /**
     * 显示广告
     */
    private void showAd() {
        // Small-image layouts carry bg, content, description and action views; the close layout
        // only a title; the default layout only the action icon. Fields for the other layouts stay
        // null, so each showAdOn method touches only its own views.
        switch (style) {
            case AdConstant.SIZE.SMALL_IMAGE:
                interstitialView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial, adContainerView, false);
                iv_bg = interstitialView.findViewById(R.id.ad_interstitial_iv_bg);
                rl_content = interstitialView.findViewById(R.id.ad_interstitial_rl_content);
                tv_title = interstitialView.findViewById(R.id.ad_interstitial_tv_title);
                tv_desc = interstitialView.findViewById(R.id.ad_interstitial_tv_desc);
                rl_action = interstitialView.findViewById(R.id.ad_interstitial_rl_action);
                tv_action = interstitialView.findViewById(R.id.ad_interstitial_tv_action);
                break;
            case AdConstant.SIZE.INTERSTITIAL:
                interstitialView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial_close, adContainerView, false);
                tv_title = interstitialView.findViewById(R.id.ad_interstitial_tv_title);
                break;
            default:
                interstitialView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_interstitial_full, adContainerView, false);
                iv_action = interstitialView.findViewById(R.id.ad_interstitial_iv_action);
                break;
        }
        // These ids are looked up for every style, so each of the three layouts must contain them.
        iv_ad = interstitialView.findViewById(R.id.ad_interstitial_iv);
        ll_skip = interstitialView.findViewById(R.id.ad_interstitial_skip_ll);
        iv_account = interstitialView.findViewById(R.id.ad_interstitial_skip_iv_account);
        tv_skip = interstitialView.findViewById(R.id.ad_interstitial_skip_tv_skip);
        tv_second = interstitialView.findViewById(R.id.ad_interstitial_skip_tv_second);
        view_skip_divider = interstitialView.findViewById(R.id.ad_interstitial_skip_divider);

        // Runs before the view is attached, so the account icon and text are already set when the
        // layout first appears.
        loadAccount();

        adContainerView.addView(interstitialView);

        // The second switch must match the first, because each branch relies on the views inflated
        // for its style.
        switch (style) {
            case AdConstant.SIZE.SMALL_IMAGE:
                showAdOnSmallImage();
                break;
            case AdConstant.SIZE.INTERSTITIAL:
                showAdOnInterstitial();
                break;
            default:
                showAdOnBigImage();
                break;
        }
    }

    /**
     * 账号
     */
    private void loadAccount() {
        // The local shadows the field. Account mode needs the params flag, a "Vip" close action
        // and non-empty show text, and then the skip label shows that text.
        boolean isShowAccount = this.isShowAccount && "Vip".equals(closeAction);
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_loadAccount: " + isShowAccount);
        String showText = adFillInterstitialBean.getShowText();
        if (isShowAccount && !TextUtils.isEmpty(showText)) {
            iv_account.setVisibility(View.VISIBLE);
            tv_skip.setText(showText);
        }
    }

    /**
     * 大图广告的显示
     */
    private void showAdOnBigImage() {
        //使用Glide加载
        iv_ad.setVisibility(View.INVISIBLE);
        // Loads into a SimpleTarget as a Bitmap instead of straight into the view, so the bitmap's
        // natural size is available for placing the button. There is no failure callback, so a
        // failed load leaves the view invisible until the timeout fails the ad.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .asBitmap()
                .load(image)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (isReleased) {
                            return;
                        }
                        iv_ad.setImageBitmap(resource);
                        iv_ad.setVisibility(View.VISIBLE);
                        showAdSign();
                        onAdShow();
                        setAdViewClickListener();

                        // Passes the view's laid-out size at this moment together with the bitmap
                        // size, for the fit-centre mapping in setBtnForBigImage.
                        setBtnForBigImage(iv_ad.getWidth(), resource.getWidth(), iv_ad.getHeight(), resource.getHeight());
                    }
                });

    }

    /**
     * 设置按钮
     */
    private void setBtnForBigImage(int fullWidth, int imageWidth, int fullHeight, int imageHeight) {
        // Without a button icon it returns early: no action icon appears and the whole container
        // stays clickable.
        if (null == adDetailBean.getButtonInfo() || null == adDetailBean.getButtonInfo().getIco() || adDetailBean.getButtonInfo().getIco().isEmpty()) {
            return;
        }

        // Maps image pixels to view pixels, assuming the image is centred to fit the view. One
        // offset stays zero and the other centres the letterboxed side.
        int offsetX = 0;
        int offsetY = 0;
        float scale;

        float fw = fullWidth * 1f;
        float fh = fullHeight * 1f;
        float iw = imageWidth * 1f;
        float ih = imageHeight * 1f;
        // When the view is no wider than the image in aspect, the scale follows width and the gap
        // is vertical. For a 1080x2160 view and a 720x1280 image, 0.5 <= 0.5625, so scale is 1.5
        // and offsetY is (2160 - 1920) / 2 = 120.
        if ((fw / fh) <= (iw / ih)) {
            scale = fw / iw;
            // Integer arithmetic, so odd gaps round down. For a 1080x1920 view and a 720x1280
            // image, the aspects match, scale is 1.5 and the offset is 0.
            offsetY = (fullHeight - fullWidth * imageHeight / imageWidth) / 2;
        } else {
            scale = fh / ih;
            offsetX = (fullWidth - imageWidth * fullHeight / imageHeight) / 2;
        }

        // The button's x and y are its centre in image pixels. The icon is scaled by the same
        // factor and then shifted by half its size.
        final int btnX = adDetailBean.getButtonInfo().getX();
        final int btnY = adDetailBean.getButtonInfo().getY();
        final int finalOffsetX = offsetX;
        final int finalOffsetY = offsetY;
        final float finalScale = scale;
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .asBitmap()
                .load(adDetailBean.getButtonInfo().getIco())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int resourceHeight = resource.getHeight();
                        int resourceWidth = resource.getWidth();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_action.getLayoutParams();
                        layoutParams.width = (int) (resourceWidth * finalScale);
                        layoutParams.height = (int) (resourceHeight * finalScale);
                        // For btnX 360, a 200-wide icon and scale 1.5, the width is 300 and
                        // leftMargin is 540 - 150 + 0 = 390, which centres the icon on x 540. The
                        // margins are relative to iv_action's RelativeLayout parent, so the icon
                        // lines up only when that parent shares iv_ad's origin.
                        layoutParams.leftMargin = (int) (btnX * finalScale) - layoutParams.width / 2 + finalOffsetX;
                        layoutParams.topMargin = (int) (btnY * finalScale) - layoutParams.height / 2 + finalOffsetY;
                        iv_action.setLayoutParams(layoutParams);

                        iv_action.setImageBitmap(resource);
                        iv_action.setVisibility(View.VISIBLE);
                        // Runs after setAdViewClickListener, so for a button-only ad it replaces
                        // the container listener that was set first.
                        setBtnAdViewClickListener();
                    }
                });

    }

    /**
     * 小图广告的显示
     */
    private void showAdOnSmallImage() {
        // Empty texts are hidden rather than left blank. The action label depends only on whether
        // the invoke type is 2.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(describe)) {
            tv_desc.setText(describe);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        if (2 == adInfoBean.getInvokType()) {
            tv_action.setText("立即体验");
        } else {
            tv_action.setText("了解更多");
        }

        //使用Glide加载
        iv_ad.setVisibility(View.INVISIBLE);
        // The listener returns false, so Glide still puts the drawable into iv_ad after
        // onResourceReady.
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_ad.getLayoutParams();

                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        // Ratio is width over height. A 600x900 image gives 0.667: the action row
                        // is hidden, the height is fixed at 150dp and the width becomes about
                        // 100dp. A 1200x1000 image gives 1.2: the row is hidden but the size is
                        // kept. At 1.78 the row stays.
                        float ratio = (1.0f * intrinsicWidth) / intrinsicHeight;
                        if (1.0f > ratio) {
                            //长图特殊处理
                            rl_action.setVisibility(View.GONE);

                            int heightDp150 = DensityUtils.dp2px(150);
                            layoutParams.width = (int) (ratio * heightDp150);
                            layoutParams.height = heightDp150;
                            iv_ad.setLayoutParams(layoutParams);
                        } else if (1.0f <= ratio && 1.5d >= ratio) {
                            rl_action.setVisibility(View.GONE);
                        }

                        // Exposure for this style waits for this second, blurred background load,
                        // not for the main image.
                        showAdOnSmallImageReady(resource);
                        return false;
                    }
                }).into(iv_ad);
    }

    /**
     * Blurs the already loaded drawable into iv_bg as a background. Only when that succeeds does
     * it reveal the content and count the show. The isReleased check stops late completions after
     * teardown.
     */
    private void showAdOnSmallImageReady(Drawable drawable) {
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(drawable)
                .apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(weakReferenceContext.get().getApplicationContext(), 100)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (isReleased) {
                            return false;
                        }
                        iv_ad.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.VISIBLE);
                        showAdSign();
                        onAdShow();
                        setAdViewClickListener();
                        return false;
                    }
                }).into(iv_bg);
    }

    /**
     * 关闭样式贴片的显示
     */
    private void showAdOnInterstitial() {
        // The title is revealed together with the image. The layout's background is replaced by a
        // solid colour only once the image is ready.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        //使用Glide加载
        iv_ad.setVisibility(View.INVISIBLE);
        Glide.with(weakReferenceContext.get().getApplicationContext())
                .load(image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (isReleased) {
                            return false;
                        }
                        interstitialView.setBackground(null);
                        interstitialView.setBackgroundColor(Color.parseColor("#F2F6F8"));
                        iv_ad.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        showAdSign();
                        onAdShow();
                        setAdViewClickListener();
                        return false;
                    }
                }).into(iv_ad);
    }

    /**
     * 显示广告来源标识
     */
    private void showAdSign() {
        // The sign views are looked up lazily here rather than in showAd, and only when the fill
        // asked for the sign.
        if (!isShowSign) {
            return;
        }
        iv_sign = interstitialView.findViewById(R.id.ad_interstitial_iv_sign);
        iv_sign_text = interstitialView.findViewById(R.id.ad_interstitial_iv_sign_text);
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    /**
     * 广告展示
     */
    private void onAdShow() {
        // Sets exposure first, so a timeout completing afterwards only disposes itself. It then
        // starts the countdown, notifies the contract, posts the view count, and stores a local
        // view record when the fill asks for view de-duplication.
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdShow");
        isExposure = true;
        runShowTime();
        adContract.onAdShow(placeId);
        AdCountUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        if (1 == adFillBean.getFillViewDistinct()) {
            AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_show: " + image);
            AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 1, 0);
            AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
        }

        String viewUrl = adInfoBean.getViewUrl();
        // Without a view URL, only the network report is skipped; local counting has already
        // happened.
        if (null == viewUrl || viewUrl.isEmpty()) {
            return;
        }

        viewUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), viewUrl);

        // Runs and is observed on the io scheduler. The callbacks therefore must not touch views,
        // and a failure is reported twice to analytics, the second time as "failed_show".
        new AdReportApi().reportView(viewUrl).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_getOwnAdView_accept");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, throwable);
                        String msg = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnInterstitialManager_getOwnAdView_accept_Throwable: ");
                        adContract.onAdAnalyse(placeId, "failed_show", place, platform, msg);
                    }
                });
    }

    /**
     * 点击事件
     */
    private void setAdViewClickListener() {
        // The "Vip" case breaks only inside its if. Without the account text it falls through to
        // default, so tv_skip becomes a plain skip button. With account mode, ll_skip opens the
        // account entry and tv_skip gets no skip handler.
        switch (closeAction) {
            case "Vip":
                if (isShowAccount && !TextUtils.isEmpty(adFillInterstitialBean.getShowText())) {
                    ll_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAccountClick");
                            adContract.onAdAnalyse(placeId, "account", place, platform, "前贴片入口");
                            adContract.onAccountClick(placeId, "前贴片入口");
                        }
                    });
                    break;
                }
            default:
                tv_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdDismiss: skip");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                });
                break;
        }

        // The whole container acts as the click area. setBtnAdViewClickListener may later replace
        // this with a no-op so that only the button responds.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdContainerViewClick();
            }
        });
    }

    /**
     * Applies only when picture clicks are disallowed (0) and the big-image layout supplied
     * iv_action. It is called after the button icon loads, so the container stays clickable until
     * then.
     */
    private void setBtnAdViewClickListener() {
        if (adDetailBean.getIsAllowPicClick() == 0 && null != iv_action) {
            iv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdContainerViewClick();
                }
            });

            adContainerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不在icon区域点击无效果
                }
            });
        }
    }

    /**
     * Each invoke type reports its own code to onAdClick; for example type 1 sends 0, type 4 sends
     * 1 and type 6 sends 7. Every branch except the download branch posts the click count and an
     * optional de-dup record immediately. The click URL report after the switch runs for every
     * type.
     */
    private void onAdContainerViewClick() {
        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdClick");

        switch (adInfoBean.getInvokType()) {
            //网页
            case 1:
                adContract.onAdClick(placeId, 0, "");

                // Opens the in-app web page with the ad's title and link, then slides it in with
                // the push animations.
                Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", linkUrl);
                weakReferenceContext.get().startActivity(intent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            //下载APK
            case 2:
                adContract.onAdClick(placeId, 2, "");

                // Pausing keeps the countdown from dismissing the ad while the confirm dialog is
                // open; reaching zero then only stops the timer.
                if (isShowConfirm) {
                    pause();
                }

                SystemDownloadBean downloadBean = new SystemDownloadBean();
                downloadBean.setName(title);
                downloadBean.setUrl(linkUrl);
                downloadBean.setDesc(describe);
                downloadBean.setDownloadConfirm(isShowConfirm);
                downloadBean.setShowNotification(true);
                if (isShowConfirm) {
                    // The dialog is created and handed to the contract before the download starts.
                    // Without confirmation, dialog keeps its previous value, which is null unless
                    // an earlier confirm click created one.
                    dialog = new AlertDialog.Builder(weakReferenceContext.get(), 5).create();
                    adContract.onDialogShow(dialog);
                }
                // The click count for downloads is deferred to onConfirm, so a cancelled download
                // sends onAdClick -1 without counting. Both outcomes tear the ad down and dismiss
                // it.
                DownloadUtil.startDownload(weakReferenceContext.get(), downloadBean, dialog, new DownloadDialogInterface() {
                    @Override
                    public void onConfirm() {
                        adContract.onAdClick(placeId, -1, "");

                        AdCountUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        if (1 == adFillBean.getFillClickDistinct()) {
                            //需要去重
                            AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                            AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                            AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                        }

                        release();
                        adContract.onAdDismiss(placeId);
                    }

                    @Override
                    public void onCancel() {
                        adContract.onAdClick(placeId, -1, "");
                        release();
                        adContract.onAdDismiss(placeId);
                    }
                }, isHideVirtualKey);
                break;
            //打开APP
            case 6:
                adContract.onAdClick(placeId, 7, "");
                AdOpenAppBean openAppBean = adDetailBean.getOpenApp();
                if (null != openAppBean) {
                    // Hands the ad to another manager only when the open type is 1, both keys are
                    // present and the factory returned a manager. Otherwise jump type 1 opens the
                    // link URL, 2 opens the pad link URL, and anything else shows the ad link in
                    // the web page.
                    appManagerInterface = CommonUtil.getAdManagerInterface(openAppBean.getOpenApp());
                    if (1 == openAppBean.getOpenType() && !TextUtils.isEmpty(openAppBean.getOpenAppKey()) && !TextUtils.isEmpty(openAppBean.getOpenSecretKey()) && null != appManagerInterface) {
                        List<AdInfoBean> adInfoBeans = new ArrayList<>();
                        adInfoBeans.add(adInfoBean);
                        // Empties the fill bean's current ad info list and installs a list holding
                        // only this ad, so the delegate initialised with the same params sees
                        // exactly this ad.
                        adFillBean.getAdInfo().clear();
                        adFillBean.setAdInfo(adInfoBeans);
                        appManagerInterface.init(weakReferenceContext.get(), adContract, adParamBean);
                    } else {
                        if (openAppBean.getJumpType() == 1) {
                            PackageUtil.openApp(weakReferenceContext.get(), openAppBean.getLinkUrl());
                        } else if (openAppBean.getJumpType() == 2) {
                            PackageUtil.openApp(weakReferenceContext.get(), openAppBean.getPadLinkUrl());
                        } else {
                            Intent intentOpenApp = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                            intentOpenApp.putExtra("title", title);
                            intentOpenApp.putExtra("url", linkUrl);
                            weakReferenceContext.get().startActivity(intentOpenApp);
                            ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                }
                // Counts the click even when the open-app data is null and nothing was opened.
                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            case 5:
                // Only type 5 passes linkUrl to the contract, which is left to act on it; this
                // manager itself just counts the click.
                adContract.onAdClick(placeId, 5, linkUrl);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            case 3:
                adContract.onAdClick(placeId, 3, "");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            //通过系统打开链接
            case 4:
                adContract.onAdClick(placeId, 1, "");

                // Lets the system pick a handler for the link through a plain ACTION_VIEW intent.
                Intent intentInvoke = new Intent();
                intentInvoke.setAction(Intent.ACTION_VIEW);
                intentInvoke.setData(Uri.parse(linkUrl));
                weakReferenceContext.get().startActivity(intentInvoke);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
            default:
                adContract.onAdClick(placeId, 4, "");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct()) {
                    //需要去重
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                break;
        }

        // Reported after the switch, so a download click is reported at once, before the user
        // confirms.
        String clickUrl = adInfoBean.getClickUrl();
        if (null == clickUrl || clickUrl.isEmpty()) {
            return;
        }

        clickUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), clickUrl);

        // Same io-scheduler pattern as the view report; a failure is reported as "failed_click".
        new AdReportApi().reportClick(clickUrl).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_getOwnAdClick_accept");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        adContract.onAdAnalyse("test", place, platform, throwable);
                        String msg = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnInterstitialManager_getOwnAdClick_accept_Throwable: ");
                        adContract.onAdAnalyse(placeId, "failed_click", place, platform, msg);
                    }
                });
    }

    /**
     * 移除广告视图
     */
    private void removeAdContainerView() {
        // Removes every child of the container, so the container must hold only this ad's view.
        if (null != adContainerView && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        removeAd();
    }

    /**
     * 移除广告
     */
    private void removeAd() {
        // Cancels Glide's request bound to iv_ad. The big-image and button loads use SimpleTargets
        // not bound to iv_ad, which is why their callbacks rely on isReleased.
        if (null != iv_ad) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
    }

    /**
     * 展示时长
     */
    private void runShowTime() {
        // Account mode is computed the same way as in loadAccount, so the countdown's format
        // matches the skip area's content.
        final boolean isShowAccount = this.isShowAccount && "Vip".equals(closeAction);

        // interval first emits one second after subscribing, and the updates are observed on the
        // main thread because they touch views.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showTimeDisposable = d;

                        // Decrements once at subscribe as well as on each tick. A configured 5
                        // shows 4 at once, then 3, 2, 1 and 0, which dismisses after about 4
                        // seconds.
                        showTime--;
                        // With a skip label or account entry showing, the divider appears and the
                        // seconds show as a bare number; otherwise they carry an "s" suffix.
                        if (isShowAccount || isShowAdSkipView) {
                            tv_skip.setVisibility(View.VISIBLE);
                            view_skip_divider.setVisibility(View.VISIBLE);
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }
                        ll_skip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long value) {
                        AdLog.e("BbAd", placeId + "_OwnInterstitialManager_runShowTime: " + showTime);
                        showTime--;
                        if (isShowAccount || isShowAdSkipView) {
                            tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                        } else {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }

                        if (showTime <= 0) {
                            // While paused it stops ticking without dismissing, and resume later
                            // completes the dismissal.
                            if (!isOnPause) {
                                AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdDismiss: runShowTime_showTime<0");
                                release();
                                adContract.onAdDismiss(placeId);
                            } else {
                                if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                                    showTimeDisposable.dispose();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != showTimeDisposable && !showTimeDisposable.isDisposed()) {
                            showTimeDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 超时
     */
    private void runTimeoutTimer() {
        // Emits once after timeout seconds and then completes, so the decision is made in
        // onComplete. release also disposes this timer, so any earlier dismissal cancels it.
        Observable.timer(timeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
                            timeoutDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After exposure the timer is simply disposed. Without exposure, the ad is
                        // reported as failed, torn down, and onAdFailed is sent instead of
                        // onAdDismiss.
                        if (isExposure) {
                            if (null != timeoutDisposable && !timeoutDisposable.isDisposed()) {
                                timeoutDisposable.dispose();
                            }
                        } else {
                            AdLog.i("AdTest", placeId + "_获取自有贴片信息失败: 超时");
                            AdLog.i("AdTest", "------------------------------------------------------------");
                            adContract.onAdAnalyse(placeId, "failed", place, platform, "获取广告超时_原生");
                            AdLog.e("BbAd", placeId + "_OwnInterstitialManager_onAdFailed: onTimeout");
                            release();
                            adContract.onAdFailed(placeId);
                        }
                    }
                });
    }

}
