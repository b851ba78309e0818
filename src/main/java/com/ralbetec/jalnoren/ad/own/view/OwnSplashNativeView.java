/*
 * Maps the own splash layout onto the BaseNativeView slots. Only the logo, title, description and
 * three poster images are provided. The dislike, call-to-action, icon and video slots return null,
 * so code using this view must cope with those being absent. Lookups run by id in the inherited
 * rootView on each call.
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

public class OwnSplashNativeView extends BaseNativeView {

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.own_ad_logo);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_desc);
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
    public ImageView getIconView() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_own_native_splash;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // The three posters are added in order poster1, poster2, poster3. Any id missing from the
        // layout leaves a null entry at its position.
        ImageView img_poster1 = rootView.findViewById(R.id.img_poster1);
        ImageView img_poster2 = rootView.findViewById(R.id.img_poster2);
        ImageView img_poster3 = rootView.findViewById(R.id.img_poster3);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(img_poster1);
        imageViewList.add(img_poster2);
        imageViewList.add(img_poster3);
        return imageViewList;
    }


}
