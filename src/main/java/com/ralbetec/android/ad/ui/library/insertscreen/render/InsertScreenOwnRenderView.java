/*
 * Renders a native interstitial ad made of one image, a close button and a logo mark, on top of
 * BaseNativeView. onRootViewCreate binds the image and close views from the inflated layout, and
 * the two list methods report them to the base class as the click and close targets. showNative
 * checks the bean, takes the first image URL and loads it into the image view with Glide. On
 * success the listener resizes the view to bounds that depend on screen density and on whether the
 * device is a pad; on failure it reports loadImageFail to the callback.
 */
package com.ralbetec.android.ad.ui.library.insertscreen.render;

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
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;

public class InsertScreenOwnRenderView extends BaseNativeView {
    /**
     * Bound in onRootViewCreate; it is both the only click target and the Glide target, so
     * showNative depends on it being bound first.
     */
    private ImageView ivAd;
    private ImageView ivClose;

    @Override
    public List<View> getClickViewList() {
        // Only the ad image is clickable, so taps on the rest of the layout are not in this list.
        List<View> list = new ArrayList<>();
        list.add(ivAd);
        return list;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        list.add(ivClose);
        return list;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_insert_iv);
        ivClose = rootView.findViewById(R.id.ad_insert_iv_close);
    }

    /**
     * This renderer supplies no icon, title, description, dislike, creative or video view, so each
     * of those getters returns null.
     */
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
    public ImageView getLogoView() {
        // The logo is looked up on every call rather than cached, so rootView must already be set.
        return rootView.findViewById(R.id.ad_insert_iv_sign);
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_native_insert_image;
    }

    @Override
    public void showNative(AdParam.Native nativeParam, AdNativeBean nativeBean, ViewGroup container, final IBaseNativeViewListener callback) {
        // The base class call runs before any check, so its setup happens even when rendering then
        // fails.
        super.showNative(nativeParam, nativeBean, container, callback);
        if (nativeBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean contentBean = nativeBean.getContent();
        if (contentBean == null) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.dataIsNull,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }

        // Only the first image is used; a null list, an empty list or an empty first entry all end
        // in loadImageFail rather than dataIsNull.
        String imageUrl = null;
        if (contentBean.getImgList() != null && !contentBean.getImgList().isEmpty()) {
            imageUrl = contentBean.getImgList().get(0);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                callback.onAdRenderFail(CoreErrorCode.loadImageFail,
                        CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
            }
            return;
        }

        // Final local copy so the anonymous listener can use the view.
        final ImageView ivAdFinal = ivAd;
        // Loading with the application context ties the request to the application rather than to
        // an activity; the default drawable shows while loading and after an error.
        Glide.with(ModuleManager.getAppContext().getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.ad_adimage_default)
                .error(R.drawable.ad_adimage_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (BbAdShowManager.getInstance().isShowLog()) {
                            Logger.logDebug("JalnoRenAd_BbAd_View", "自有插屏加载失败 ：" + e.getMessage());
                        }
                        if (callback != null) {
                            callback.onAdRenderFail(CoreErrorCode.loadImageFail,
                                    CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                        }
                        // Returning false lets Glide go on to put the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The cast requires the image's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) ivAdFinal.getLayoutParams();
                        int w = resource.getIntrinsicWidth();
                        int h = resource.getIntrinsicHeight();

                        // Phone bounds are 432 by 600 dp; on a pad they become a 343 dp square.
                        int maxWidth = DensityUtils.dp2px(432);
                        int maxHeight = DensityUtils.dp2px(600);

                        // Screen margin depends on density; pads use a fixed square bound
                        int margin = 67;
                        float density = DensityUtils.getDensity();
                        // The margin in dp grows with density and is subtracted from the screen
                        // width; the height also loses a further 27 dp.
                        if (density < 1.7) {
                            margin = 67;
                        } else if (density < 2) {
                            margin = 87;
                        } else {
                            margin = 107;
                        }
                        if (PhoneUtil.isPad(ModuleManager.getAppContext())) {
                            margin = 149;
                            maxWidth = DensityUtils.dp2px(343);
                            maxHeight = DensityUtils.dp2px(343);
                        }
                        int scWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(margin);
                        int scHeight = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(margin + 27);
                        // The bounds are cut down so they never exceed the space left on screen.
                        if (maxWidth > scWidth) {
                            maxWidth = scWidth;
                        }
                        if (maxHeight > scHeight) {
                            maxHeight = scHeight;
                        }

                        // Scale the image by its longer side, then clamp both sides to the bounds
                        float ratio;
                        // The longer side is scaled to its bound. An 800 by 400 px image with
                        // maxWidth 1000 gives ratio 1.25 and becomes 1000 by 500.
                        if (w >= h) {
                            ratio = maxWidth * 1.0f / w;
                        } else {
                            ratio = maxHeight * 1.0f / h;
                        }
                        // A negative ratio occurs when a bound is negative on a very small screen,
                        // or when the drawable reports -1 for a missing intrinsic size; the image
                        // is then left at ratio 1.
                        if (ratio <= 0) {
                            ratio = 1;
                        }
                        if (BbAdShowManager.getInstance().isShowLog()) {
                            Logger.logTrace("JalnoRenAd_BbAd_View", "ratio :" + ratio + ", maxWidth :" + maxWidth + ", maxHeight :" + maxHeight + ",  " + w + "____" + h);
                        }
                        w = (int) (w * ratio);
                        h = (int) (h * ratio);
                        // The longer-side pass can leave the other side too big. For 1000 by 900
                        // with bounds of 1000 by 600, ratio 1 keeps 1000 by 900; height then
                        // scales by 0.6667, giving 666 by 600. Casting to int truncates, so sides
                        // can lose a pixel.
                        if (h > maxHeight) {
                            float newRatio = maxHeight * 1.0f / h;
                            w = (int) (w * newRatio);
                            h = (int) (h * newRatio);
                        }
                        if (w > maxWidth) {
                            float newRatio = maxWidth * 1.0f / w;
                            w = (int) (w * newRatio);
                            h = (int) (h * newRatio);
                        }
                        imgParams.width = w;
                        imgParams.height = h;
                        if (BbAdShowManager.getInstance().isShowLog()) {
                            Logger.logTrace("JalnoRenAd_BbAd_View", "修改后 width :" + w + ", height :" + h);
                        }

                        // Setting the params makes the view lay out again at the new size, and
                        // returning false still lets Glide set the drawable into it.
                        ivAdFinal.setLayoutParams(imgParams);
                        return false;
                    }
                }).into(ivAd);

    }
}
