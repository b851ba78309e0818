/*
 * Renders a splash ad from native ad data into a portrait or landscape layout and sets up its
 * click targets and action button. getLayoutRes picks the layout and records the orientation in
 * isLandScape. onRootViewCreate then binds the child views that showNative and getClickViewList
 * read, so both calls must come before those two. showNative checks the data and shows either the
 * video placeholder or an image loaded with Glide. Once that image is ready, it resizes the image
 * view to the bitmap's aspect ratio, using the recorded orientation. Last, it gives the action
 * button either a static shake image or a configured animation.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.AdBackgroundColorUtils;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;
import com.bumptech.glide.load.DataSource;

/**
 * 开屏广告渲染
 */
public class SplashRenderView extends AdBaseNativeView {
    /**
     * Set only by getLayoutRes from the app configuration and read later in the image-ready
     * callback. It therefore reflects the orientation when the layout was chosen, not when the
     * image arrives.
     */
    private boolean isLandScape;
    private TextView tvTitle,tvDesc;
    private RatingBar mRatingBar;
    /**
     * ivAdShakeView is handed to shakeProcess and null-checked before the shake animation is
     * loaded.
     */
    private MagicImageView ivAction,ivAdShakeView;

    private ImageView ivAd,ivAdBackground;
    private LinearLayout lyVideo, lyVideoPlaceholder;

    /**
     * Converts fixed 27 sp and 15 sp sizes to pixels and applies them as raw pixels. Runs only
     * after the splash image loads, so video ads and failed loads keep the layout's sizes.
     */
    private void reLayout() {
        if (tvTitle != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.sp2px(27));
        }

        if (tvDesc != null) {
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtils.sp2px(15));
        }
    }

    @Override
    public List<View> getClickViewList() {
        // A null placement config gives an empty list. Full-screen click adds four views;
        // otherwise only the action button is added. Any view the layout lacks is added as null.
        List<View> views = new ArrayList<>();
        BPlacementConfig mSplashStrategy = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
        if (mSplashStrategy != null) {
            boolean splashFullScreenClick = mSplashStrategy.splashFullScreenClick;
            if (BbAdShowManager.getInstance().isShowLog()) Logger.logDebug("JalnoRenAd_BbAd_View", "getClickViewList splashFullScreenClick:" + splashFullScreenClick);
            if (splashFullScreenClick) {
                views.add(ivAdBackground);
                views.add(ivAd);
                views.add(ivAction);
                views.add(lyVideoPlaceholder);
            } else {
                views.add(ivAction);
            }
        }
        return views;
    }

    @Override
    public int getLayoutRes() {
        // Reads the application context's configuration, so the result follows the app-wide
        // orientation rather than any particular view's context.
        Configuration configuration = ModuleManager.getAppContext().getResources().getConfiguration();
        int defaultSplash;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultSplash = R.layout.ad_view_splash_landscape;
            isLandScape = true;
        } else {
            defaultSplash = R.layout.ad_view_splash_portrait;
            isLandScape=false;
        }
        return defaultSplash;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        // Any id missing from the inflated layout leaves its field null; showNative uses
        // ivAdBackground, lyVideoPlaceholder and ivAd without null checks.
        tvTitle = rootView.findViewById(R.id.ad_splash_tv_title);
        tvDesc = rootView.findViewById(R.id.ad_splash_tv_desc);
        mRatingBar = rootView.findViewById(R.id.ad_splash_rb_star);
        ivAction = rootView.findViewById(R.id.ad_splash_iv_action);
        ivAdShakeView = rootView.findViewById(R.id.ad_shake_view);

        ivAd = rootView.findViewById(R.id.ad_splash_iv);
        ivAdBackground = rootView.findViewById(R.id.ad_splash_iv_bg);
        lyVideo = rootView.findViewById(R.id.ly_splash_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_splash_video_placeholder);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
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
        // Looked up on every call instead of being cached in a field like the other views.
        return rootView.findViewById(R.id.ad_splash_iv_sign);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public void showNative(AdParam.Native nativeParam, AdNativeBean nativeBean, ViewGroup viewGroup, IBaseNativeViewListener nativeViewCallback) {
        // The base class runs before the null checks, so it sees even data that is then rejected.
        // Each failure below is reported once through the callback and then returns; a null
        // callback drops the report.
        super.showNative(nativeParam, nativeBean, viewGroup, nativeViewCallback);
        if (nativeBean == null){
            if (nativeViewCallback != null)nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull,CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            return;
        }

        AdNativeContentBean nativeContentBean = nativeBean.getContent();
        if (nativeContentBean == null){
            if (nativeViewCallback != null)nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull,CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            return;
        }

        /**
         * 判断ad的广告类型,有些广告类型终端SDK需要判断并处理不同类型的元素显示逻辑
         */
        boolean isDownloadApp = nativeContentBean.isDownloadApp();
        // Only download-app content triggers this element change, with the flag always true.
        if (isDownloadApp)setElementStatusChange(nativeContentBean,true,viewGroup);


        /**
         * 支持摇一摇
         */
        shakeProcess(ivAdShakeView,nativeParam,nativeBean);

        // Applied for both video and image content, before the content type is checked.
        int splashBackgroundResource = AdBackgroundColorUtils.getSplashBackgroundResource(viewGroup.getContext());
        ivAdBackground.setBackgroundResource(splashBackgroundResource);

        // Video content loads no image here; the video goes into lyVideo, which getVideoLayout
        // exposes.
        if(nativeContentBean.isHasVideo()){
            //视频物料
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);


        }else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);

            String imgUrl = null;
            // Only the first image is used. A null or empty list, or an empty first entry, fails
            // with loadImageFail and returns early, which also skips the action-button setup
            // below.
            if(nativeContentBean.getImgList() != null && !nativeContentBean.getImgList().isEmpty()){
                imgUrl = nativeContentBean.getImgList().get(0);
            }
            if (BbAdShowManager.getInstance().isShowLog()) Logger.logDebug("JalnoRenAd_BbAd_View","splash imgUrl url: " + imgUrl);

            if (TextUtils.isEmpty(imgUrl)){
                if (nativeViewCallback != null)nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail,CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                return;
            }

            // Local copy captured by the Glide callbacks below.
            ImageView ivAdFinal = ivAd;
            // Using the application context ties the request to the application lifecycle rather
            // than to an activity.
            Glide.with(ModuleManager.getAppContext().getApplicationContext())
                    .asBitmap()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide still put the error drawable into the
                            // target after the failure is reported.
                            if (nativeViewCallback != null)nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail,CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            reLayout();

                            // Keeps one dimension and derives the other from the bitmap's aspect
                            // ratio, adding padding back. Portrait, or landscape on a tablet:
                            // content width 1080 with bitmap 720x1280 gives a scale of 1.5, so
                            // height is 1920 plus vertical padding. Landscape phone: content
                            // height 600 with bitmap 1200x800 gives 0.75, so width is 900 plus
                            // horizontal padding.
                            ViewGroup.LayoutParams layoutParams = ivAdFinal.getLayoutParams();
                            if(isLandScape){
                                if(PhoneUtil.isPad(ModuleManager.getAppContext())){
//                                    width和height根据图片的比例计算的
                                    int actualWidth=ivAdFinal.getWidth()-ivAdFinal.getPaddingLeft()-ivAdFinal.getPaddingRight();
                                    float widthScaleSize = (float)actualWidth / (float)resource.getWidth();
                                    layoutParams.height= Math.round(resource.getHeight() *  widthScaleSize)+ivAdFinal.getPaddingTop()+ivAdFinal.getPaddingBottom() ;
                                }else {
                                    int actualHeight=ivAdFinal.getHeight()-ivAdFinal.getPaddingTop()-ivAdFinal.getPaddingBottom();
                                    float heightScaleSize = (float)actualHeight / (float)resource.getHeight();
                                    layoutParams.width=Math.round(resource.getWidth() *   heightScaleSize)+ivAdFinal.getPaddingLeft()+ivAdFinal.getPaddingRight();
                                }
                            }else {
                                int actualWidth=ivAdFinal.getWidth()-ivAdFinal.getPaddingLeft()-ivAdFinal.getPaddingRight();
                                float widthScaleSize = (float)actualWidth / (float)resource.getWidth();
                                layoutParams.height= Math.round(resource.getHeight() *  widthScaleSize)+ivAdFinal.getPaddingTop()+ivAdFinal.getPaddingBottom() ;
                            }
                            // Reassigning the params is what triggers a relayout with the new
                            // size.
                            ivAdFinal.setLayoutParams(layoutParams);

                            // Returning false lets Glide go on to set the bitmap into ivAd.
                            return false;
                        }
                    }) .into(ivAd);
        }

        /**
         * 没有强制控制摇一摇，且不支持摇一摇 时候，才显示开屏按钮闪烁动效
         */
        if (nativeBean.isShakeIconForceProvided() ||
                (nativeParam != null && nativeParam.isTriggeredByShake())
        ) {
            // Reached when the data forces the shake icon or the param reports a shake trigger; a
            // null nativeParam counts as not triggered. The button gets the static shake image.
            Logger.logTrace("JalnoRenAd_BbAd_View", "厂商强制显示了摇一摇 或者 支持摇一摇,点击按钮为静态效果");
            // Posted, so the image is set from ivAction's message queue after the current work.
            ivAction.post(() -> ivAction.setImageResource(R.drawable.ad_button_common_shake));
            // The shake animation loads only if the view exists, is visible (shakeProcess has
            // already run), and the device is not flagged to limit memory.
            if (ivAdShakeView != null && ivAdShakeView.getVisibility() == View.VISIBLE) {
                if (!UIUtil.needLimitMemoryUsage()) {
                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,非低端设备，尝试加载动效");
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Raised above its siblings so the animation is not hidden under the
                            // ad image or video.
                            ivAdShakeView.bringToFront();
                            ivAdShakeView.load("shake.svga", new LoadCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,1111111111111");
                                }

                                @Override
                                public void onFail(String msg) {
                                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,22222222222");
                                    //显示备图
                                    ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                                }
                            });
                        }
                    });
                } else {
                    Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,低端设备，不加载动效");
                }
            }
        }else {
            // Every path ends with an image on ivAction. Low-memory devices, a missing config or
            // an unknown button type get the static common button. The breathe and finger types
            // load their animations and fall back to the static button if loading fails.
            ivAction.post(() -> {
                if (!UIUtil.needLimitMemoryUsage()) {
                    // Fetched again inside the posted task, so it reflects the config at run time
                    // rather than when showNative was entered.
                    BPlacementConfig splashPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(1);
                    if(splashPlacementConfig != null){
                        int splashClickButtonType = splashPlacementConfig.splashClickButtonType;
                        if(splashClickButtonType == BPlacementConfig.SPLASH_CLICK_BUTTON_TYPE_BREATHE){
                            ivAction.load("splash_breathing.svga", new LoadCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                }

                                @Override
                                public void onFail(String msg) {
                                    //显示备图
                                    ivAction.setImageResource(R.drawable.ad_button_common);
                                }
                            });
                        }else if(splashClickButtonType == BPlacementConfig.SPLASH_CLICK_BUTTON_TYPE_FINGER){
                            ivAction.load("splash_click_guide.svga", new LoadCallback() {
                                @Override
                                public void onSuccess(String msg) {
                                }

                                @Override
                                public void onFail(String msg) {
                                    //显示备图
                                    ivAction.setImageResource(R.drawable.ad_button_common);
                                }
                            });
                        }else {
                            ivAction.setImageResource(R.drawable.ad_button_common);
                        }
                    }else {
                        ivAction.setImageResource(R.drawable.ad_button_common);
                    }
                }else {
                    ivAction.setImageResource(R.drawable.ad_button_common);
                }
            });
        }

    }
}
