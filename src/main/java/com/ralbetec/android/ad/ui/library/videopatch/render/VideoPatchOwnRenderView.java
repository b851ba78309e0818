/*
 * Renders a video-patch native ad into an inflated layout and chooses which of its views accept
 * clicks. The base class creates the root view, and onRootViewCreate caches the child views, so
 * that step must run before showNative or getClickViewList touch them. showNative checks the ad
 * data and sets the action button's visibility from the content's invoke type. It then shows
 * either the video placeholder, leaving the video for the container from getVideoLayout, or loads
 * the first image with Glide and sizes it against a 1920 by 1080 frame.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log2.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

public class VideoPatchOwnRenderView extends BaseNativeView {
    /**
     * These views stay null until onRootViewCreate looks them up in the root view; every later
     * method uses them without a null check.
     */
    private ImageView ivAction;
    private ImageView ivAd;
    private ImageView ivAdBg;
    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceholder;

    @Override
    public List<View> getClickViewList() {
        // When no placement config comes back for 27, the list stays empty and no view is
        // registered for clicks.
        List<View> list = new ArrayList<>();
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(27);
        if (config != null) {
            // Full-view click makes the image, the blurred background and the video placeholder
            // clickable as well as the action button.
            if (config.videoPatchFullViewClick) {
                list.add(ivAd);
                list.add(ivAdBg);
                // This reads the visibility set by showNative, so the result depends on calling
                // showNative first; a hidden action button is never registered.
                if (ivAction.getVisibility() == View.VISIBLE) {
                    list.add(ivAction);
                }
                list.add(lyVideoPlaceholder);
            } else {
                if (ivAction.getVisibility() == View.VISIBLE) {
                    list.add(ivAction);
                }
            }
        }
        return list;
    }

    @Override
    public void onRootViewCreate(ViewGroup adView) {
        // The base class runs first so that anything it sets up on the root view exists before the
        // lookups below.
        super.onRootViewCreate(adView);
        ivAd = adView.findViewById(R.id.ad_video_patch_iv);
        ivAdBg = adView.findViewById(R.id.ad_video_patch_iv_bg);
        lyVideo = adView.findViewById(R.id.ly_video_patch_video);
        lyVideoPlaceholder = adView.findViewById(R.id.ly_video_placeholder);
        ivAction = adView.findViewById(R.id.ad_video_patch_iv_action);
    }

    @Override
    public void showNative(AdParam.Native params, AdNativeBean adNativeBean, ViewGroup adView, IBaseNativeViewListener callback) {
        super.showNative(params, adNativeBean, adView, callback);
        // A missing bean or missing content reports dataIsNull and stops before any view is
        // changed.
        if (adNativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        //没有交互时隐藏交互按钮
        if ("NoOperate".equals(adNativeContentBean.getInvokeTypeCode())) {
            // Calling equals on the literal is null-safe, so a null invoke type code shows the
            // button.
            ivAction.setVisibility(View.GONE);
        }else {
            ivAction.setVisibility(View.VISIBLE);
        }

        //视频
        if (adNativeContentBean.isHasVideo()) {
            // On the video path no image is loaded and no failure is reported here; the video is
            // expected to fill lyVideo.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            String imgUrl = null;
            // Only the first URL in the list is used; a null or empty list leaves imgUrl null.
            if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            }
            // A missing or empty URL reports loadImageFail and returns, leaving ivAd visible with
            // no image requested.
            if (TextUtils.isEmpty(imgUrl)) {
                if (callback != null) {
                    callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            // The effectively final local lets the anonymous listener read the image view.
            ImageView imageView = ivAd;
            // The application context ties the request to the app rather than to an activity, and
            // the default drawable covers both loading and failure.
            Glide.with(ModuleManager.getAppContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logDebug("JalnoRenAd_BbAd_View", "视频贴片加载失败 ：" + e.getMessage());
                            }
                            if (callback != null) {
                                callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still apply the error drawable to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            // For a 1000 by 500 image, scale is 2.0, which is above 1920/1080
                            // (about 1.78), so the width fills the parent and the height wraps.
                            float imgWidth = resource.getIntrinsicWidth() * 1.0F;
                            float imgHeight = resource.getIntrinsicHeight();
                            float scale = imgWidth * 1.0F / imgHeight;
                            float surfaceRatio = 1920*1.0f/1080;
                            // A wider image fills the width, a taller image fills the height, and
                            // an exact match fills both.
                            if (surfaceRatio < scale) {
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if (surfaceRatio > scale) {
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            imageView.setLayoutParams(params);
                            imageView.setVisibility(View.VISIBLE);
                            // Returning false lets Glide put the drawable into the view as usual.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_native_own_video_patch;
    }

    @Override
    public ImageView getLogoView() {
        // The logo view is looked up again from rootView on each call instead of being cached.
        return rootView.findViewById(R.id.ad_video_patch_iv_sign);
    }

    @Override
    public TextView getTitleView() {
        // The title, description, dislike, icon and creative views return null because this layout
        // does not supply them.
        return null;
    }

    @Nullable
    @Override
    public TextView getDescView() {
        return null;
    }


    @Override
    public ImageView getDislikeView() {
        return null;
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
    public ViewGroup getVideoLayout() {
        // The caller puts the video player into this container when the content has a video.
        return lyVideo;
    }
}
