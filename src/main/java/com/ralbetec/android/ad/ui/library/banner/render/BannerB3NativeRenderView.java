/*
 * Renders the B3 banner, an image or a video placeholder over a background image, plus an optional
 * ad mark. onRootViewCreate stores the child views in fields that showNative uses, so it must run
 * first. Besides reporting failures through callback, showNative tells an optional
 * IAdImgLoadFinish listener when the visual is ready. For video content this happens at once; for
 * image content, only after a successful download. A missing or failed image never reaches that
 * listener, only callback.onAdRenderFail.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.interfaces.IAdImgLoadFinish;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DataSource;

public class BannerB3NativeRenderView extends BaseBannerNativeRenderView {
    private RelativeLayout rlRootView;
    private ImageView ivAd, ivAdBg, ivAdSign;
    private LinearLayout lyVideo, lyVideoPlaceholder;
    private int bannerType = -1;

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    public List<View> getClickViewList() {
        // The root, the image and the background are all click targets, so a tap on any of the
        // three counts.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rlRootView);
        clickViewList.add(ivAd);
        clickViewList.add(ivAdBg);
        return clickViewList;
    }

    @Override
    public int getLayoutRes() {
        // The tablet layout is chosen when PhoneUtil.isPad returns true. Both layouts must define
        // the ids looked up in onRootViewCreate.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            return R.layout.ad_view_banner_pad_b3;
        }
        return R.layout.ad_view_banner_b3;
    }

    @Override
    public void onRootViewCreate(ViewGroup viewContainer) {
        super.onRootViewCreate(viewContainer);
        ivAd = viewContainer.findViewById(R.id.ad_banner_icon);
        rlRootView = viewContainer.findViewById(R.id.parentRl);
        ivAdBg = viewContainer.findViewById(R.id.ad_banner_bg);
        ivAdSign = viewContainer.findViewById(R.id.ad_banner_sign);
        lyVideo = viewContainer.findViewById(R.id.ly_banner_b3_video);
        lyVideoPlaceholder = viewContainer.findViewById(R.id.ly_banner_b3_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native param, AdNativeBean adNativeBean, ViewGroup viewContainer, IBaseNativeViewListener callback) {
        super.showNative(param, adNativeBean, viewContainer, callback);

        // A null bean and null content each log their own message and fail with dataIsNull before
        // any view is changed.
        if (adNativeBean == null) {
            showLog("banner3 adNativeBean为空");
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean == null) {
            showLog("banner3 adNativeContentBean为空");
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        //调整容器宽度
        int containerWidth = getContainerWidth();
        // Zero or less keeps the layout width. A positive value goes through DensityUtils.dp2px
        // into lp.width, and the height is left alone.
        if (containerWidth > 0) {
            ViewGroup.LayoutParams lp = rlRootView.getLayoutParams();
            lp.width = DensityUtils.dp2px(containerWidth);
            showLog("调整b3容器大小 ：" + lp.width);
            rlRootView.setLayoutParams(lp);
        }
        //视频样式
        if (adNativeContentBean.isHasVideo()) {
            // Video has no image to wait for, so the load-finished listener is notified
            // immediately. The background ivAdBg is left as it is, with no call to setBannerBg.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            if (iAdImgLoadFinish != null) {
                iAdImgLoadFinish.onAdImgLoaded();
            }
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);

            // Only the first URL is used. A null list, an empty list or an empty first entry fails
            // with dataIsNull and returns before the ad-mark code runs.
            List<String> imgList = adNativeContentBean.getImgList();
            String url = imgList == null || imgList.isEmpty() ? "" : imgList.get(0);
            if (TextUtils.isEmpty(url)) {
                showLog("banner3 图片地址为空");
                if (callback != null) {
                    callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
                }
                return;
            }
            showLog("banner3 开始加载图片 ：" + url);
            //固定图片加载尺寸为 100dp x 50dp
            RequestOptions options = new RequestOptions() {
                @Override
                @NonNull
                public RequestOptions override(int width, int height) {
                    return super.override(DensityUtils.dp2px(100.0F), DensityUtils.dp2px(50.0F));
                }
            };
            // The default drawable is set on ivAd directly, before the request starts, so the
            // image view never shows an earlier bitmap while waiting.
            ivAd.setImageResource(R.drawable.ad_adimage_default);
            // The load runs asynchronously, so showNative returns before either listener method
            // fires.
            Glide.with(ModuleManager.getAppContext()).asBitmap()
                    .load(url)
                    .placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            showLog("banner3 图片加载失败");
                            if (callback != null) {
                                callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still put the error drawable into ivAd.
                            // iAdImgLoadFinish is not called on this path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The finish listener fires only after the bitmap has been set.
                            // Returning false lets Glide also deliver it to ivAd.
                            ivAd.setImageBitmap(resource);
                            if (iAdImgLoadFinish != null) {
                                iAdImgLoadFinish.onAdImgLoaded();
                            }
                            return false;
                        }
                    })
                    .into(ivAd);
        }

        //广告标识加载
        if (ivAdSign != null) {
            boolean showLogo = param.isShowLogo();
            showLog("b3 广告标识 后台配置：" + showLogo);
            if (adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
                // For AdOwnData content only, isShowMark overrides the param setting: 1 shows the
                // mark and any other value hides it.
                showLogo = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark == 1;
                showLog("b3 广告标识 广告素材：" + showLogo);
            }
            ivAdSign.setVisibility(showLogo ? View.VISIBLE : View.GONE);
            showLog("b3 广告标识：" + showLogo);
        }
    }

    /**
     * This listener is optional; while it is null, nobody is notified. It must be set before
     * showNative, because the video branch reads it synchronously.
     */
    private IAdImgLoadFinish iAdImgLoadFinish;

    public void setAdImgLoadFinish(IAdImgLoadFinish iAdImgLoadFinish) {
        this.iAdImgLoadFinish = iAdImgLoadFinish;
    }

    @Override
    public ImageView getDislikeView() {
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
    public ImageView getIconView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // This exposes lyVideo. The placeholder lyVideoPlaceholder stays internal and is only
        // switched between VISIBLE and GONE in showNative.
        return lyVideo;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }
}
