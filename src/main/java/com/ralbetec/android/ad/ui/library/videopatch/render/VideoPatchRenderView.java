/*
 * Renders a video-patch native ad with a shake or plain action button, an optional title and ad
 * mark, and a blurred background behind the image. onRootViewCreate caches the child views, and
 * showNative then works through a fixed order. It checks the data, picks the action button from
 * the shake settings, sets the mark and bottom bar visibility, and updates download state for app
 * ads. Last, it either shows the video placeholder or loads the first image as a bitmap, blurs a
 * copy into the background and scales the image against a 16:9 box measured from the ad width and
 * height.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.ImageBlurUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

public class VideoPatchRenderView extends AdBaseNativeView {
    /**
     * These are looked up in onRootViewCreate; only ivLogoView and actionRl are null-checked
     * before use.
     */
    private RelativeLayout actionRl;
    private ImageView ivAction;
    private ImageView ivActionShake;
    private ImageView ivAd;
    private ImageView ivAdBg;
    private ImageView ivLogoView;
    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceholder;

    @Override
    public List<View> getClickViewList() {
        // Without a config for 27 the list stays empty. Unlike the other renderers, both action
        // views are added whatever their visibility, so a hidden button can still be registered.
        List<View> list = new ArrayList<>();
        BPlacementConfig config = BbAdShowManager.getInstance().getCurrentPlacementConfig(27);
        if (config != null) {
            // Full-view click adds the image, the background, both action buttons, the bottom bar
            // and the video placeholder.
            if (config.videoPatchFullViewClick) {
                list.add(ivAd);
                list.add(ivAdBg);
                list.add(ivAction);
                list.add(ivActionShake);
                list.add(actionRl);
                list.add(lyVideoPlaceholder);
            } else {
                list.add(ivAction);
                list.add(ivActionShake);
            }
        }
        return list;
    }

    @Override
    public void onRootViewCreate(ViewGroup adView) {
        super.onRootViewCreate(adView);
        ivAction = adView.findViewById(R.id.ad_video_patch_iv_action);
        ivActionShake = adView.findViewById(R.id.ad_video_patch_iv_action_shake);
        ivAd = adView.findViewById(R.id.ad_video_patch_iv);
        ivAdBg = adView.findViewById(R.id.ad_video_patch_iv_bg);
        actionRl = adView.findViewById(R.id.ad_video_patch_bottom_layout);
        lyVideo = adView.findViewById(R.id.ly_video_patch_video);
        lyVideoPlaceholder = adView.findViewById(R.id.ly_video_placeholder);
        ivLogoView = adView.findViewById(R.id.ad_video_patch_iv_sign);
    }

    @Override
    public void showNative(AdParam.Native adParams, AdNativeBean adNativeBean, ViewGroup adView, IBaseNativeViewListener callback) {
        super.showNative(adParams, adNativeBean, adView, callback);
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

        //优先厂商icon的显示/隐藏
        if (adNativeBean.isShakeIconForceProvided()) {
            //厂商有强制显示的icon时,配置项的时是否展示自定义view信息被隐藏
            Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏");
            // An icon forced by the content takes priority: the plain button shows and the custom
            // shake button hides, even when shake triggering is on.
            ivAction.setVisibility(View.VISIBLE);
            ivActionShake.setVisibility(View.GONE);
        } else if (adParams != null && adParams.isTriggeredByShake()) {
            Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示");
            ivAction.setVisibility(View.GONE);
            ivActionShake.setVisibility(View.VISIBLE);
        } else {
            Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏");
            ivAction.setVisibility(View.VISIBLE);
            ivActionShake.setVisibility(View.GONE);
        }
        // The logo flag from the parameters is the default; own-data content replaces it with its
        // own field, which counts as shown only when it equals 1.
        boolean isShowMark=adParams.isShowLogo();
        if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            AdPlacement.AdUnit.AdOwnData ownData=(AdPlacement.AdUnit.AdOwnData)adNativeBean.getContent().getObject();
            isShowMark=ownData.isShowMark==1;
        }
        if(ivLogoView!=null){
            ivLogoView.setVisibility(isShowMark?View.VISIBLE:View.GONE);
        }
        Logger.logTrace("TTTT",isShowMark+"___"+adNativeContentBean.getTitle());
        // The bottom bar hides only when there is no title and no mark; a title alone or a mark
        // alone keeps it visible.
        if (TextUtils.isEmpty(adNativeContentBean.getTitle()) && !isShowMark) {
            if (actionRl != null) {
                actionRl.setVisibility(View.GONE);
            }
        } else {
            if (actionRl != null) {
                actionRl.setVisibility(View.VISIBLE);
            }
        }
        //处理是否下载安装
        if (adNativeContentBean.isDownloadApp()) {
            // Download state is refreshed only for content that installs an app; other content
            // leaves those elements untouched.
            setElementStatusChange(adNativeContentBean);
        }

        //视频
        if (adNativeContentBean.isHasVideo()) {
            // On the video path no image is loaded and no failure is reported; the video is
            // expected to fill lyVideo.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            String imgUrl = null;
            if (adNativeContentBean.getImgList() != null && !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            }
            // A missing or empty first image URL reports loadImageFail and returns before any
            // request starts.
            if (TextUtils.isEmpty(imgUrl)) {
                if (callback != null) {
                    callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            ImageView imageView = ivAd;
            // Loading as a bitmap gives raw pixel sizes for the scaling below and a bitmap that
            // the blur helper can copy.
            Glide.with(ModuleManager.getAppContext().getApplicationContext())
                    .asBitmap()
                    .load(imgUrl)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (BbAdShowManager.getInstance().isShowLog()) {
                                Logger.logDebug("JalnoRenAd_BbAd_View", "视频贴片加载失败 ：" + e.getMessage());
                            }
                            if (callback != null) {
                                callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still apply the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            float imgWidth = resource.getWidth() * 1.0F;
                            float imgHeight = resource.getHeight();
                            float scale = imgWidth * 1.0F / imgHeight;
                            // The ad's width and height are converted from dp to pixels and serve
                            // as the box the image is fitted into.
                            int width = DensityUtils.dp2px(ModuleManager.getAppContext(), adParams.getWidth());
                            int height = DensityUtils.dp2px(ModuleManager.getAppContext(), adParams.getHeight());

                            // The blur is skipped when UIUtil reports that memory use should be
                            // limited, which leaves the background unchanged.
                            if (!UIUtil.needLimitMemoryUsage()) {
                                // 设置背景模糊效果
                                if (BbAdShowManager.getInstance().isShowLog()) {
                                    Logger.logDebug("JalnoRenAd_BbAd_View", "设置高斯模糊效果");
                                }

                                // A null result leaves the background as it was.
                                Bitmap bgBitmap = ImageBlurUtil.blurBitmapForCopyResourceBitmap(resource, width, height);
                                if (bgBitmap != null) {
                                    ivAdBg.setImageBitmap(bgBitmap);
                                }
                            }

                            float sampeScale = 16 * 1.0f / 9;
                            // Example with a 960 by 540 pixel box: a 1200 by 500 image has scale
                            // 2.4, above 16/9, so the width becomes 960 and the factor 960/1200 =
                            // 0.8 gives a height of 400.
                            if (sampeScale < scale) {
                                //图片比模板更宽，填充更多
                                params.width = width;
                                // Despite its name, newHeight holds the width ratio that is then
                                // applied to the image height.
                                float newHeight = width * 1.0f / imgWidth;
                                params.height = (int) (imgHeight * newHeight);
                            } else if (sampeScale > scale) {
                                //图片比模板更高，填充更多
                                float newWidth = height * 1.0f / imgHeight;
                                params.width = (int) (imgWidth * newWidth);
                                params.height = height;
                            } else {
                                //如果一样，图片宽高
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            imageView.setLayoutParams(params);
                            imageView.setVisibility(View.VISIBLE);
                            // Returning false lets Glide put the bitmap into the view.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_native_video_patch;
    }

    @Override
    public ImageView getLogoView() {
        return ivLogoView;
    }

    @Override
    public TextView getTitleView() {
        // The title view is looked up from rootView on each call; the other optional views return
        // null.
        return rootView.findViewById(R.id.ad_video_patch_title);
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
        return lyVideo;
    }
}
