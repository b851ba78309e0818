/*
 * Draws outlined text by painting a second AutoTextView beneath this one, which is never added to
 * a parent. The inner view draws the same text with a fill-and-stroke paint in the stroke color,
 * then this view draws its normal text on top, so only the outer part of the stroke shows. Layout
 * params, measure specs and layout bounds are passed on to the inner view, and text is copied into
 * it while measuring, so both lay out the same glyphs.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

import scale.ScaleUtil;

import layout.LayoutDirectionUtil;

public class AutoStrokeTextView extends AutoTextView {
  /**
   * Built from the same attributes and style as this view and drawn only from onDraw.
   */
  private final AutoTextView strokeTextView;
  /**
   * In pixels. The XML value is multiplied by ScaleUtil.getScale(), so stroke_width 2 at scale 1.5
   * gives 3. It defaults to 0.
   */
  private float strokeWidth;

  public AutoStrokeTextView(Context context) {
    this(context, null);
  }

  public AutoStrokeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoStrokeTextView);
    strokeWidth = ta.getFloat(R.styleable.AutoStrokeTextView_stroke_width, 0) * ScaleUtil.getScale();
    int strokeColor = ta.getColor(R.styleable.AutoStrokeTextView_stroke_color, Color.WHITE);
    ta.recycle();

    strokeTextView = new AutoTextView(context, attrs, defStyle);
    strokeTextView.setTextColor(strokeColor);
    strokeTextView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
    strokeTextView.setGravity(getGravity());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // 描边
    TextPaint paint = strokeTextView.getPaint();
    // The stroke is centered on the glyph outline, so half of its width reaches outward past the
    // fill.
    paint.setStrokeWidth(strokeWidth);
    paint.setFakeBoldText(getPaint().isFakeBoldText());
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    // Copied again on every draw, so gravity changes made after construction reach the outline
    // too.
    strokeTextView.setGravity(getGravity());
    // Drawn before super.onDraw so that the normal text covers the inner half of the stroke.
    strokeTextView.draw(canvas);

    // 正常的绘制文字
    super.onDraw(canvas);

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Given the same bounds, so the inner view wraps and aligns its text in the same width and
    // height.
    strokeTextView.layout(left, top, right, bottom);
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    CharSequence strokeText = strokeTextView.getText();
    CharSequence thisText = getText();
    // Picks up text that was set with plain setText. postInvalidate asks for a redraw so the
    // outline shows the new text.
    if (strokeText == null || !TextUtils.equals(strokeText, thisText)) {
      strokeTextView.setText(thisText);
      postInvalidate();
    }

    // Measured with identical specs so both views work out the same line breaks.
    strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    strokeTextView.setLayoutParams(params);
    super.setLayoutParams(params);
  }

  public void setStrokeColor(int strokeColor) {
    strokeTextView.setTextColor(strokeColor);
  }

  public void setStrokeWidth(float strokeWidth) {
    // Used in pixels as passed, without the scale the constructor applies to the XML value. It
    // takes effect on the next onDraw.
    this.strokeWidth = strokeWidth;
  }

  public void setStrokeText(int redId) {
    // Setting both at once keeps the outline in step without waiting for onMeasure to copy the
    // text.
    setText(redId);
    strokeTextView.setText(redId);
  }

  public void setStrokeText(CharSequence charSequence) {
    setText(charSequence);
    strokeTextView.setText(charSequence);
  }

  public void setStrokeText(String text) {
    setText(text);
    strokeTextView.setText(text);
  }

  /**
   * 同时设置描边与文字的字号
   */
  public void setTextUnitSize(int textUnitSize) {
    // Needed because onMeasure copies only the text, so a size changed on this view alone would
    // leave the outline at the old size.
    LayoutDirectionUtil.setTextUnitSize(strokeTextView, textUnitSize);
    LayoutDirectionUtil.setTextUnitSize(this, textUnitSize);
  }
}
