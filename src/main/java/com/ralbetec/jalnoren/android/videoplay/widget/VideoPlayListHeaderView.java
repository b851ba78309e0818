/*
 * Shows an SVGA animation as the pull-to-refresh header of a SmartRefreshLayout. The animation
 * file is parsed asynchronously when the view is built, and the parse callback stores the
 * drawable, shows its first frame and pauses. onStartAnimator, called when a refresh starts, puts
 * that drawable back and plays it. onFinish stops it and asks the layout to wait 500 ms before
 * closing. The header moves with the content in Translate style and leaves colors, drags and state
 * changes unhandled.
 */
package com.ralbetec.jalnoren.android.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.android.videoplay.R;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class VideoPlayListHeaderView extends FrameLayout implements RefreshHeader {


    /**
     * Null until the asynchronous parse completes; onStartAnimator sets whatever value it holds at
     * that moment.
     */
    private SVGADrawable svgaDrawable;
    private MagicImageView svgaView;

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public VideoPlayListHeaderView(Context context) {
        this(context, null);
    }

    public VideoPlayListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayListHeaderView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout attributes are not applied, and
        // addView gives it FrameLayout's default parameters.
        View root = View.inflate(getContext(), R.layout.video_view_refresh_header, null);
        svgaView = root.findViewById(R.id.common_pull_to_refresh_header_arrow);
        svgaView.loadOriginSvgaMethod("common_header_loading.svga",
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        svgaDrawable  = new SVGADrawable(videoItem);
                        svgaView.setImageDrawable(svgaDrawable);
                        // Jumping to frame 0 and then pausing leaves a still first frame on screen
                        // until a refresh starts.
                        svgaView.stepToFrame(0, true);
                        svgaView.pauseAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
        this.addView(root);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }


    @Override
    public void onInitialized(@NonNull RefreshKernel transitionManager, int headerHeight,
            int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height,
            int maxDragHeight) {
        svgaView.setImageDrawable(svgaDrawable);
        svgaView.startAnimation();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight,
            int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        svgaView.stopAnimation(false);
        // Returned as the delay, in milliseconds, that the refresh layout waits before closing the
        // header.
        return 500;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
