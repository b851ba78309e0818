/*
 * Maps the common own native layout onto the BaseNativeView slots: logo, title, description,
 * dislike, call-to-action button, icon and a single main image. Each getter finds its view by id
 * in the inherited rootView on every call. The layout has no video container, so getVideoLayout
 * returns null.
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

public class OwnCommonNativeView extends BaseNativeView {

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
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
    }

    @Override
    public View getCreativeView() {
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_own_native_base;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Wraps the single main image in a new list. If the id is missing from the layout, the
        // list holds one null entry rather than being empty.
        ImageView imageView = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(imageView);
        return imageViewList;
    }
}
