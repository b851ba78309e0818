/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an SVGA animation and a random tip from
 * the base_head_view_tip string array. The animation is loaded by name, set on the view and
 * paused. While the user drags, onMoving scrubs it by the pull percentage and starts it playing
 * once the pull passes 100%. onStartAnimator starts it when the refresh begins, onFinish asks for
 * 500 ms before the header closes, and returning to None picks a tip that differs from the one on
 * screen. currentTip holds the chosen text between these callbacks.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.base.R;

import app.log2.Logger;

import java.util.Random;

public class ImmRefreshHeadView extends SimpleComponent implements RefreshHeader {

    private String currentTip = "";

    /**
     * Must be non-empty, because Random.nextInt(0) throws IllegalArgumentException.
     */
    public String[] tipTexts;

    private MagicImageView arrowView;
    private TextView hintTextView;
    private SVGADrawable loadingDrawable;
    private RelativeLayout rootLayout;

    public ImmRefreshHeadView(Context context){
        this(context,null);
    }

    public ImmRefreshHeadView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public ImmRefreshHeadView(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        initView();
    }


    private void initView(){
        View.inflate(getContext(), R.layout.common_view_refresh_header_imm,this);
        arrowView = findViewById(R.id.common_pull_to_refresh_header_arrow);
        hintTextView = findViewById(R.id.common_pull_to_refresh_header_hint_textview);
        tipTexts = getResources().getStringArray(R.array.base_head_view_tip);
        rootLayout = findViewById(R.id.rl_root);
        //初始化默认随机文案
        currentTip = tipTexts[new Random().nextInt(tipTexts.length)];
        arrowView.setClearsAfterStop(false);
        arrowView.setClearsAfterDetached(false);
        arrowView.loadOriginSvgaMethod("common_header_loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // Once parsing succeeds, the drawable is shown but paused, so the pull can drive
                // its progress.
                loadingDrawable = new SVGADrawable(videoItem);
                arrowView.setImageDrawable(loadingDrawable);
                arrowView.pauseAnimation();
            }
        }, null);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                // If the random pick matches the text on screen, the next tip is used, wrapping at
                // the end. With 3 tips, showing index 2 and drawing 2 gives index 0. With only one
                // tip, the same text repeats.
                int index = new Random().nextInt(tipTexts.length);
                //刷新保证一次和上次不一样的文案
                if (tipTexts[index].equals(hintTextView.getText().toString())) {
                    currentTip = tipTexts[(index + 1) % tipTexts.length];
                } else {
                    currentTip = tipTexts[index];
                }
                hintTextView.setText(currentTip);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Tells the layout to wait 500 ms after the refresh finishes before closing the header.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int dragHeight, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int dragHeight, int maxDragHeight) {
        // At the start of the refresh the animation plays and the tip chosen earlier is shown.
        arrowView.startAnimation();
        //就绪的时候给一个固定的文案，不再随机
        hintTextView.setText(currentTip);
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int dragHeight, int maxDragHeight) {
        // The first tip is picked at random, with no check against an earlier one.
        String randomTip = tipTexts[new Random().nextInt(tipTexts.length)];
        currentTip = randomTip;
        hintTextView.setText(currentTip);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int dragHeight, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, dragHeight, maxDragHeight);
        if (isDragging) {
            // A percent above 1 means the pull went past the header's drag height, so the
            // animation starts playing instead of following the pull.
            if (percent > 1) {
                //动画没有开始的时候再开启，防止重复开启
                if (!arrowView.isAnimating()) {
                    arrowView.startAnimation();
                }
            } else {
                //percent = 拉出来的距离/可拉的最大距离
                arrowView.stepToPercentage(percent,false);
            }
        }else {
            // After release, the animation stops only when the header is fully back, at exactly 0
            // percent.
            if (percent == 0) {
                arrowView.stopAnimation(false);
            }
        }

        Logger.logInfo("onMoving", percent);
    }

}
