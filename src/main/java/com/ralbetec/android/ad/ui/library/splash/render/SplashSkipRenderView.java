/*
 * Builds the splash skip button with a countdown, placed in the top-end corner of the host view.
 * getSkipViewLayout inflates a portrait or landscape layout and caches three child views, which
 * handleCountdown later makes visible and updates each tick. Before getSkipViewLayout runs, those
 * fields are null and handleCountdown does nothing. After a second inflation, they point only at
 * the latest view. getLayoutParams builds params to match the root's layout type.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;

import app.log2.Logger;

/**
 * 开屏跳过按钮渲染
 */
public class SplashSkipRenderView implements IBaseSkipView {
    private LinearLayout adSkipLayout;
    private TextView tvAdSkipSecond;
    private TextView tvAdSkipDesc;
    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup rootView) {

        // A positive status-bar height pushes the button below it. With a 3x density and an 80 px
        // status bar, the top margin is 54 + 80 = 134 px and the right margin is 51 px. Otherwise
        // only a right margin of 18 dp and a top margin of 17 dp are set.
        int statusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight(rootView.getContext());
        ViewGroup.MarginLayoutParams params = null;
        // Only RelativeLayout, FrameLayout and LinearLayout roots are handled; any other ViewGroup
        // gets null.
        if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params1.addRule(RelativeLayout.ALIGN_PARENT_END);


            if (statusBarHeight > 0) {
                params1.setMargins(DensityUtils.dp2px(20),DensityUtils.dp2px(18)+statusBarHeight,DensityUtils.dp2px(17),DensityUtils.dp2px(20));
            } else {
                params1.rightMargin = DensityUtils.dp2px(18);
                params1.topMargin = DensityUtils.dp2px(17);
            }
            params = params1;

        } else if (rootView instanceof FrameLayout) {
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.END | Gravity.TOP;

            if (statusBarHeight > 0) {
                params1.setMargins(DensityUtils.dp2px(20),DensityUtils.dp2px(18)+statusBarHeight,DensityUtils.dp2px(17),DensityUtils.dp2px(20));
            } else {
                params1.rightMargin = DensityUtils.dp2px(18);
                params1.topMargin = DensityUtils.dp2px(17);
            }
            params = params1;
        } else if (rootView instanceof LinearLayout) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.END | Gravity.TOP;

            if (statusBarHeight > 0) {
                params1.setMargins(DensityUtils.dp2px(20),DensityUtils.dp2px(18)+statusBarHeight,DensityUtils.dp2px(17),DensityUtils.dp2px(20));
            } else {
                params1.rightMargin = DensityUtils.dp2px(18);
                params1.topMargin = DensityUtils.dp2px(17);
            }
            params = params1;
        }

        return params;
    }

    @Override
    public View getSkipViewLayout(Context context) {
        View skipView;
        // Orientation comes from the application context, while inflation uses the context passed
        // in.
        Configuration configuration = ModuleManager.getAppContext().getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Inflated with a null parent, so the layout root's own layout attributes are dropped
            // and placement comes from getLayoutParams.
            skipView = View.inflate(context, R.layout.ad_view_skip_landscape, null);
        } else {
            skipView = View.inflate(context, R.layout.ad_view_skip, null);
        }
        adSkipLayout = skipView.findViewById(R.id.ad_skip_ll);
        tvAdSkipSecond = skipView.findViewById(R.id.ad_skip_tv_second);
        tvAdSkipDesc = skipView.findViewById(R.id.ad_skip_tv_skip);

        return skipView;
    }

    @Override
    public void handleCountdown(int second) {
        // Visibility is changed only when it is not already VISIBLE, so repeated ticks skip
        // redundant calls.
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            adSkipLayout.setVisibility(View.VISIBLE);
        }

        if (tvAdSkipDesc != null && tvAdSkipDesc.getVisibility() != View.VISIBLE) {
            tvAdSkipDesc.setVisibility(View.VISIBLE);
        }

        if (tvAdSkipSecond != null) {
            if (BbAdShowManager.getInstance().isShowLog())
                Logger.logTrace("JalnoRenAd_BbAd_View", "开屏倒计时：" + second);
            // The value is written as given, with no bounds check; zero or a negative value is
            // shown literally.
            tvAdSkipSecond.setText(String.valueOf(second));
        }
    }
}
