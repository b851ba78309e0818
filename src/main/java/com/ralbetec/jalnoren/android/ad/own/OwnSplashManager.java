/*
 * Shows a full-screen splash ad from the host's own ad configuration and reports what happens to
 * it through adContract. init parses the fill and detail JSON, then loadAd picks an image list by
 * screen aspect ratio, fills title, describe and appId, and starts SplashHandler. SplashHandler
 * inflates the view (message 0), runs the per-second countdown (message 1) and starts a download
 * (message 2). Glide's listener either follows the failure path or starts the countdown and counts
 * the view. onClick branches on adInfoBean's invoke type. pause, resume and release stop or
 * restart the handler's pending messages, which are the only thing driving the countdown.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralbetec.jalnoren.android.ad.bean.AdAnalyseBean;
import com.ralbetec.jalnoren.android.ad.bean.AdAppInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLinkInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdLoadFailedBean;
import com.ralbetec.jalnoren.android.ad.bean.AdOpenAppBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdRecordBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.own.api.AdReportApi;
import com.ralbetec.jalnoren.android.ad.own.helper.AdConfigHelper;
import com.ralbetec.jalnoren.android.ad.util.AdAnalyseUtil;
import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AdRecordUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.PackageUtil;
import com.ralbetec.jalnoren.android.ad.util.PhoneUtil;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.android.ad.util.exception.ExceptionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description 自有开屏广告管理类
 **/

@Keep
public class OwnSplashManager implements View.OnClickListener, AdManagerInterface
{
    /**
     * Held weakly; SplashHandler checks for a cleared reference and releases instead of handling
     * the message.
     */
    private WeakReference<Context> weakReferenceContext;
    /**
     * Stays null until loadAd succeeds, so pause, resume and release do nothing to the countdown
     * before then.
     */
    private Handler handler;
    private boolean isHideVirtualKey;
    private boolean isShowSign;
    /**
     * True only when the fill config's isSkip is 1; it decides whether a tick shows the bare
     * number plus the skip label, or the number with an "s" suffix.
     */
    private boolean isShowAdSkipView;
    /**
     * True only when isConfirm is 1; a download click then pauses the countdown and builds a
     * dialog for DownloadUtil, and onCancel restarts the countdown.
     */
    private boolean isShowConfirm;
    private int style;
    private int type;
    private int place;
    private int platform;
    private int placeId;
    private View splashView;
    private ImageView iv_sign;
    private ImageView iv_sign_text;
    private TextView tv_second;
    private TextView tv_skip;
    private LinearLayout ll_skip;
    /**
     * Seconds left, decremented before each check in message 1; a value of 5 shows 4, 3, 2 and 1,
     * and the fifth tick dismisses the ad about five seconds after the image is ready.
     */
    private int showTime;
    /**
     * Only created on a download click with confirmation; resume dismisses it if it is still
     * showing.
     */
    private AlertDialog dialog;
    private ViewGroup adContainerView;
    private AdContract adContract;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;
    private AdFillBean adFillBean;
    private AdParamBean adParamBean;
    /**
     * Set only on the "open other app" click path; release forwards to it so the delegated manager
     * is released with this one.
     */
    private AdManagerInterface appManagerInterface;

    /**
     * These five strings start empty and are only replaced by non-empty config values, so later
     * users never see null from them.
     */
    private String linkUrl = "";
    private String image = "";
    private String title = "";
    private String describe = "";
    private String appId = "";

    @Override
    public void init(Context context,AdContract adContract, AdParamBean adParamBean)
    {
        // Every field loadAd reads (adDetailBean, adInfoBean, adParamBean, adContainerView) must
        // be set before loadAd runs. The "load" analyse event is sent after loadAd returns, so on
        // the no-image path onAdFailed reaches the contract before "load".
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adContract;
        this.adParamBean = adParamBean;
        adContainerView = adParamBean.getAdContainerView();
        adFillBean = adParamBean.getAdFillBean();
        placeId = adParamBean.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        type = adFillBean.getFillAdType();
        style = adFillBean.getFillStyle();
        // Any value other than 1 leaves the ad sign hidden in showAdSign.
        isShowSign = 1 == adFillBean.getIsShowAdIco();

        Gson gson0 = new Gson();
        // The anonymous TypeToken subclass keeps the generic type for Gson; the splash settings
        // here (skip, show time, confirm) come from the fill bean's config JSON.
        AdFillSplashBean adFillSplashBean = gson0.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>()
        {
        }.getType());
        isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        showTime = adFillSplashBean.getShowTime();
        isShowConfirm = 1 == adFillSplashBean.getIsConfirm();
        isHideVirtualKey = adParamBean.isHideVirtualKey();

        // The ad chosen by the helper gets the fill company ID copied onto it, so its click and
        // view counts carry the platform.
        adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);

        AdLog.e("BbAd", placeId + "_OwnSplashManager_init: " + adFillBean.getAdFillID());

        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());
        Gson gson1 = new Gson();
        // Link URL, image lists, link info, app info and open-app info all come from this parsed
        // detail.
        adDetailBean = gson1.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>()
        {
        }.getType());
        loadAd();
        adContract.onAdAnalyse(placeId,"load", place, platform,"");
    }

    @Override
    public void loadExtend()
    {

    }

    @Override
    public void resume()
    {
        // Closes a dialog left open by a download click and restarts a short countdown when the
        // host returns.
        AdLog.e("BbAd", placeId + "_OwnSplashManager_resume");

        if (dialog != null && dialog.isShowing())
        {
            if (isHideVirtualKey)
            {
                // Hides the virtual keys on the dialog window before dismissing it when the host
                // asked for hidden keys.
                VirtualKeyUtil.hideVirtualKeyWindow(dialog.getWindow());
            }
            dialog.dismiss();
        }

        if (handler != null)
        {
            // 返回后只再倒计时两秒
            showTime = 2;
            // Clearing first keeps only one countdown chain; two chains would each decrement
            // showTime and halve the remaining time.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void pause()
    {
        AdLog.e("BbAd", placeId + "_OwnSplashManager_pause");
        if (handler != null)
        {
            // Removing all messages stops the countdown, and also drops a message 0 or 2 that has
            // not been handled yet.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release()
    {
        AdLog.e("BbAd", placeId + "_OwnSplashManager_release");
        // Clearing the handler's messages keeps a pending tick from calling onAdDismiss after the
        // ad has been released.
        if (appManagerInterface != null)
        {
            appManagerInterface.release();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void close()
    {
    }

    private void loadAd()
    {
        linkUrl = adDetailBean.getLinkUrl();
        AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdLoad: " + linkUrl);

        List<AdDetailBean.MainPick> mainPickList = null;

        // 适配分辨率
        int screenWidth = PhoneUtil.getCurrentScreenWidth(weakReferenceContext.get());
        int screenHeight = PhoneUtil.getCurrentScreenHeight(weakReferenceContext.get());
        // For 2340x1080 the ratio is about 2.17, so the full-screen list is preferred; for
        // 1920x1080 it is about 1.78, so the normal list is preferred. Each branch falls back to
        // the other list only when the preferred one is null.
        float screenScale = screenHeight * 1.0f / screenWidth;

        AdLog.i("AdTest", placeId + "_屏幕比例: " + screenScale);
        if (2f <= screenScale)
        {
            // 优先取全面屏
            if (adDetailBean.getMainFullPicList() == null)
            {
                mainPickList = adDetailBean.getMainPicList();
            } else
            {
                mainPickList = adDetailBean.getMainFullPicList();
            }
        } else
        {
            // 优先取非全面屏
            if (adDetailBean.getMainPicList() == null)
            {
                mainPickList = adDetailBean.getMainFullPicList();
            } else
            {
                mainPickList = adDetailBean.getMainPicList();
            }
        }

        if (mainPickList != null && !mainPickList.isEmpty())
        {
            // The helper picks the index from the show type. The picture's ID becomes the material
            // ID used in counts, and its URL becomes the image loaded by Glide and stored in
            // records.
            AdDetailBean.MainPick mainPick = mainPickList.get(AdConfigHelper.getPickIndex(adInfoBean.getShowType(), mainPickList));
            adInfoBean.setMaterielID(mainPick.getPicID());
            image = mainPick.getPicUrl();
        } else
        {
            // The failure path runs in this order: analyse event, failed-platform entry, release,
            // then onAdFailed. Returning here means no handler is created, so nothing is shown.
            AdLog.i("AdTest", placeId + "_获取自有闪屏信息失败: 没有配置大图");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId,"failed_request", place, platform,"没有配置大图");
            addFailedPlatform();
            AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdFailed: no_image");
            release();
            adContract.onAdFailed(placeId);

            return;
        }

        // Link info supplies title and describe; empty values keep the earlier empty defaults.
        AdLinkInfoBean adLinkInfoBean = adDetailBean.getLinkInfo();
        if (adLinkInfoBean != null)
        {
            if (!TextUtils.isEmpty(adLinkInfoBean.getTitle()))
            {
                title = adLinkInfoBean.getTitle();
            }
            if (!TextUtils.isEmpty(adLinkInfoBean.getDescribe()))
            {
                describe = adLinkInfoBean.getDescribe();
            }
        }
        AdAppInfoBean adAppInfoBean = adDetailBean.getAppInfo();
        // For invoke type 2 (the download branch in onClick), non-empty app info overrides the
        // link title and describe and supplies appId, which the download analyse event reports.
        if (2 == adInfoBean.getInvokType() && adAppInfoBean != null)
        {
            if (!TextUtils.isEmpty(adAppInfoBean.getName()))
            {
                title = adAppInfoBean.getName();
            }
            if (!TextUtils.isEmpty(adAppInfoBean.getDescribe()))
            {
                describe = adAppInfoBean.getDescribe();
            }
            if (!TextUtils.isEmpty(adAppInfoBean.getAppID()))
            {
                appId = adAppInfoBean.getAppID();
            }
        }

        // The no-argument Handler binds to the calling thread's Looper. The view is inflated when
        // message 0 is handled, so init returns before anything is shown.
        handler = new SplashHandler();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v)
    {
        // Each branch tells adContract a click code that does not always equal the invoke type: 4
        // reports 1, 6 reports 7, and unknown types report 4. Every branch except download counts
        // the click at once; download counts it in onConfirm.
        AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdClick");

        switch (adInfoBean.getInvokType())
        {
            //打开WebView
            case 1:
                adContract.onAdClick(placeId, 0,"");
                Intent appWebIntent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                appWebIntent.putExtra("title", title);
                appWebIntent.putExtra("url", linkUrl);
                // The cast below requires the context given to init to be an Activity, or it
                // throws ClassCastException.
                weakReferenceContext.get().startActivity(appWebIntent);
                ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                // When fillClickDistinct is 1, a record of this image is stored for the place and
                // platform; the view record in onResourceReady passes 1, 0 in the last two
                // positions instead of 0, 1.
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("click");

                break;

            //打开链接
            case 4:
                adContract.onAdClick(placeId, 1,"");
                Intent storeIntent = new Intent();
                // An implicit VIEW intent lets the system pick whichever app handles linkUrl.
                storeIntent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(linkUrl);
                storeIntent.setData(content_url);
                weakReferenceContext.get().startActivity(storeIntent);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("click");

                break;

            case 5:
                // Only the link URL is handed to the host here; this class opens nothing itself
                // for this type.
                adContract.onAdClick(placeId, 5, linkUrl);

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("click");

                break;

            //下载应用
            case 2:
                adContract.onAdClick(placeId, 2,"");
                // With confirmation on, the countdown is paused so the splash cannot dismiss
                // itself while the dialog is open; without it, the countdown keeps running during
                // the download start.
                if (isShowConfirm)
                {
                    pause();
                }
                handler.sendEmptyMessage(2);
                break;

            // 打开其他应用
            case 6:
                adContract.onAdClick(placeId, 7,"");

                AdOpenAppBean adOpenAppBean = adDetailBean.getOpenApp();
                if (adOpenAppBean != null)
                {
                    // A delegated manager is used only for open type 1 with both keys present and
                    // a manager found. Otherwise jump type 1 opens linkUrl, 2 opens padLinkUrl,
                    // and any other value opens the web page.
                    appManagerInterface = CommonUtil.getAdManagerInterface(adOpenAppBean.getOpenApp());

                    if (1 == adOpenAppBean.getOpenType() && !TextUtils.isEmpty(adOpenAppBean.getOpenAppKey())
                            && !TextUtils.isEmpty(adOpenAppBean.getOpenSecretKey()) && appManagerInterface != null)
                    {
                        List<AdInfoBean> adInfoBeanList = new ArrayList<>();
                        adInfoBeanList.add(adInfoBean);

                        // adFillBean is the same object adParamBean returns, so the delegated
                        // manager's init sees a fill bean whose ad list holds only the current ad.
                        adFillBean.getAdInfo().clear();
                        adFillBean.setAdInfo(adInfoBeanList);

                        appManagerInterface.init(weakReferenceContext.get(), adContract, adParamBean);
                    } else
                    {
                        if (adOpenAppBean.getJumpType()==1)
                        {
                            PackageUtil.openApp(weakReferenceContext.get(),adOpenAppBean.getLinkUrl());
                        }else if (adOpenAppBean.getJumpType()==2)
                        {
                            PackageUtil.openApp(weakReferenceContext.get(),adOpenAppBean.getPadLinkUrl());
                        }else
                        {
                            Intent intent = new Intent(weakReferenceContext.get(), WebViewActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", linkUrl);
                            weakReferenceContext.get().startActivity(intent);
                            ((Activity) weakReferenceContext.get()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                    }
                }

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnInterstitialManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }

                break;

            case 3:
                adContract.onAdClick(placeId, 3,"");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("click");

                break;
            default:
                adContract.onAdClick(placeId, 4,"");

                AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillClickDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("click");
                break;
        }

        // A non-empty click URL is reported after every branch, including download. The helper
        // expands it, the request runs on the IO scheduler, success is only logged, and failures
        // reach the contract as "failed_click". The returned subscription is not kept.
        final String adClickUrl = adInfoBean.getClickUrl();
        if (adClickUrl == null || adClickUrl.isEmpty())
        {
            return;
        }
        final String newClickUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), adClickUrl);

        new AdReportApi().reportClick(newClickUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>()
                        {
                            @Override
                            public void accept(String s) throws Exception
                            {
                                AdLog.e("BbAd", placeId + "_OwnSplashManager_getOwnAdClick_accept");
                            }
                        }, new Consumer<Throwable>()
                        {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                throwable.printStackTrace();
                                adContract.onAdAnalyse("test", place, platform, throwable);
                                String msg = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnSplashManager_getOwnAdClick_accept_Throwable: ");
                                adContract.onAdAnalyse(placeId, "failed_click", place, platform, msg);
                            }
                        });
    }

    /**
     * 记录获取自由广告失败信息
     */
    private void addFailedPlatform()
    {
        List<AdLoadFailedBean> adLoadFailedBeanList = null;
        // When the param bean has no list, a new list is made and stored on adParamBean.
        if (adParamBean.getLoadFailedBeanList() == null)
        {
            adLoadFailedBeanList = new ArrayList<>();
            adParamBean.setLoadFailedBeanList(adLoadFailedBeanList);
        } else
        {
            adLoadFailedBeanList = adParamBean.getLoadFailedBeanList();
        }

        // Each call appends one entry, so the list size grows by one per failure. The list lives
        // on adParamBean, so entries from earlier managers sharing that bean are counted too.
        AdLoadFailedBean adLoadFailedBean = new AdLoadFailedBean(platform, type, style);
        adLoadFailedBeanList.add(adLoadFailedBean);

        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adLoadFailedBeanList.size() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    private void onAdShow()
    {
        AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdShow: " + image);

        // The layout is inflated without attaching and then added once by hand; the skip views are
        // looked up before the image is loaded.
        splashView = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.ad_view_native_splash_full, adContainerView, false);
        final ImageView splashImageView = (ImageView) splashView.findViewById(R.id.ad_splash_iv);
        ll_skip = splashView.findViewById(R.id.ad_skip_ll);
        tv_second = splashView.findViewById(R.id.ad_skip_tv_second);
        tv_skip = splashView.findViewById(R.id.ad_skip_tv_skip);
        adContainerView.addView(splashView);

        // FIT_XY stretches the image to the container whatever its own ratio.
        splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide is given the application context, so the request is not tied to the activity's
        // lifecycle.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(image).listener(new RequestListener<Drawable>()
        {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
            {
                // Follows the same failure path as a missing image. Returning false leaves Glide's
                // own error handling for the target in place.
                adContract.onAdAnalyse(placeId,"failed_request", place, platform, String.valueOf(e));
                addFailedPlatform();
                AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdFailed: image_load_failed");
                release();
                adContract.onAdFailed(placeId);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
            {
                // The countdown starts only when the image is ready, so showTime is measured from
                // display, not from inflation.
                handler.sendEmptyMessageDelayed(1, 1000);
                showAdSign();
                adContract.onAdShow(placeId);

                AdCountUtil.postAdViewCount(weakReferenceContext.get(), adInfoBean);
                if (1 == adFillBean.getFillViewDistinct())
                {
                    AdLog.e("BbAd", placeId + "_OwnSplashManager_record_show: " + image);
                    AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 1, 0);
                    AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                }
                postAdAnalyseCount("view");

                // A non-empty view URL is reported the same way as the click URL, with failures
                // reported as "failed_show".
                final String adViewUrl = adInfoBean.getViewUrl();
                if (adViewUrl != null && !adViewUrl.isEmpty())
                {
                    final String newViewUrl = AdConfigHelper.buildReportUrl(weakReferenceContext.get(), adViewUrl);

                    new AdReportApi().reportView(newViewUrl)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<String>()
                                    {
                                        @Override
                                        public void accept(String s) throws Exception
                                        {
                                            AdLog.e("BbAd", placeId + "_OwnSplashManager_getOwnAdView_accept");
                                        }
                                    }, new Consumer<Throwable>()
                                    {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception
                                        {
                                            throwable.printStackTrace();
                                            adContract.onAdAnalyse("test", place, platform, throwable);
                                            String msg = ExceptionUtil.getExceptionMessage(throwable, placeId + "_OwnSplashManager_getOwnAdView_accept_Throwable: ");
                                            adContract.onAdAnalyse(placeId, "failed_show", place, platform, msg);
                                        }
                                    });
                }

                // The click listener is attached last, so taps before the image appears do
                // nothing.
                splashImageView.setOnClickListener(OwnSplashManager.this);
                return false;
            }
        }).into(splashImageView);

        // The skip listener is attached before the image loads, so skip works even while loading;
        // it releases the handler and then dismisses.
        tv_skip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adContract.onAdAnalyse(placeId,"skip", place, platform,"");
                AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdDismiss: skip");
                release();
                adContract.onAdDismiss(0);
            }
        });
    }

    private void showAdSign()
    {
        // The sign views are looked up only when needed; they stay hidden when the fill bean's ad
        // icon flag is not 1.
        if (!isShowSign)
        {
            return;
        }

        iv_sign = splashView.findViewById(R.id.ad_splash_iv_sign);
        iv_sign_text = splashView.findViewById(R.id.ad_splash_iv_sign_text);
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    /**
     * 0: 展示广告, 1: 倒计时, 2: 下载应用
     */
    private class SplashHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // A cleared context means the host is gone, so the message is dropped and pending ones
            // are cleared.
            if (weakReferenceContext.get() == null)
            {
                release();
                return;
            }

            switch (msg.what)
            {
                case 0:
                    onAdShow();
                    break;

                case 1:
                    showTime--;
                    if (showTime > 0)
                    {
                        // With skip shown, "3" is set and the skip label made visible; otherwise
                        // "3s" is set. The views are null until onAdShow has run, for example when
                        // resume restarts the countdown before message 0 is handled.
                        if (isShowAdSkipView)
                        {
                            if (tv_second != null && tv_skip != null)
                            {
                                tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                tv_skip.setVisibility(View.VISIBLE);
                            }
                        } else if (tv_second != null)
                        {
                            tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                        }

                        if (ll_skip != null)
                        {
                            ll_skip.setVisibility(View.VISIBLE);
                        }
                        // Each tick schedules the next, so removing messages in pause or release
                        // breaks the chain.
                        sendEmptyMessageDelayed(1, 1000);
                    } else
                    {
                        AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdDismiss: showTime<=0");
                        release();
                        adContract.onAdDismiss(0);
                    }
                    break;
                case 2:
                    // The download bean always asks for a notification; the dialog is passed to
                    // DownloadUtil only after this branch creates it for confirmation.
                    final SystemDownloadBean adDownload = new SystemDownloadBean();
                    adDownload.setName(title);
                    adDownload.setUrl(linkUrl);
                    adDownload.setDesc(describe);
                    adDownload.setDownloadConfirm(isShowConfirm);
                    adDownload.setShowNotification(true);
                    if (isShowConfirm)
                    {
                        dialog = new AlertDialog.Builder(weakReferenceContext.get(), 5).create();
                        adContract.onDialogShow(dialog);
                    }
                    DownloadUtil.startDownload(weakReferenceContext.get(), adDownload, dialog, new DownloadDialogInterface()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // The click is counted only after the user confirms. The ad is then
                            // released and dismissed, so the countdown is not resumed.
                            AdCountUtil.postAdClickCount(weakReferenceContext.get(), adInfoBean);
                            if (1 == adFillBean.getFillClickDistinct())
                            {
                                AdLog.e("BbAd", placeId + "_OwnSplashManager_record_click: " + image);
                                AdRecordBean adRecordBean = new AdRecordBean(0, placeId, platform, image, 0, 1);
                                AdRecordUtil.insertAdRecordBean(weakReferenceContext.get(), adRecordBean);
                            }
                            postAdAnalyseCount("click");

                            adContract.onAdAnalyse(placeId,"download", place, platform,appId);
                            AdLog.e("BbAd", placeId + "_OwnSplashManager_onAdDismiss: onConfirm");
                            release();
                            adContract.onAdDismiss(0);
                        }

                        @Override
                        public void onCancel()
                        {
                            // Restarts the countdown that onClick paused, continuing from the
                            // current showTime.
                            sendEmptyMessageDelayed(1, 1000);
                        }
                    }, isHideVirtualKey);

                    break;
            }
        }
    }

    private void postAdAnalyseCount(String eventType)
    {
        // Nothing is posted unless the param bean asks for analyse counts.
        if (!adParamBean.isPostAdAnalyse())
        {
            return;
        }
        AdAnalyseBean adAnalyse = new AdAnalyseBean();
        adAnalyse.setPlaceID(placeId);
        adAnalyse.setPlaceName("开屏");
        adAnalyse.setFillCompanyID(platform);
        adAnalyse.setFillAdType(type);
        adAnalyse.setBrand("");

        // Types 1 to 4 send the ad's title, describe and image. Type 5 sends a fixed title with
        // blank describe and image, and unknown types send blanks.
        switch (adInfoBean.getInvokType())
        {
            case 1:
                adAnalyse.setTitle(title);
                adAnalyse.setDescribeInfo(describe);
                adAnalyse.setImageUrl(image);
                break;
            case 4:
                adAnalyse.setTitle(title);
                adAnalyse.setDescribeInfo(describe);
                adAnalyse.setImageUrl(image);
                break;
            case 3:
                adAnalyse.setTitle(title);
                adAnalyse.setDescribeInfo(describe);
                adAnalyse.setImageUrl(image);
                break;
            case 2:
                adAnalyse.setTitle(title);
                adAnalyse.setDescribeInfo(describe);
                adAnalyse.setImageUrl(image);
                break;
            case 5:
                adAnalyse.setTitle("业务广告");
                adAnalyse.setDescribeInfo("");
                adAnalyse.setImageUrl("");
                break;
            default:
                adAnalyse.setTitle("");
                adAnalyse.setDescribeInfo("");
                adAnalyse.setImageUrl("");
                break;
        }
        adAnalyse.setCreateDate(System.currentTimeMillis());

        // Any event other than "view" is posted as a click count.
        if ("view".equals(eventType))
        {
            AdAnalyseUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adAnalyse);
        } else
        {
            AdAnalyseUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adAnalyse);
        }
    }
}
