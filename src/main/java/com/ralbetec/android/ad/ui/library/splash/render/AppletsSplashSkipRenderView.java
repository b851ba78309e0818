/*
 * Supplies the countdown skip button for splash ads. getSkipViewLayout inflates an
 * orientation-specific layout and keeps references to its views. getLayoutParams places the button
 * at the bottom-end of the parent, with margins that also allow for a notch status bar.
 * handleCountdown shows the views and writes the remaining seconds, but changes nothing until
 * getSkipViewLayout has filled the fields.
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

public class AppletsSplashSkipRenderView implements IBaseSkipView {
    /**
     * Set only by getSkipViewLayout; null before then, which handleCountdown checks for.
     */
    private LinearLayout adSkipLayout;
    private TextView tvAdSkipSecond, tvAdSkipDesc;

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup parentView) {
        // A positive value is treated as a notched screen and adds the status bar height to the
        // top margin.
        int topStatusHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight(parentView.getContext());

        // Stays null when the parent is not a RelativeLayout, FrameLayout or LinearLayout, and
        // null is then returned.
        ViewGroup.LayoutParams results = null;
        //设置跳过的位置 右下，放的父容器
        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            // With a notch all four margins are set, the top one being the status bar height plus
            // dp2px(18); without a notch only the right (18) and bottom (17) margins are set.
            if (topStatusHeight > 0) {
                //说明是刘海屏
                rlp.setMargins(DensityUtils.dp2px(20), topStatusHeight + DensityUtils.dp2px(18), DensityUtils.dp2px(17), DensityUtils.dp2px(20));
            } else {
                rlp.rightMargin = DensityUtils.dp2px(18);
                rlp.bottomMargin = DensityUtils.dp2px(17);
            }
            results = rlp;
        } else if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity replaces the RelativeLayout rules here, and the margins follow the same two
            // cases.
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            if (topStatusHeight > 0) {
                //说明是刘海屏
                layoutParams.setMargins(DensityUtils.dp2px(20), topStatusHeight + DensityUtils.dp2px(18), DensityUtils.dp2px(17), DensityUtils.dp2px(20));
            } else {
                layoutParams.rightMargin = DensityUtils.dp2px(18);
                layoutParams.bottomMargin = DensityUtils.dp2px(17);
            }

            results = layoutParams;
        } else if (parentView instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            if (topStatusHeight > 0) {
                //说明是刘海屏
                layoutParams.setMargins(DensityUtils.dp2px(20), topStatusHeight + DensityUtils.dp2px(18), DensityUtils.dp2px(17), DensityUtils.dp2px(20));
            } else {
                layoutParams.rightMargin = DensityUtils.dp2px(18);
                layoutParams.bottomMargin = DensityUtils.dp2px(17);
            }
            results = layoutParams;
        }
        return results;
    }

    @Override
    public View getSkipViewLayout(Context context) {
        int layoutId;
        int orientation = ModuleManager.getAppContext().getResources().getConfiguration().orientation;
        // Any orientation other than landscape uses the portrait skip layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            layoutId = R.layout.ad_view_skip_landscape;
        } else {
            layoutId = R.layout.ad_view_skip;
        }

        // Inflated without a parent, so the caller adds it and applies the params from
        // getLayoutParams.
        View adParentView = View.inflate(context, layoutId, null);
        adSkipLayout = adParentView.findViewById(R.id.ad_skip_ll);
        tvAdSkipSecond = adParentView.findViewById(R.id.ad_skip_tv_second);
        tvAdSkipDesc = adParentView.findViewById(R.id.ad_skip_tv_skip);

        // The background is set in code, replacing whatever the layout gave this view.
        adSkipLayout.setBackgroundResource(R.drawable.ad_skip_applets_shape);

        return adParentView;
    }

    @Override
    public void handleCountdown(int seconds) {
        // Visibility is only set when it differs, so repeated ticks leave it alone; views missing
        // from the layout are skipped.
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            adSkipLayout.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipDesc != null && tvAdSkipDesc.getVisibility() != View.VISIBLE) {
            tvAdSkipDesc.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipSecond != null) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logTrace("JalnoRenAd_BbAd_View", "开屏倒计时：" + seconds);
            }
            // The number is written as given, so zero or negative values are shown unchanged.
            tvAdSkipSecond.setText(String.valueOf(seconds));
        }
    }
}
