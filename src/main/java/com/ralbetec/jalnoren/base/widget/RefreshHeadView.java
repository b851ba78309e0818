/*
 * A pull-to-refresh header for SmartRefreshLayout that plays an SVGA loading animation above a
 * random tip line. The animation loads asynchronously and is paused as soon as it arrives.
 * onMoving then scrubs it in step with the drag, plays it freely once the pull passes the trigger
 * height, and stops it when the header is back at zero. A tip is drawn at random on initialization
 * and again each time the layout returns to the idle None state, avoiding an immediate repeat.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log2.Logger;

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

import java.util.Random;

public class RefreshHeadView extends SimpleComponent implements RefreshHeader {

  private RelativeLayout rootLayout;// 根布局
  private MagicImageView arrowView;// 刷新动画
  private TextView hintView;// 刷新文字
  public String[] tips;
  private SVGADrawable loadingDrawable;
  private String currentTip = "";

  public RefreshHeadView(Context context) {
    this(context, null);
  }

  public RefreshHeadView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.common_view_refresh_header, this);
    arrowView = findViewById(R.id.common_pull_to_refresh_header_arrow);
    hintView = findViewById(R.id.common_pull_to_refresh_header_hint_textview);
    // The array must not be empty, because Random.nextInt(0) throws here and in every later tip
    // pick.
    tips = getResources().getStringArray(R.array.base_head_view_tip);// 刷新文字内容数组
    rootLayout = findViewById(R.id.rl_root);
    currentTip =
        tips[
            new Random().nextInt(tips.length)];// 第一次的刷新文字随机抽取，之后展示根据这个规则先随机抽，如果与上次一致取下一个
    // 设置刷新动画
    arrowView.setClearsAfterStop(false); // 设置停止动画的时候不清空SVGADrawable
    arrowView.setClearsAfterDetached(false); // 设置停留到后台的时候不清空SVGADrawable
    // Parsing finishes asynchronously; until onComplete runs, or if it ends in onError, the view
    // has no SVGA drawable.
    arrowView.loadOriginSvgaMethod(
        "common_header_loading.svga",
        new SVGAParser.ParseCompletion() {
          @Override
          public void onComplete(SVGAVideoEntity videoItem) {
            loadingDrawable = new SVGADrawable(videoItem);
            arrowView.setImageDrawable(loadingDrawable); // 设置动画
            arrowView.pauseAnimation(); // 等待进度监听，正常不要暂停，这里因为是header用于刷新所以先停住，进度监听获取到进度再动
          }

          @Override
          public void onError() {}
        },
        null);
  }

  // 刷新状态变化
  @Override
  public void onStateChanged(
      @NonNull RefreshLayout refreshLayout,
      @NonNull RefreshState oldState,
      @NonNull RefreshState newState) {
    switch (newState) {
      case None:
        // The comparison uses the text on screen. For example, with three tips, if rand is 2 and
        // tip 2 is showing, (2 + 1) % 3 picks tip 0. With only one tip, the same tip is shown
        // again.
        int rand = new Random().nextInt(tips.length);
        if (tips[rand].equals(hintView.getText().toString())) {
          // 和上次随机抽取的一致重新抽取，直接拿下一个
          currentTip = tips[(rand + 1) % tips.length];
        } else {
          // 不一致，拿本次抽取的
          currentTip = tips[rand];
        }
        hintView.setText(currentTip);
        break;
    }
  }

  @Override
  public boolean isSupportHorizontalDrag() {
    // Tells the layout that this header does not react to horizontal drag.
    return false;
  }

  @Override
  public void onStartAnimator(
      @NonNull RefreshLayout layout, int headHeight, int extendHeight) {
    // SVGA动画，开始下拉的时候就加载
    arrowView.startAnimation();
    hintView.setText(currentTip);
  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    // The layout waits this many milliseconds after refreshing ends before collapsing the header,
    // whether or not the refresh succeeded.
    return 500;
  }

  // 初始化时随机抽取刷新文字
  @Override
  public void onInitialized(RefreshKernel kernel, int headHeight, int extendHeight) {
    String tipN = tips[new Random().nextInt(tips.length)];
    currentTip = tipN;
    hintView.setText(tipN);
  }

  // 开始释放
  @Override
  public void onReleased(RefreshLayout layout, int headHeight, int extendHeight) {
  }

  // 下拉百分比动画
  @Override
  public void onMoving(
      boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    // percent is the drag offset relative to the header height, so 0.5 shows the frame halfway
    // through the animation. Anything above 1 means the pull has passed the trigger point and
    // switches to continuous playback.
    if (isDragging) {
      if (percent > 1f) {
        if (!arrowView.isAnimating()) { // 当前未播放则播放
          arrowView.startAnimation();
        }
      } else {
        arrowView.stepToPercentage(percent, false); // 根据进度播放
      }
    } else {
      // After release the header springs back, and once it is fully closed the animation is
      // stopped, ready for the next pull.
      if (percent == 0f) { // 下拉样式重置
        arrowView.stopAnimation(false);
      }
    }
    Logger.logInfo("onMoving", percent);
  }
}
