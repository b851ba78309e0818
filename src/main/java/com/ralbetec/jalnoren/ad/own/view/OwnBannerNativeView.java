/*
 * Maps the own banner layout's widgets onto the BaseNativeView slots. Each getter looks its view
 * up by id in the inherited rootView on every call, and findViewById yields null if the id is
 * absent. This variant supplies no image list and no video container.
 */
package com.ralbetec.jalnoren.ad.own.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.own.R;

import java.util.ArrayList;
import java.util.List;

public class OwnBannerNativeView extends BaseNativeView {
    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public TextView getTitleView() {
        return  rootView.findViewById(R.id.tv_title);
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
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_own_native_banner;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Returns a new empty list on each call, so the banner contributes no poster images.
        return new ArrayList<>();
    }

    @Override
    public ViewGroup getVideoLayout() {
        // Banner has no video area.
        return null;
    }
}
