/*
 * Renders an interstitial ad from native ad data into a phone or pad layout, reporting render
 * failures to the supplied listener. onRootViewCreate binds the views that showNative later fills.
 * showNative checks the data, sets up the shake hint, background and action text, then shows
 * either a video placeholder or an image. For an image, a first Glide preload reads the picture's
 * intrinsic size into the content bean; only then does loadImage compute the ImageView's size and
 * load the picture into it. The click and close view lists tell the base class which views handle
 * taps.
 */
package com.ralbetec.android.ad.ui.library.insertscreen.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.ad.ui.library.utils.UIUtil;
import com.ralbetec.android.ad.ui.library.utils.magiciv.MagicImageView;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.core.image.GlideRoundedTransform;

import java.util.ArrayList;
import java.util.List;

import app.log2.Logger;

/**
 * Description：插屏广告渲染布局
 */
public class InsertScreenRenderView extends AdBaseNativeView {
    /**
     * These view references are null until onRootViewCreate runs, so showNative and the list
     * getters depend on that call coming first.
     */
    private RelativeLayout rlBg;
    private RelativeLayout rlContentBg;
    private ImageView ivAd;
    private RelativeLayout closeRootLayout;
    private ImageView ivClose;
    private LinearLayout lyInsertActionContains;
    private TextView tvAction;
    private LinearLayout lyVideo;
    private LinearLayout lyVideoPlaceHolder;
    private LinearLayout lyShake;
    private MagicImageView ivAdShakeView;

    @Override
    public int getLayoutRes() {
        int layoutId;
        // The same pad check also selects the pad backgrounds in showNative and the larger size
        // limits in loadImage, so the three must stay consistent.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            layoutId = R.layout.ad_view_native_insert_pad;
        } else {
            layoutId = R.layout.ad_view_native_insert;
        }
        return layoutId;
    }

    @Override
    public void onRootViewCreate(ViewGroup layout) {
        // The base class handles the layout first; the lookups below then fetch child views from
        // the same inflated layout.
        super.onRootViewCreate(layout);
        closeRootLayout = layout.findViewById(R.id.ad_insert_close_layout);
        lyInsertActionContains = layout.findViewById(R.id.ad_insert_action_contains);
        tvAction = layout.findViewById(R.id.ad_insert_tv_action);
        ivAd = layout.findViewById(R.id.ad_insert_iv);
        ivClose = layout.findViewById(R.id.ad_insert_iv_close);
        rlBg = layout.findViewById(R.id.ad_insert_rl);
        lyVideo = layout.findViewById(R.id.ly_insert_video);
        lyVideoPlaceHolder = layout.findViewById(R.id.ly_insert_video_placeholder);
        rlContentBg = layout.findViewById(R.id.ad_insert_rl_iv);
        lyShake = layout.findViewById(R.id.ly_shake);
        ivAdShakeView = layout.findViewById(R.id.ad_shake_view);
    }

    @Override
    public void showNative(AdParam.Native ad, AdNativeBean adNativeBean,
                           ViewGroup nativeAdContainer, IBaseNativeViewListener nativeViewListener) {
        super.showNative(ad, adNativeBean, nativeAdContainer, nativeViewListener);
        // A missing bean or content reports dataIsNull and returns before any view is touched, so
        // nothing is partly rendered.
        if (adNativeBean == null) {
            if (nativeViewListener != null) {
                nativeViewListener.onAdRenderFail(CoreErrorCode.dataIsNull,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            if (nativeViewListener != null) {
                nativeViewListener.onAdRenderFail(CoreErrorCode.dataIsNull,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        // Only app-download ads get the element status update; other ads skip it.
        if (adNativeContentBean.isDownloadApp()) {
            setElementStatusChange(adNativeContentBean);
        }

        // shakeProcess decides whether lyShake is shown, so the visibility check below must follow
        // it.
        shakeProcess(lyShake, ad, adNativeBean);
        if (lyShake != null && lyShake.getVisibility() == View.VISIBLE) {
            if (ivAdShakeView != null && !UIUtil.needLimitMemoryUsage()) {
                Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,非低端设备，尝试加载动效");
                // The animation load is posted to the view's message queue rather than run inline,
                // and it is skipped on devices where UIUtil asks to limit memory use.
                ivAdShakeView.post(() -> ivAdShakeView.load("shake.svga", new LoadCallback() {
                    @Override
                    public void onSuccess(String url) {

                    }

                    @Override
                    public void onFail(String url) {
                        // If the animation fails to load, the static shake icon is shown in its
                        // place so the hint is still visible.
                        ivAdShakeView.setImageResource(R.drawable.ad_shake_icon);
                    }
                }));
            } else {
                Logger.logTrace("JalnoRenAd_BbAd_View", "仅UI,低端设备，不加载动效");
            }
        }

        final boolean hasVideo = adNativeContentBean.isHasVideo();
        // The background is one of four drawables chosen by pad versus phone and video versus
        // image.
        if (rlContentBg != null) {
            if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
                if (hasVideo) {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_video_bg_shape_pad);
                } else {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_image_bg_shape_pad);
                }
            } else {
                if (hasVideo) {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_video_bg_shape);
                } else {
                    rlContentBg.setBackgroundResource(R.drawable.ad_insert_image_bg_shape);
                }
            }
        }
        if (hasVideo) {
            // For video, the image view is hidden and no image is requested; the player goes into
            // the layout returned by getVideoLayout.
            lyVideoPlaceHolder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            // 拿图片
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceHolder.setVisibility(View.GONE);
            // Only the first entry of the image list is used; a null or empty list, or an empty
            // first URL, counts as a failed image load.
            String imgUrl = null;
            if (adNativeContentBean.getImgList() != null &&
                    !adNativeContentBean.getImgList().isEmpty()) {
                imgUrl = adNativeContentBean.getImgList().get(0);
            }

            if (TextUtils.isEmpty(imgUrl)) {
                // 没有图片，加载失败
                if (nativeViewListener != null) {
                    nativeViewListener.onAdRenderFail(CoreErrorCode.loadImageFail,
                            CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                // This return also skips setting the action text at the end of the method.
                return;
            }

            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logTrace("JalnoRenAd_BbAd_View", "插屏图片地址，img url:" + imgUrl);
            }

            int defaultImageId = R.drawable.ad_adimage_default;

            final String finalUrl = imgUrl;
            // This request is only a preload to learn the picture's real size; it has no view
            // target, and the visible load happens later in loadImage.
            RequestBuilder<Drawable> thumbnailRequest =
                    Glide.with(ModuleManager.getAppContext().getApplicationContext())
                            .load(imgUrl)
                            .placeholder(defaultImageId)
                            .error(defaultImageId)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (BbAdShowManager.getInstance().isShowLog()) {
                                        Logger.logDebug("JalnoRenAd_BbAd_View", "插屏加载失败 ：" + e.getMessage());
                                    }
                                    if (nativeViewListener != null) {
                                        nativeViewListener.onAdRenderFail(CoreErrorCode.loadImageFail,
                                                CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                                    }
                                    // Returning false lets Glide continue its normal failure
                                    // handling after the listener has reported loadImageFail.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (BbAdShowManager.getInstance().isShowLog()) {
                                        Logger.logTrace("JalnoRenAd_BbAd_View", "插屏预加载成功， "
                                                + resource.getIntrinsicWidth() + "————" + resource.getIntrinsicHeight());
                                    }
                                    // The intrinsic size is written into the bean because
                                    // loadImage reads its width and height from there to pick the
                                    // view size.
                                    adNativeContentBean.setWidth(resource.getIntrinsicWidth());
                                    adNativeContentBean.setHeight(resource.getIntrinsicHeight());
                                    loadImage(adNativeContentBean, finalUrl, nativeViewListener);
                                    // Returning true tells Glide the listener has consumed the
                                    // result.
                                    return true;
                                }
                            });
            // The preload runs asynchronously, so the action text below is set before the image is
            // sized and shown.
            thumbnailRequest.preload();
        }

        if (adNativeContentBean.isDownloadApp()) {
            tvAction.setText("立即下载");
        } else {
            tvAction.setText("点击跳转详情");
        }
    }

    /**
     * Sizes ivAd from the image's aspect ratio within fixed dp limits, caps it by screen height
     * and layout width, optionally rounds the top corners, then loads the URL into ivAd and
     * reports a load failure to the listener.
     */
    private void loadImage(AdNativeContentBean nativeContentBean, String imgUrl,
                           IBaseNativeViewListener nativeViewListener) {
        int width = nativeContentBean.getWidth();
        int height = nativeContentBean.getHeight();
        int type;
        // An image taller than wide is marked portrait (type 1); a square image counts as
        // landscape.
        if (nativeContentBean.getHeight() > width) {
            // 竖版素材
            type = 1;
        } else {
            // 横版素材
            type = 0;
        }
        float ratio = (width * 1.0f / height);
        // A zero width gives a ratio of 0, which is replaced by 1 so the square-style search below
        // still runs.
        if (ratio <= 0) {
            ratio = 1;
        }
        // 计算自我调整后的尺寸
        // 默认在一定宽高限制下
        int minWidth = 135;
        int maxWidth = 276;
        int minHeight = 155;
        int maxHeight = 240;
        int leftMargin = 15;

        // Phone limits are 135–276 dp wide and 155–240 dp high; the pad roughly doubles them and
        // uses a 30 dp margin instead of 15.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            maxWidth = 513;
            maxHeight = 446;
            minWidth = 251;
            minHeight = 288;
            leftMargin = 30;
        }

        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(ModuleManager.getAppContext().getApplicationContext())
                .load(imgUrl);

        // 重置宽高
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        boolean searchSizeFlag = false;
        // For ratios under 1.5 the code searches for a dp width in range that equals the truncated
        // height × ratio. The break leaves only the inner loop, so later widths keep overwriting
        // the result and the widest match wins: ratio 1 on a phone ends at 240×240 dp, and a
        // 1080×1920 image (ratio 0.5625) matches only 135 wide at 240 high.
        if (1.5f > ratio) {
            for (int widthTmp = minWidth; widthTmp < maxWidth; widthTmp++) {
                for (int heightTmp = minHeight; heightTmp <= maxHeight; heightTmp++) {
                    if (widthTmp == (int) ((float) heightTmp * ratio)) {
                        lp.width = DensityUtils.dp2px(widthTmp);
                        lp.height = DensityUtils.dp2px(heightTmp);
                        searchSizeFlag = true;
                        break;
                    }
                }
            }
            // When no pair in range matches the ratio, the minimum size is used, for example
            // 135×155 dp on a phone.
            if (!searchSizeFlag) {
                // 搜索不到，就以最小值处理
                lp.width = DensityUtils.dp2px(minWidth);
                // 重置高度
                lp.height = DensityUtils.dp2px(minHeight);
            }
        } else if (1.5f <= ratio && ratio <= (16.0f / 9.0f)) {
            // Ratios from 1.5 to 16:9 all get the full width and a 16:9 height: 276 wide and about
            // 155 dp high on a phone for a 1200×800 image.
            lp.width = DensityUtils.dp2px(maxWidth);
            // 重置高度
            lp.height = DensityUtils.dp2px(maxWidth / (16.0f / 9.0f));
        } else {
            // Wider images keep the full width and take height from the real ratio, so a 2:1 image
            // becomes 276×138 dp on a phone.
            lp.width = DensityUtils.dp2px(maxWidth);
            // 重置高度
            lp.height = DensityUtils.dp2px(maxWidth / ratio);
        }

        if (type == 1) {
            // A portrait image must end up taller than wide, so width and height are swapped if
            // the sizing produced the opposite.
            if (lp.width > lp.height) {
                int tmp = lp.width;
                lp.width = lp.height;
                lp.height = tmp;
            }
        }

        // 加以限制，最大为屏幕高度的60%，超出则新宽高为原来的 0.6 倍
        int h = (int) (ScreenUtils.getAppScreenHeight() * 0.6f);
        // If the pixel height exceeds 60% of the app screen height, both sides shrink to 60% so
        // the aspect ratio is kept.
        if (lp.height > h) {
            lp.width = (int) (lp.width * 0.6f);
            lp.height = (int) (lp.height * 0.6f);
            Logger.logDebug("JalnoRenAd_BbAd", "插屏广告图片高度尺寸操作最大只，修改后尺寸为 ，" +
                    lp.width + " ， height ： " + lp.height);
        }

        // 做个最大宽度的限制，不能跑屏幕外侧
        // 最左侧到最右侧的宽度
        int leftWidth = DensityUtils.dp2px(maxWidth);
        // 最左侧到最右侧，剔除左右两个margin后，宽度
        int rightWidth = (leftWidth - leftMargin * 2);
        // leftWidth is the full width in pixels, while rightWidth subtracts twice leftMargin as a
        // plain number. A width strictly between them is clamped to rightWidth; a width of
        // leftWidth or more, as the two full-width branches produce, is kept and gets rounded top
        // corners instead.
        Logger.logDebug("JalnoRenAd_BbAd_View", "benchmarkWidth = " + maxWidth + ", rightWidth = " + rightWidth + " ,leftWidth =" + leftWidth);
        // 以最右侧，剔除左右margin后，作为基准
        if (lp.width <= rightWidth) {
            // 图片宽度小于最右侧的宽度，无需操作
            Logger.logDebug("JalnoRenAd_BbAd_View", "图片宽度小于最右侧宽度");
        } else {
            // 超出最右侧的宽度
            if (lp.width > rightWidth && lp.width < leftWidth) {
                Logger.logDebug("JalnoRenAd_BbAd_View", "重置宽度 ：原始宽度为" + lp.width);
                // 重置为右侧宽度值
                lp.width = rightWidth;
            } else {
                // 到达左侧最大的宽度，需要切角
                Logger.logDebug("JalnoRenAd_BbAd_View", "切角");
                RequestOptions requestoptions = new RequestOptions();
                GlideRoundedTransform mImageRadius =
                        new GlideRoundedTransform(ModuleManager.getAppContext().getApplicationContext(), DensityUtils.dp2px(ModuleManager.getAppContext(), leftMargin));
                // left_top, right_top, left_bottom, right_bottom
                mImageRadius.setNeedCorner(true, true, false, false);
                requestoptions.transform(mImageRadius);
                drawableRequestBuilder.apply(requestoptions);
            }
        }

        // The computed size is applied to ivAd before the load starts, so Glide fits the picture
        // into that size.
        ivAd.setLayoutParams(lp);
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (BbAdShowManager.getInstance().isShowLog()) {
                    Logger.logDebug("JalnoRenAd_BbAd_View", "插屏加载失败 ：" + e.getMessage());
                }
                if (nativeViewListener != null) {
                    nativeViewListener.onAdRenderFail(CoreErrorCode.loadImageFail,
                            CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into ivAd itself.
                return false;
            }
        }).into(ivAd);
    }

    @Override
    public List<View> getClickViewList() {
        List<View> clickViewList = new ArrayList<>();
        // With no config for placement 21 the list stays empty. A config with
        // interstitialFullViewClick makes the background, image, action area and video placeholder
        // clickable; otherwise only the action area is.
        BPlacementConfig currentPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(21);
        if (null != currentPlacementConfig) {
            if (currentPlacementConfig.interstitialFullViewClick) {
                clickViewList.add(rlBg);
                clickViewList.add(ivAd);
                clickViewList.add(lyInsertActionContains);
                clickViewList.add(lyVideoPlaceHolder);
            } else {
                clickViewList.add(lyInsertActionContains);
            }
        }
        return clickViewList;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> closeViewList = new ArrayList<>();
        // Both the close container and the close icon are returned, so a tap on either closes the
        // ad.
        closeViewList.add(closeRootLayout);
        closeViewList.add(ivClose);
        return closeViewList;
    }

    @Override
    public TextView getTitleView() {
        // The title, description and logo views are looked up in rootView on every call instead of
        // being cached in onRootViewCreate.
        return rootView.findViewById(R.id.ad_insert_tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.ad_insert_tv_desc);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_insert_iv_sign);
    }

    @Override
    public View getCreativeView() {
        // No separate creative view is supplied; the same holds for the dislike and icon views
        // below.
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public BaseNativeView.VendorAppDownloadReplacement getVendorAppDownloadBtnReplacement() {
        // The action container, with its button shape and white color, is offered to the base
        // class as the place for a vendor's app-download button.
        return new BaseNativeView.VendorAppDownloadReplacement(lyInsertActionContains,
                R.drawable.ad_insert_button_shape, R.color.ad_white);
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }
}
