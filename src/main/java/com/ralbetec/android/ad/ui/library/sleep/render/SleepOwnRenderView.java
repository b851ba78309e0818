/*
 * Renders a native ad into the ad_view_sleep_own layout and picks one of three display paths from
 * the ad bean's mode. onRootViewCreate must run first, since it binds the view fields that every
 * other method reads. showNative checks the bean, then hands off to showLargeVideo for mode 4,
 * showGroupAudio for mode 7, or showDefault for any other mode. Each path toggles the same image,
 * placeholder, logo, bottom and close views, loading images through Glide. initVideoPlayView
 * creates or reuses a TextureView inside the video container. Placement config 47 from
 * BbAdShowManager decides the click views and whether the close button shows.
 */
package com.ralbetec.android.ad.ui.library.sleep.render;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.TextureView;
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
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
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

public class SleepOwnRenderView extends BaseNativeView {
    /**
     * Written only by setMode and read only by getVideoLayout; showNative takes its path from
     * aBean.getMode() instead, so this field affects nothing else.
     */
    private int mode;
    private ImageView ivAd;
    private ImageView ivClose;
    private ImageView ivLogoView;
    private LinearLayout lyVideo;
    private RelativeLayout rlBackground;

    /**
     * Shown instead of ivAd whenever video content is displayed; the render paths always set the
     * two to opposite visibilities.
     */
    private LinearLayout lyVideoPlaceholder;
    /**
     * Cached across initVideoPlayView calls so that a surface which is still available is reused
     * rather than rebuilt.
     */
    private TextureView videoTextureView;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_sleep_own;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    /**
     * Returns null when setMode(4) was called, so no video container is offered to the caller in
     * that mode; otherwise returns the bound video container.
     */
    @Override
    public ViewGroup getVideoLayout() {
        // 大视频模式不使用视频布局
        if (4 == this.mode) {
            return null;
        }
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
     * Returns an empty list when placement config 47 is missing; when the config exists, the
     * image, the bottom layout and the video placeholder are all clickable, whatever the config's
     * fields say.
     */
    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        BPlacementConfig placementConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if(placementConfig!=null){
            list.add(ivAd);
            list.add(rlBackground);
            list.add(lyVideoPlaceholder);
        }
        return list;
    }

    /**
     * The list always holds exactly ivClose; its visibility is set separately by each show path
     * from nativeShowClose.
     */
    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        list.add(ivClose);
        return list;
    }

    /**
     * Binds every view field from the inflated root; the show paths and initVideoPlayView
     * dereference several of these directly, so this must run before them.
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
    }

    /**
     * Returns the surface view for video playback. In both the reuse and the create case it first
     * swaps the placeholder in for ivAd. It returns null only when lyVideo was never bound.
     */
    public TextureView initVideoPlayView() {
        // A cached view is reused only while its surface is available; a detached or destroyed one
        // falls through and is replaced.
        if (null != videoTextureView && videoTextureView.isAvailable()) {
            lyVideoPlaceholder.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            return videoTextureView;
        }
        if (null == lyVideo) {
            return null;
        }
        // Clears the container so the new TextureView is its only child and an earlier,
        // unavailable one is dropped.
        lyVideo.removeAllViews();

        lyVideoPlaceholder.setVisibility(View.VISIBLE);
        ivAd.setVisibility(View.GONE);
        videoTextureView = new TextureView(lyVideo.getContext());
        // MATCH_PARENT on both axes makes the video fill the whole container.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoTextureView.setLayoutParams(layoutParams);
        lyVideo.addView(videoTextureView);
        return videoTextureView;
    }

    /**
     * The superclass runs first with the same arguments; a null bean is then reported as
     * dataIsNull and nothing is rendered.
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
        // Mode 4 goes to showLargeVideo and mode 7 to showGroupAudio. Every other value, including
        // 0, falls through to showDefault.
        int aMode = aBean.getMode();
        if(aMode== 4){
            showLargeVideo(adParam,aBean, viewGroup, nativeViewCallback);
            return;
        }else if(aMode== 7){
            showGroupAudio(adParam,aBean, viewGroup, nativeViewCallback);
            return;
        }
        showDefault(adParam,aBean, viewGroup, nativeViewCallback);
    }

    /**
     * Reports dataIsNull when the bean has no content. Otherwise it shows either the video
     * placeholder or the first image, then sets the close button, logo and bottom layout.
     */
    private void showDefault(AdParam.Native adParam,AdNativeBean aBean,ViewGroup viewGroup,final IBaseNativeViewListener nativeViewCallback){
        AdNativeContentBean content = aBean.getContent();
        if (content == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        // Video content only switches to the placeholder here; the actual video surface comes from
        // initVideoPlayView.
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
            // A null or empty list, or an empty first URL, reports loadImageFail and returns
            // early, so the close button, logo and bottom layout keep their previous state.
            if (TextUtils.isEmpty(imgUrl)) {
                if (nativeViewCallback != null) {
                    nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
                }
                return;
            }
            RequestOptions options = new RequestOptions();
            GlideRoundedTransform transform = new GlideRoundedTransform(ModuleManager.getAppContext(), DensityUtils.dp2px(5.0F));
            transform.setNeedCorner(true, true, true, true);
            // Transforms apply in order: the image is centre-cropped first, then passed to the
            // rounded transform (5dp converted to pixels, all four corner flags set).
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
                            // Returning false lets Glide go on to set the error drawable on ivAd
                            // after the failure has been reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into ivAd as
                            // usual.
                            return false;
                        }
                    })
                    .into(ivAd);
        }

        // With no config for placement 47, ivClose keeps whatever visibility it already had.
        BPlacementConfig localConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (null!=localConfig){
            ivClose.setVisibility(localConfig.nativeShowClose?View.VISIBLE:View.GONE);
        }

        // Starts from the request's show-logo flag; own-data content overrides it. For example,
        // isShowMark == 1 gives true, while 0 or 2 gives false, even when isShowLogo() is true.
        boolean isShowMark=adParam.isShowLogo();
        if(aBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            isShowMark=((AdPlacement.AdUnit.AdOwnData)aBean.getContent().getObject()).isShowMark==1;
        }

        if (null!=ivLogoView){
            ivLogoView.setVisibility(isShowMark?View.VISIBLE:View.GONE);
        }
        // The bottom layout follows the mark flag exactly: visible with the logo and hidden
        // without it.
        if (isShowMark){
            if (null!=rlBackground){
                rlBackground.setVisibility(View.VISIBLE);
            }
        }else{
            if (null!=rlBackground){
                rlBackground.setVisibility(View.GONE);
            }
        }
    }

    private void setViewEnable(View v){
        if(null!=v){
            v.setClickable(true);
            v.setFocusable(true);
        }
    }
    /**
     * 展示广告封面图
     */
    private void showGroupAudio(AdParam.Native adParam,AdNativeBean aBean,ViewGroup viewGroup,IBaseNativeViewListener nativeViewCallback){
        // Mode 7 path: the logo and bottom layout are always hidden, and ivAd shows the cover from
        // loadAdCover. The video and show-mark flags are not consulted.
        if (null!=ivLogoView){
            ivLogoView.setVisibility(View.GONE);
        }
        if (null!=ivAd){
            ivAd.setVisibility(View.VISIBLE);
            loadAdCover(aBean,nativeViewCallback);
        }
        if (null!=rlBackground){
            rlBackground.setVisibility(View.GONE);
        }
        // Same close-button rule as showDefault: hidden or shown from nativeShowClose, untouched
        // when the config is missing.
        BPlacementConfig localConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (null!=localConfig){
            ivClose.setVisibility(localConfig.nativeShowClose?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 展示大视频
     */
    private void showLargeVideo(AdParam.Native adParam,AdNativeBean aBean,ViewGroup viewGroup,IBaseNativeViewListener nativeViewCallback){
        // The logo is hidden here regardless of isShowLogo or any own-data mark flag.
        if (null!=ivLogoView){
            ivLogoView.setVisibility(View.GONE);
        }
        //加载第一帧作为封面
        if(null!=ivAd){
            ivAd.setVisibility(View.VISIBLE);
            // Maps the material URL to its local download path and takes that file's first frame.
            // The frame is set as ivAd's background, so any image drawable later set on ivAd draws
            // over it.
            String videoUrl=aBean.getContent().getMaterialUrl();
            String videoFile= VideoUtil.getVideoDownloadPathOkHttp(ModuleManager.getAppContext(),videoUrl);
            Bitmap bitmap=VideoUtil.getFrameAtFirstTime(videoFile);
            ivAd.setBackground(new BitmapDrawable(ivAd.getContext().getResources(),bitmap));
        }
        // The bottom layout is always hidden in this mode.
        if (null!=rlBackground){
            rlBackground.setVisibility(View.GONE);
        }
        BPlacementConfig localConfig= BbAdShowManager.getInstance().getCurrentPlacementConfig(47);
        if (null!=localConfig){
            ivClose.setVisibility(localConfig.nativeShowClose?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 加载广告封面
     */
    private void loadAdCover(AdNativeBean aBean, final IBaseNativeViewListener nativeViewCallback){
        // Uses the first entry of the content's image list as the cover URL.
        String imgUrl = null;
        AdNativeContentBean contentBean=aBean.getContent();
        if (null != contentBean.getImgList() && !contentBean.getImgList().isEmpty()) {
            imgUrl = contentBean.getImgList().get(0);
        }
        // With no URL, it shows a placeholder chosen by the bean's mode and returns without
        // calling onAdRenderFail, unlike showDefault.
        if (TextUtils.isEmpty(imgUrl)) {
            ivAd.setImageResource(getImagePlaceHolderRes(aBean.getMode()));
            return;
        }

        RequestOptions options = new RequestOptions();
        GlideRoundedTransform transform = new GlideRoundedTransform(ModuleManager.getAppContext(), DensityUtils.dp2px(5.0F));
        transform.setNeedCorner(true, true, true, true);
        options.transform(new CenterCrop(), transform);
        // Same crop-then-round Glide pipeline as showDefault; only a failed load reports
        // loadImageFail, and the error drawable still appears because the listener returns false.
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
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivAd);
    }

}
