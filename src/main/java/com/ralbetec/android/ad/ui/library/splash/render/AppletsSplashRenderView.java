/*
 * Renders a template splash ad whose layout depends on screen orientation. getLayoutRes picks the
 * portrait or landscape layout, and onRootViewCreate caches its views. showNative checks the ad
 * data and updates download-state elements for app-download ads. It then either shows the video
 * placeholder or loads the first image through Glide with rounded corners. Once the image arrives,
 * the title and description text sizes are reset. Failures are reported through onAdRenderFail,
 * and the clickable views come from the placement config.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

/**
 * describe：开屏模板渲染
 */
public class AppletsSplashRenderView extends AdBaseNativeView {
    /**
     * Set as a side effect of getLayoutRes; true only when the configuration reported landscape at
     * that moment.
     */
    private boolean isLandScape;
    /**
     * Title and description views, also returned by getTitleView and getDescView; null until
     * onRootViewCreate.
     */
    private TextView tvTitle, tvDesc;
    private ImageView ivAction, ivAd;
    private ImageView ivAdBackground;
    private LinearLayout lyVideo, lyVideoPlaceholder;


    @Override
    public int getLayoutRes() {
        // Any orientation other than landscape, including an undefined one, picks the portrait
        // layout.
        int orientation = ModuleManager.getAppContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isLandScape = true;
            return R.layout.ad_view_splash_applets_landscape;
        } else {
            isLandScape = false;
            return R.layout.ad_view_splash_applets_portrait;
        }
    }


    @Override
    public void onRootViewCreate(ViewGroup container) {
        super.onRootViewCreate(container);
        tvTitle = container.findViewById(R.id.ad_splash_tv_title);
        tvDesc = container.findViewById(R.id.ad_splash_tv_desc);
        ivAction = container.findViewById(R.id.ad_splash_iv_action);
        ivAd = container.findViewById(R.id.ad_splash_iv);
        ivAdBackground = container.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = container.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = container.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean nativeAd, ViewGroup container, IBaseNativeViewListener nativeViewCallback) {
        // The base call comes first and therefore also runs for ads rejected just below.
        super.showNative(adParam, nativeAd, container, nativeViewCallback);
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
        // Download ads get their status elements set by the inherited setElementStatusChange
        // before the media is chosen; other ads skip it.
        if (bean.isDownloadApp()) {
            //设置 下载类型状态
            setElementStatusChange(bean, true, container);
        }

        // Video ads only show the placeholder, so this method makes no image request, no text
        // resize and no loadImageFail for them.
        if (bean.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            //视频下隐藏图片
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);
            String url = null;
            // Only the first image is used; a missing or empty list leaves url null.
            if (bean.getImgList() != null && !bean.getImgList().isEmpty()) {
                url = bean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "splash imgUrl url: " + url);
            }
            // A null or empty URL fails with loadImageFail before any request is made.
            if (TextUtils.isEmpty(url)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            // Corners are rounded by 12 converted with the util DensityUtils and the app context.
            // The default drawable covers loading and errors, and decoded images are encoded as
            // WEBP when Glide writes them to its cache.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(com.ralbetec.android.util.DensityUtils.dp2px(ModuleManager.getAppContext().getApplicationContext(), 12)))//图片圆角
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .encodeFormat(Bitmap.CompressFormat.WEBP);//设置WEBP

            Glide.with(ModuleManager.getAppContext().getApplicationContext())
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still show the error drawable after the
                            // failure is reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Text sizes are only applied here, after a successful image load, so
                            // video ads and failed loads keep the sizes from the layout.
                            reLayout();
                            return false;
                        }
                    }).into(ivAd);
        }
    }

    /**
     * Sets fixed text sizes, 27 for the title and 15 for the description, each passed through
     * DensityUtils.sp2px and then given to setTextSize as raw pixels (COMPLEX_UNIT_PX). Views that
     * are missing from the layout are skipped.
     */
    private void reLayout() {
        //布局 所有标题调整
        //标题
        if (tvTitle != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(27));
        }
        //内容
        if (tvDesc != null) {
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(15));
        }
        //布局 所有标题大小调整 end
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public List<View> getClickViewList() {
        // The list stays empty when no config is returned for 49, so nothing takes clicks then.
        List<View> clickViews = new ArrayList<>();
        BPlacementConfig placementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(49);
        if (placementConfig != null) {
            boolean splashFullScreenClick = placementConfig.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            }
            // Full-screen mode makes the background, image, action button and video placeholder
            // clickable; otherwise only the action button, whatever its visibility.
            if (splashFullScreenClick) {
                //全屏点击
                clickViews.add(ivAdBackground);
                clickViews.add(ivAd);
                clickViews.add(ivAction);
                clickViews.add(lyVideoPlaceholder);
            } else {
                //只有按钮(ivAction)可点击
                clickViews.add(ivAction);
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
        return tvTitle;
    }

    @Override
    public TextView getDescView() {
        return tvDesc;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        // Looked up in rootView on each call; null if the inflated layout lacks the id.
        return (ImageView) rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }
}
