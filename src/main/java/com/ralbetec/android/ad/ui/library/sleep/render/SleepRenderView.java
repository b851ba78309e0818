/*
 * Renders a native ad into the ad_view_sleep layout, with a title, image or video placeholder,
 * logo, close button and action button. onRootViewCreate binds the views. showNative then
 * validates the bean and content, and updates download-app elements when the content reports a
 * download app. It then either swaps in the video placeholder or loads the first image through
 * Glide, and sets the close, logo and bottom-layout visibility. Placement config 47 from
 * BbAdShowManager decides which views count as click targets and whether the close button shows.
 */
package com.ralbetec.android.ad.ui.library.sleep.render;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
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
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.core.image.GlideRoundedTransform;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class SleepRenderView extends AdBaseNativeView {
    private ImageView ivAd;
    private ImageView ivClose;
    private ImageView ivLogoView;
    private LinearLayout lyVideo;
    private RelativeLayout rlBackground;

    private LinearLayout lyVideoPlaceholder;
    /**
     * The action button is a click target in both branches of getClickViewList whenever the config
     * exists.
     */
    private ImageView ivAction;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_sleep;
    }

    /**
     * Looks the title up on the inherited rootView at each call instead of caching it in a field.
     */
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_sleep_tv_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }



    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return ivLogoView;
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    /**
     * Returns an empty list without config 47. With nativeFullScreenClick set, the image, bottom
     * layout, placeholder and action button are all click targets; otherwise only the action
     * button is.
     */
    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        BPlacementConfig placementConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if(placementConfig!=null){
            if(placementConfig.nativeFullScreenClick){
                list.add(ivAd);
                list.add(rlBackground);
                list.add(lyVideoPlaceholder);
                list.add(ivAction);
            }else{
                list.add(ivAction);
                // In the non-full-screen branch these views are made clickable and focusable but
                // left out of the returned list, so touches on them are consumed by the views
                // themselves.
                setViewEnable(ivAd);
                setViewEnable(rlBackground);
                setViewEnable(lyVideoPlaceholder);
            }
        }
        return list;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        list.add(ivClose);
        return list;
    }

    private void setViewEnable(View v){
        if(null!=v){
            v.setClickable(true);
            v.setFocusable(true);
        }
    }

    /**
     * Binds the view fields that showNative and getClickViewList use; showNative uses ivAd and
     * lyVideoPlaceholder without null checks, so this must run first.
     */
    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_sleep_iv);
        rlBackground = rootView.findViewById(R.id.ad_sleep_bottom_layout);
        lyVideo = rootView.findViewById(R.id.ly_sleep_video);
        lyVideoPlaceholder = rootView.findViewById(R.id.ly_sleep_video_placeholder);
        ivClose = rootView.findViewById(R.id.ad_sleep_iv_close);
        ivLogoView = rootView.findViewById(R.id.ad_sleep_iv_sign);
        ivAction=rootView.findViewById(R.id.ad_sleep_iv_action);
    }

    /**
     * The superclass runs first. A null bean or null content is reported as dataIsNull and stops
     * rendering.
     */
    @Override
    public void showNative(final AdParam.Native adParam,AdNativeBean aBean, ViewGroup viewGroup, final IBaseNativeViewListener nativeViewCallback) {
        super.showNative(adParam,aBean, viewGroup, nativeViewCallback);
        if (aBean == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        AdNativeContentBean content = aBean.getContent();
        if (content == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        // Download-app elements are updated only when the content reports a download app.
        if (content.isDownloadApp()) {
            setElementStatusChange(content);
        }
        if (content.isHasVideo()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
        } else {
            ivAd.setVisibility(View.VISIBLE);
            lyVideoPlaceholder.setVisibility(View.GONE);
            String imgUrl = null;
            if (null != content.getImgList() && !content.getImgList().isEmpty()) {
                imgUrl = content.getImgList().get(0);
            }
            // A missing first image URL reports loadImageFail and returns early, so the close
            // button, logo and bottom layout keep their earlier state.
            if (TextUtils.isEmpty(imgUrl)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            RequestOptions options = new RequestOptions();
            GlideRoundedTransform transform = new GlideRoundedTransform(ModuleManager.getAppContext(), DensityUtils.dp2px(5.0F));
            transform.setNeedCorner(true, true, true, true);
            options.transform(new CenterCrop(), transform);
            Glide.with(ModuleManager.getAppContext())
                    .load(imgUrl).apply(options)
                    .placeholder(R.drawable.ad_adimage_default)
                    .error(R.drawable.ad_adimage_default)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (nativeViewCallback != null) {
                                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                            }
                            // Returning false lets Glide still set the error drawable after the
                            // failure callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivAd);
        }
        // Without config 47, ivClose keeps its current visibility.
        BPlacementConfig localConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (null!=localConfig){
            ivClose.setVisibility(localConfig.nativeShowClose?View.VISIBLE:View.GONE);
        }

        // Own-data content overrides the request flag: isShowMark == 1 gives true and any other
        // value gives false.
        boolean isShowMark=adParam.isShowLogo();
        if(aBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            isShowMark=((AdPlacement.AdUnit.AdOwnData)aBean.getContent().getObject()).isShowMark==1;
        }

        if (null!=ivLogoView){
            ivLogoView.setVisibility(isShowMark?View.VISIBLE:View.GONE);
        }

        // The bottom layout hides only when both the title and the mark are absent. For example,
        // an empty title with isShowMark false gives GONE, while a non-empty title with the mark
        // hidden stays VISIBLE.
        if (TextUtils.isEmpty(content.getTitle()) && !isShowMark) {
            if (null!=rlBackground){
                rlBackground.setVisibility(View.GONE);
            }
        } else {
            if (null!=rlBackground){
                rlBackground.setVisibility(View.VISIBLE);
            }
        }
    }
}
