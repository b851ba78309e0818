/*
 * Maps the splash native layout onto BaseNativeView's slots. Each getter finds a child of rootView
 * by id. The creative, dislike and icon slots return null. The action text is the only click view,
 * the poster is the only image, and video goes into fl_ad_container. The compliance getters expose
 * the same app-info views as the interstitial layout.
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

public class SplashNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_splash;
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
        return rootView.findViewById(R.id.tv_desc);
    }

    /**
     * With no creative button in this layout, taps are handled through tv_action in
     * getClickViewList.
     */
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
    public List<View> getClickViewList() {
        List<View> list = new ArrayList<>();
        list.add(rootView.findViewById(R.id.tv_action));
        return list;
    }

    @Override
    public List<ImageView> getImageViewList() {
        ImageView iv_image = rootView.findViewById(R.id.img_poster1);
        List<ImageView> list = new ArrayList<>();
        list.add(iv_image);
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        // The video slot reuses fl_ad_container rather than a separate video view.
        return rootView.findViewById(R.id.fl_ad_container);
    }

    @Override
    public TextView getComplianceAppCompNameView() {
        return rootView.findViewById(R.id.tv_developer);
    }

    @Override
    public View getComplianceAppDetailView() {
        return rootView.findViewById(R.id.tv_app_function);
    }

    @Override
    public TextView getComplianceAppNameView() {
        return rootView.findViewById(R.id.tv_app_name);
    }

    @Override
    public View getComplianceAppPermissionView() {
        return rootView.findViewById(R.id.tv_permission);
    }

    @Override
    public View getComplianceAppPrivacyView() {
        return rootView.findViewById(R.id.tv_privacy);
    }

    @Override
    public TextView getComplianceAppVersionView() {
        return rootView.findViewById(R.id.tv_app_version);
    }

    @Override
    public ViewGroup getComplianceContainer() {
        return rootView.findViewById(R.id.ll_compliance_ctn);
    }
}
