/*
 * Renders the B1 banner, which shows either a single image or a video placeholder, plus an
 * optional ad mark. onRootViewCreate looks up the child views of the inflated layout and stores
 * them in fields, and showNative reads those fields later, so the lookup must run first.
 * showNative checks the ad data, resizes the root, chooses the video or image branch and sets the
 * mark's visibility. Missing data is reported through callback.onAdRenderFail with dataIsNull. A
 * failed image download is reported later, asynchronously, with loadImageFail.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralbetec.android.ad.ui.library.R;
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

public class BannerB1NativeRenderView extends BaseBannerNativeRenderView {
    private RelativeLayout rlRootView;
    private ImageView ivBannerBg, ivAd, ivAdSign, ivShakeView;
    private LinearLayout lyVideo, lyVideoPlaceholder;

    @Override
    public List<View> getClickViewList() {
        // Both the whole root layout and the image are returned as click targets, so a tap on
        // either counts. A new list is built on each call.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rlRootView);
        clickViewList.add(ivAd);
        return clickViewList;
    }

    @Override
    public int getLayoutRes() {
        // The tablet layout is chosen when PhoneUtil.isPad returns true for the app context. Both
        // layouts must define every id looked up in onRootViewCreate, because showNative
        // dereferences those fields.
        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
            return R.layout.ad_view_banner_pad_b1;
        }
        return R.layout.ad_view_banner_b1;
    }

    @Override
    public void onRootViewCreate(ViewGroup viewContainer) {
        super.onRootViewCreate(viewContainer);
        ivAd = viewContainer.findViewById(R.id.ad_banner_icon);
        ivShakeView = viewContainer.findViewById(R.id.ad_shake_view);
        rlRootView = viewContainer.findViewById(R.id.parentRl);
        ivBannerBg = viewContainer.findViewById(R.id.ad_banner_bg);
        ivAdSign = viewContainer.findViewById(R.id.ad_banner_sign);
        lyVideo = viewContainer.findViewById(R.id.ly_banner_b1_video);
        lyVideoPlaceholder = viewContainer.findViewById(R.id.ly_banner_b1_video_placeholder);
    }

    @Override
    public void showNative(AdParam.Native param, AdNativeBean adNativeBean, ViewGroup viewContainer, IBaseNativeViewListener callback) {
        super.showNative(param, adNativeBean, viewContainer, callback);

        // Two separate checks cover a null bean and a bean with no content. Both fail with
        // dataIsNull and return before any view is touched.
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
        // This runs only after the null checks, so shakeProcess always receives a non-null bean.
        shakeProcess(ivShakeView, param, adNativeBean);
        //调整容器宽度
        int containerWidth = getContainerWidth();
        // A width of zero or less keeps the width from the layout file. A positive value goes
        // through DensityUtils.dp2px and replaces only the width; the height stays as laid out.
        if (containerWidth > 0) {
            ViewGroup.LayoutParams lp = rlRootView.getLayoutParams();
            lp.width = DensityUtils.dp2px(containerWidth);
            showLog("调整b1容器大小 ：" + lp.width);
            rlRootView.setLayoutParams(lp);
        }
        //视频样式
        if (adNativeContentBean.isHasVideo()) {
            // In the video branch the image view is set to GONE. The background becomes a plain
            // R.color.ad_black drawable instead of going through setBannerBg.
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            //banner background 特殊处理
            ivBannerBg.setImageDrawable(new ColorDrawable(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_black)));
        } else {
            lyVideoPlaceholder.setVisibility(View.GONE);
            ivAd.setVisibility(View.VISIBLE);
            // In the image branch the background goes through setBannerBg with null text views,
            // since B1 has no title or description.
            setBannerBg(param, ivBannerBg, null, null);
            //图片样式
            List<String> imgList = adNativeContentBean.getImgList();
            // Only the first URL is used. A null list, an empty list or an empty first entry all
            // end in the dataIsNull failure below, and the ad mark is then never updated.
            String url = imgList == null || imgList.isEmpty() ? "" : imgList.get(0);
            if (TextUtils.isEmpty(url)) {
                showLog("B1, 图片地址为空");
                if (callback != null) {
                    callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
                }
                return;
            }
            showLog("b1 图片 ：" + url);
            // The request is bound to the application context, so Glide ties it to the application
            // lifecycle, not to an Activity. The default drawable shows while loading and on
            // error. showNative returns before the download finishes.
            Glide.with(ModuleManager.getAppContext().getApplicationContext()).asBitmap().load(url).placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            showLog("banner1加载失败 ：" + e.getMessage());
                            if (callback != null) {
                                callback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still apply its error drawable to ivAd
                            // after the failure has been reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            ivAd.setImageBitmap(resource);
                            // Returning false lets Glide also deliver the bitmap to its target,
                            // ivAd.
                            return false;
                        }
                    }).into(ivAd);
        }
        // The setting from param is the default. When the content object is AdOwnData, its
        // isShowMark overrides that default: 1 shows the mark, and any other value, such as 0,
        // hides it, whatever param said.
        boolean showLogo = param.isShowLogo();
        if (adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
            showLogo = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark == 1;
        }
        ivAdSign.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        showLog("b1 广告标识 ：" + showLogo);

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
        // This returns the video container. The title, description, icon, image-list and dislike
        // getters all return null.
        return lyVideo;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }
}
