/*
 * Builds the countdown and skip badge for a video-patch ad and places it at the bottom end of the
 * ad container. A caller can set skipViewContainer first; getSkipViewLayout then inflates the
 * badge, caches its views and adds it to that container. handleCountdown reveals the badge and
 * updates the seconds, and removeAllViews clears the container and forgets it. Layout params are
 * made only when no container is set, so the inflated view can instead be added straight to the ad
 * container.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.jalnoren.ad.core.IBaseVideoPathSkipView;

import java.util.ArrayList;
import java.util.List;

public class VideoPatchSkipRenderView implements IBaseVideoPathSkipView {
    /**
     * These views are replaced each time getSkipViewLayout inflates a new badge.
     */
    private LinearLayout adSkipLayout;
    private ViewGroup skipViewContainer;
    private TextView tvAdSkipDesc;
    private TextView tvAdSkipSecond;

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup adContainer) {
        // The result is null when a container is already set, when adContainer is null, or when
        // the container is not a RelativeLayout, FrameLayout or LinearLayout.
        ViewGroup.MarginLayoutParams params = null;
        if (skipViewContainer == null && adContainer != null) {
            // A height above zero shows the screen has a cut-out status bar, and it is then added
            // to the top margin.
            int top=PhoneUtil.getSpecialShapeScreenStatusBarHeight(adContainer.getContext());
            if (adContainer instanceof RelativeLayout) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_END);

                // With a 24 px status bar, the margins are 20dp on the left, 24 px plus 20dp on
                // the top, 10dp on the right and 28dp on the bottom; otherwise only the right and
                // bottom margins are set.
                if(top>0){
                    ((RelativeLayout.LayoutParams) params).setMargins(DensityUtils.dp2px(20), top+DensityUtils.dp2px(20), DensityUtils.dp2px(10), DensityUtils.dp2px(28));
                }else{
                    ((RelativeLayout.LayoutParams) params).rightMargin = DensityUtils.dp2px(10);
                    ((RelativeLayout.LayoutParams) params).bottomMargin = DensityUtils.dp2px(28);
                }
            } else if (adContainer instanceof FrameLayout) {
                // FrameLayout and LinearLayout use gravity for the bottom-end placement, where
                // RelativeLayout uses alignment rules.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((FrameLayout.LayoutParams) params).gravity = Gravity.END|Gravity.BOTTOM;
                if(top>0){
                    ((FrameLayout.LayoutParams) params).setMargins(DensityUtils.dp2px(20), top+DensityUtils.dp2px(20), DensityUtils.dp2px(10), DensityUtils.dp2px(28));
                }else{
                    ((FrameLayout.LayoutParams) params).rightMargin = DensityUtils.dp2px(10);
                    ((FrameLayout.LayoutParams) params).bottomMargin = DensityUtils.dp2px(28);
                }
            } else if (adContainer instanceof LinearLayout) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) params).gravity = Gravity.END|Gravity.BOTTOM;
                if(top>0){
                    ((LinearLayout.LayoutParams) params).setMargins(DensityUtils.dp2px(20), top+DensityUtils.dp2px(20), DensityUtils.dp2px(10), DensityUtils.dp2px(28));
                }else{
                    ((LinearLayout.LayoutParams) params).rightMargin = DensityUtils.dp2px(10);
                    ((LinearLayout.LayoutParams) params).bottomMargin = DensityUtils.dp2px(28);
                }
            }
        }
        return params;
    }

    @Override
    public List<View> getSkipView() {
        List<View> list = new ArrayList<>();
        // Only the skip label is returned as the skip target, not the whole badge.
        list.add(tvAdSkipDesc);
        return list;
    }

    @Override
    public View getSkipViewLayout(Context context) {
        // Each call inflates a new badge, so the cached views always point at the newest one.
        View skipViewLayout = View.inflate(context, R.layout.ad_view_video_patch_skip, null);
        adSkipLayout = skipViewLayout.findViewById(R.id.ad_video_patch_skip_ll);
        tvAdSkipSecond = skipViewLayout.findViewById(R.id.ad_video_patch_skip_tv_second);
        tvAdSkipDesc = skipViewLayout.findViewById(R.id.ad_video_patch_skip_tv_skip);
        // The badge is attached only if setSkipViewContainer was called first; otherwise the
        // caller must add the returned view.
        if (skipViewContainer != null) {
            skipViewContainer.addView(skipViewLayout);
        }
        return skipViewLayout;
    }

    @Override
    public void handleCountdown(int timeRemaining) {
        // The first countdown tick reveals the badge and container, so both may start hidden.
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            adSkipLayout.setVisibility(View.VISIBLE);
        }
        if (skipViewContainer != null) {
            skipViewContainer.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipSecond != null) {
            // A value of 5 shows "5s"; the number is shown as given, including zero or negative
            // values.
            tvAdSkipSecond.setText(String.valueOf(timeRemaining) + "s");
        }
    }

    public void removeAllViews() {
        if (skipViewContainer != null) {
            // Nulling the container afterwards lets getLayoutParams build params again on the next
            // use.
            skipViewContainer.removeAllViews();
            skipViewContainer = null;
        }
    }

    public void setSkipViewContainer(ViewGroup skipViewContainer) {
        // Call this before getSkipViewLayout so that the inflated badge is added to this
        // container.
        this.skipViewContainer = skipViewContainer;
    }
}
