/*
 * Renders a self-drawn splash ad into a fixed layout. onRootViewCreate caches the layout's views
 * in fields that showNative and getClickViewList both use, so it must run first. showNative checks
 * the ad data and hides the action button for "NoOperate" content. It then either shows the video
 * placeholder or loads the first image with Glide, resizing the image view to the screen height
 * once the image arrives. Each failure on the way is reported through onAdRenderFail and stops
 * rendering, and the clickable views are chosen later from a placement config.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

/**
 * describe：开屏自渲染
 */
public class AppletsSplashOwnRenderView extends BaseNativeView {
    /**
     * Action button and main image; both stay null until onRootViewCreate runs.
     */
    private ImageView ivAction, ivAd;
    private ImageView ivAdBackground;
    /**
     * lyVideo is handed out as the video container, while lyVideoPlaceholder is the area shown
     * instead of the image when the ad has video.
     */
    private LinearLayout lyVideo, lyVideoPlaceholder;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_own_splash;
    }

    @Override
    public void onRootViewCreate(ViewGroup container) {
        // The base class runs first so rootView and its own setup exist before the child views are
        // looked up.
        super.onRootViewCreate(container);
        ivAction = container.findViewById(R.id.ad_splash_iv_action);
        ivAd = container.findViewById(R.id.ad_splash_iv);
        ivAdBackground = container.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = container.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = container.findViewById(R.id.ly_splash_video_placeholder);
    }


    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean nativeAd, ViewGroup container, IBaseNativeViewListener nativeViewCallback) {
        // The base call happens before the null checks, so it also runs for ads that are then
        // rejected.
        super.showNative(adParam, nativeAd, container, nativeViewCallback);
        // A null ad and a null content both end with dataIsNull; if the callback is null too, the
        // failure is dropped silently.
        if (nativeAd == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean bean = nativeAd.getContent();
        if (bean == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        // Only the exact code "NoOperate" hides the button; a null code shows it, since equals is
        // called on the constant.
        if ("NoOperate".equals(bean.getInvokeTypeCode())) {
            ivAction.setVisibility(View.GONE);
        } else {
            ivAction.setVisibility(View.VISIBLE);
        }
        // Video ads skip the image path, so no image request is made and no loadImageFail can come
        // from this method.
        if (bean.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            //视频下隐藏图片
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);
            String url = null;
            // Only the first image of the list is used; a null or empty list leaves url null and
            // fails below.
            if (bean.getImgList() != null && !bean.getImgList().isEmpty()) {
                url = bean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "splash own imgUrl url: " + url);
            }
            // Null and empty URLs are both rejected before Glide is asked, reporting
            // loadImageFail.
            if (TextUtils.isEmpty(url)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            final ImageView final_iv_ad_ad = ivAd;
            // The request uses the application context; the default drawable shows while loading
            // and after an error.
            Glide.with(ModuleManager.getAppContext().getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still put the error drawable into ivAd
                            // after the failure has been reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The cast assumes ivAd sits inside a RelativeLayout; any other parent
                            // makes it throw ClassCastException here.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) final_iv_ad_ad.getLayoutParams();

                            //设备真实高
                            int deviceHeight = ScreenUtils.getScreenHeight();
                            //默认全面屏 上面广告跟尺寸
                            int refHeight = 1920;
                            // Landscape switches the reference to 1080, so a 1080 px tall
                            // landscape screen gives a ratio of 1.0.
                            int orientation = ModuleManager.getAppContext().getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                //横屏
                                refHeight = 1080;
                            }
                            // The device height is divided by the reference height, so the image
                            // is enlarged on taller screens and reduced on shorter ones. Portrait with a
                            // 2400 px screen gives 2400/1920 = 1.25. Portrait with a 1280 px
                            // screen gives 1280/1920 = 0.667. Equal heights give 1.0.
                            final float ratio;
                            if (refHeight < deviceHeight) {
                                ratio = 1.0f * deviceHeight / refHeight;
                            } else {
                                ratio = 1.0f * deviceHeight / refHeight;
                            }
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logTrace("JalnoRenAd_BbAd_View", "ratio :" + ratio + ",standardHeight :" + refHeight + ",  " + resource.getIntrinsicWidth() + "____" + resource.getIntrinsicHeight());
                            }
                            //根据图片原尺寸 缩放
                            params.width = (int) (resource.getIntrinsicWidth() * ratio);
                            // Both sides use the same ratio, so the aspect ratio is kept: a 1080 x
                            // 1920 image on a 2400 px portrait screen becomes 1350 x 2400. The int
                            // casts drop fractions.
                            params.height = (int) (resource.getIntrinsicHeight() * ratio);
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logTrace("JalnoRenAd_BbAd_View", "width :" + params.width + ", height :" + params.height);
                            }
                            final_iv_ad_ad.setLayoutParams(params);
                            // Returning false lets Glide set the drawable into ivAd as normal,
                            // after the new size has been applied.
                            return false;
                        }
                    })
                    .into(ivAd);
        }
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public List<View> getClickViewList() {
        // A new list is built on each call; it stays empty when no placement config is returned
        // for 49, leaving nothing clickable.
        List<View> clickViews = new ArrayList<>();

        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(49);
        if (placementConfig != null) {
            boolean splashFullScreenClick = placementConfig.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            }
            // In full-screen mode the background, image and video placeholder all take clicks, and
            // the action button joins them only while it is visible.
            if (splashFullScreenClick) {
                //全屏点击
                clickViews.add(ivAdBackground);
                clickViews.add(ivAd);
                // ivAction's visibility is set in showNative, so before that call the value from
                // the layout decides.
                if (ivAction.getVisibility() == View.VISIBLE) {
                    clickViews.add(ivAction);
                }
                clickViews.add(lyVideoPlaceholder);
            } else {
                //只有按钮(ivAction)可点击
                if (ivAction.getVisibility() == View.VISIBLE) {
                    clickViews.add(ivAction);
                }
            }
        }
        return clickViews;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        // The logo is looked up in rootView on each call rather than cached, and is null if the
        // layout lacks that id.
        return (ImageView) rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }
}
