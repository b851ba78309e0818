/*
 * Maps the interstitial native layout onto BaseNativeView's slots, including the app compliance
 * fields: developer, app name, version, function, permission and privacy. Each getter finds a
 * child of rootView by id. The dislike and icon slots return null because this layout provides
 * neither.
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

public class InterstitialNativeView extends BaseNativeView {

    @Override
    public int getLayoutRes() {
        return R.layout.ad_core_native_interstitial;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_ad_logo);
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
    public View getCreativeView() {
        return rootView.findViewById(R.id.ad_core_action);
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
        // The whole content view is the single click target.
        list.add(rootView.findViewById(R.id.content));
        return list;
    }

    @Override
    public List<View> getCloseViewList() {
        List<View> list = new ArrayList<>();
        // A separate close button is used because this layout has no dislike view.
        list.add(rootView.findViewById(R.id.ad_core_action_close));
        return list;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // Only one image slot exists, so a multi-image ad can fill only the first.
        ImageView iv_image = rootView.findViewById(R.id.iv_image);
        List<ImageView> list = new ArrayList<>();
        list.add(iv_image);
        return list;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return rootView.findViewById(R.id.iv_native_video);
    }

    /**
     * The compliance getters below point at text and views inside ll_compliance_ctn. That
     * container is returned by getComplianceContainer.
     */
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
