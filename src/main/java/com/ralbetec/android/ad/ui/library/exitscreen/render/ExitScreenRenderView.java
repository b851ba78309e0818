/*
 * Native exit-screen ad view. onRootViewCreate binds the child views from the root it is given and
 * attaches the host's exit listener, so it must run before showNative or the getters, which return
 * those fields. showNative checks the ad content and shows either the video container or the image
 * view. When there is no content or no usable image, it reports a core error code through the
 * render callback and shows nothing.
 */
package com.ralbetec.android.ad.ui.library.exitscreen.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.android.ad.ui.library.AdBaseNativeView;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 退屏广告视图：广告图或视频、标题、广告标识，以及一个退出按钮（点击交给宿主退出）
 */
public class ExitScreenRenderView extends AdBaseNativeView {
    /**
     * Supplied by the host and attached to the exit button in onRootViewCreate; this view never
     * decides what exiting does.
     */
    private final View.OnClickListener exitListener;
    private ImageView ivAd;
    private ImageView ivLogo;
    private LinearLayout lyVideo;
    private TextView tvTitle;
    private TextView tvExit;

    public ExitScreenRenderView(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_view_exit_screen;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        ivAd = rootView.findViewById(R.id.ad_exit_iv);
        ivLogo = rootView.findViewById(R.id.ad_exit_iv_sign);
        lyVideo = rootView.findViewById(R.id.ly_exit_video);
        tvTitle = rootView.findViewById(R.id.ad_exit_tv_title);
        tvExit = rootView.findViewById(R.id.ad_exit_tv_exit);
        tvExit.setOnClickListener(exitListener);
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return lyVideo;
    }

    @Override
    public ImageView getLogoView() {
        return ivLogo;
    }

    /**
     * Only the image and the video container are registered as ad click targets, so the exit
     * button keeps only the exit listener.
     */
    @Override
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        list.add(ivAd);
        list.add(lyVideo);
        return list;
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean aBean, ViewGroup viewGroup, IBaseNativeViewListener nativeViewCallback) {
        super.showNative(adParam, aBean, viewGroup, nativeViewCallback);
        // A null bean and a bean without content both end as dataIsNull.
        AdNativeContentBean content = aBean == null ? null : aBean.getContent();
        if (content == null) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.dataIsNull, CoreErrorCode.getErrorMessage(CoreErrorCode.dataIsNull));
            }
            return;
        }
        // Focus moves to the exit button once content exists and before the media branch, so both
        // video and image ads open with exit focused.
        tvExit.requestFocus();
        // Video content only makes the container visible and hides the image before returning; no
        // image is loaded on this path.
        if (content.isHasVideo()) {
            lyVideo.setVisibility(View.VISIBLE);
            ivAd.setVisibility(View.GONE);
            return;
        }
        // Only the first image URL is used. A null or empty list gives null, which the next check
        // reports as loadImageFail, the same as an empty first URL.
        String imgUrl = content.getImgList() != null && !content.getImgList().isEmpty() ? content.getImgList().get(0) : null;
        if (TextUtils.isEmpty(imgUrl)) {
            if (nativeViewCallback != null) {
                nativeViewCallback.onAdRenderFail(CoreErrorCode.loadImageFail, CoreErrorCode.getErrorMessage(CoreErrorCode.loadImageFail));
            }
            return;
        }
        lyVideo.setVisibility(View.GONE);
        ivAd.setVisibility(View.VISIBLE);
        // Glide is bound to the application context, so the request is not tied to a page
        // lifecycle; the default drawable shows while loading and on error.
        Glide.with(ModuleManager.getAppContext()).load(imgUrl)
                .placeholder(R.drawable.ad_adimage_default).error(R.drawable.ad_adimage_default).into(ivAd);
    }
}
