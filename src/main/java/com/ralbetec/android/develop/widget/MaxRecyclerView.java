/*
 * Lets the list grow to its full content height by ignoring the parent's height limit, while width
 * is measured as usual.
 */
package com.ralbetec.android.develop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 高度不受限制的RecyclerView，测量时展开全部内容
 */
public class MaxRecyclerView extends RecyclerView {

  public MaxRecyclerView(Context context) {
    super(context);
  }

  public MaxRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to fit
    // in the remaining thirty bits.
    heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthSpec, heightSpec);
  }
}
