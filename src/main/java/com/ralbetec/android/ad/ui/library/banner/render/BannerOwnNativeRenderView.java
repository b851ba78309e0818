/*
 * Renders a self-served banner ad into an inflated layout. onRootViewCreate binds the root,
 * background, image and ad-mark views, and showNative needs them. showNative checks that the ad
 * data, its content and a first image URL are present, and reports any gap through the callback's
 * render-fail method with the data-is-null code. It then sizes the root to the container width,
 * paints the background via the base class, loads the image with Glide and shows or hides the ad
 * mark. Only the root layout is exposed as a click target.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

import java.util.ArrayList;
import java.util.List;

public class BannerOwnNativeRenderView extends BaseBannerNativeRenderView {

    private RelativeLayout rlRootView;

    private ImageView ivBannerBg;

    private ImageView ivIcon;

    private ImageView ivAdSign;

    @Override
    public int getLayoutRes() {
        // The tablet layout is picked when PhoneUtil reports a pad for the app context; otherwise
        // the phone layout is used.
        return PhoneUtil.isPad(ModuleManager.getAppContext()) ? R.layout.ad_view_banner_pad_own : R.layout.ad_view_banner_own;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        // These fields are assigned only here, so showNative, getClickViewList and getLogoView
        // read null until this has run.
        rlRootView = rootView.findViewById(R.id.parentRl);
        ivBannerBg = rootView.findViewById(R.id.ad_banner_bg);
        ivIcon = rootView.findViewById(R.id.ad_banner_icon);
        ivAdSign = rootView.findViewById(R.id.ad_banner_adTip);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup container, IBaseNativeViewListener callback) {
        // The base class receives the parameters before any check below, even when rendering then
        // fails.
        super.showNative(adParam, adNativeBean, container, callback);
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
        // Only index 0 of the image list is used: a null or empty list leaves "", and ["", "b"]
        // also fails because the second URL is never looked at.
        String bannerImg = "";
        List<String> imgList = adNativeContentBean.getImgList();
        if (imgList != null && !imgList.isEmpty()) {
            bannerImg = imgList.get(0);
        }
        if (TextUtils.isEmpty(bannerImg)) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        // The container width is taken as dp and converted with dp2px; the default 0 or a negative
        // value keeps the layout's own width, e.g. 320 becomes 320 dp in pixels.
        int width = getContainerWidth();
        if (width > 0 && rlRootView != null) {
            ViewGroup.LayoutParams layoutParams = rlRootView.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(width);
            showLog("调整own banner容器大小 ：" + layoutParams.width);
            rlRootView.setLayoutParams(layoutParams);
        }
        showLog("own adNativeContentBean :" + adNativeContentBean.toString());
        // Both text views are passed as null, so the base class only sets the background drawable
        // here.
        setBannerBg(adParam, ivBannerBg, null, null);
        renderIcon(bannerImg);
        setLogo(adNativeBean, adParam);
    }

    private void renderIcon(String bannerImg) {
        // The image loads with the application context, so the request follows the application
        // lifecycle rather than a screen's; the default drawable shows while loading and again on
        // error.
        Glide.with(ModuleManager.getAppContext().getApplicationContext())
                .load(bannerImg)
                .placeholder(R.drawable.ad_adimage_default)
                .error(R.drawable.ad_adimage_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to put the error drawable into the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded drawable on ivIcon itself.
                        return false;
                    }
                })
                .into(ivIcon);
    }

    private void setLogo(AdNativeBean adNativeBean, AdParam.Native adParam) {
        if (adNativeBean == null) {
            return;
        }
        if (ivAdSign == null) {
            return;
        }
        // The request's show-logo flag is the default; own ad data overrides it below.
        boolean isShowLogo = adParam.isShowLogo();

        // getContent is not null-checked here, since showNative returns earlier when the content
        // is null.
        if (adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData) {
            AdPlacement.AdUnit.AdOwnData adContentBean = (AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject();
            int isShowMark = adContentBean.isShowMark;
            //1：显示，其他值：不显示
            isShowLogo = isShowMark == 1;
        }
        // GONE removes the mark from the layout so it takes no space.
        ivAdSign.setVisibility(isShowLogo ? View.VISIBLE : View.GONE);
        showLog("b 广告标识：" + isShowLogo);
    }

    /**
     * The own layout has no title, description, image list, icon, video or dislike view, so these
     * getters return null.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public List<View> getClickViewList() {
        // The root layout is the only click view, so a tap anywhere on the banner counts.
        List<View> viewList = new ArrayList<>();
        viewList.add(rlRootView);
        return viewList;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }
}
