/*
 * Maps the banner native layout onto the element slots that BaseNativeView asks for. Each getter
 * looks up a child of rootView by id, so these getters depend on rootView holding the inflated
 * ad_core_native_banner layout.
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

public class BannerNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_banner;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_des);
    }

    @Override
    public View getCreativeView() {
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.iv_dislike);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        List<ImageView> list = new ArrayList<>();
        // The icon view is listed here as a second image and is also returned by getIconView, so
        // the same ImageView fills both roles.
        list.add((ImageView) rootView.findViewById(R.id.iv_image));
        list.add((ImageView) rootView.findViewById(R.id.iv_icon));
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // Video content goes into the view with the id iv_native_video, which must be a ViewGroup
        // in this layout.
        return rootView.findViewById(R.id.iv_native_video);
    }


}
