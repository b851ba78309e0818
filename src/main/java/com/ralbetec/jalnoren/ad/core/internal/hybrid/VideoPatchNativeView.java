/*
 * Maps the video-patch native layout onto BaseNativeView's slots. It fills only the logo, a single
 * image and the video container, each looked up in rootView by id.
 */
package com.ralbetec.jalnoren.ad.core.internal.hybrid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPatchNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_video_patch;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_ad_logo);
    }

    /**
     * Title, description, creative, dislike and icon all return null because this layout has none
     * of those elements.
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
    public View getCreativeView() {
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
    public List<ImageView> getImageViewList() {
        // The list holds one image, used as the only picture slot for this layout.
        ImageView iv_image = rootView.findViewById(R.id.iv_image);
        List<ImageView> list = new ArrayList<>();
        list.add(iv_image);
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return rootView.findViewById(R.id.iv_native_video);
    }
}
