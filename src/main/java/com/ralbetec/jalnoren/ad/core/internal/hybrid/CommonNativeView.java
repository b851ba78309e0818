/*
 * Maps the general native layout onto BaseNativeView's slots: logo, title, description, creative
 * button, dislike, icon, up to three images, video and content area. Each getter finds a child of
 * rootView by id. showNative adds one step after the base rendering: for video ads it hides the
 * image block.
 */
package com.ralbetec.jalnoren.ad.core.internal.hybrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.ArrayList;
import java.util.List;

public class CommonNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_base;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_native_ad_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public View getCreativeView() {
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public List<View> getClickViewList() {
        // Both the first image and the whole content area take clicks, so the first image is
        // reachable through two click views.
        View iv_native_image1 = rootView.findViewById(R.id.iv_native_image1);
        View contentArea = rootView.findViewById(R.id.native_ad_content_image_area);
        List<View> list = new ArrayList<>();
        list.add(iv_native_image1);
        list.add(contentArea);
        return list;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        // The only close view is the dislike image, the same view that getDislikeView returns.
        list.add(rootView.findViewById(R.id.img_native_dislike));
        return list;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // The list always holds three slots in this order. Any that the layout lacks come back as
        // null from findViewById.
        ImageView iv_native_image = rootView.findViewById(R.id.iv_native_image1);
        ImageView iv_native_image2 = rootView.findViewById(R.id.iv_native_image2);
        ImageView iv_native_image3 = rootView.findViewById(R.id.iv_native_image3);
        List<ImageView> list = new ArrayList<>();
        list.add(iv_native_image);
        list.add(iv_native_image2);
        list.add(iv_native_image3);
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return rootView.findViewById(R.id.iv_native_video);
    }

    @Override
    public ViewGroup getContentArea() {
        return rootView.findViewById(R.id.native_ad_content_image_area);
    }

    @Override
    public void showNative(AdParam.Native nativeParam, AdNativeBean adInfo, ViewGroup adLayout, IBaseNativeViewListener listener) {
        // The base rendering runs first, so hiding ly_image afterwards overrides any visibility
        // that super set.
        super.showNative(nativeParam, adInfo, adLayout, listener);
        // Without ad info or content the layout stays exactly as super.showNative left it.
        if (adInfo != null && adInfo.getContent() != null) {
            boolean hasVideo = adInfo.getContent().isHasVideo();
            if (hasVideo)  {
                View long_img_content = rootView.findViewById(R.id.ly_image);
                long_img_content.setVisibility(View.GONE);
            }
        }

    }
    
}
