/*
 * A pull-to-refresh header for SmartRefreshLayout: a centered vertical LinearLayout that shows an
 * optional text label above an image whose drawable plays as a looping frame animation. Both
 * constructors call init, which reads the text, color, size and drawable from styled attributes
 * (falling back to resource defaults) and then adds the child views. The refresh layout drives the
 * header through its RefreshHeader callbacks: onStartAnimator starts the animation and onFinish
 * stops it. The drag, move and state callbacks are left empty, so the header does not react to how
 * far it is pulled.
 */
package com.ralbetec.jalnoren.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.jalnoren.core.BaseApplication;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * @desc : 刷新头
 */
@SuppressLint("RestrictedApi")
public class CommonHeader extends LinearLayout implements RefreshHeader {

    /**
     * Taken from the headerTextColor attribute when present, otherwise from the common_header_txt
     * color resource.
     */
    @ColorInt
    private int textColor;
    /**
     * Size in pixels; when the attribute is absent the default is 15sp converted to pixels, so a
     * scaled density of 2.0 gives 30.
     */
    private int textSize;


    private String headerText;
    /**
     * Whatever drawable ends up in imageView must be an AnimationDrawable, because init casts it
     * right after recycling the attributes.
     */
    private Drawable progressDrawable;

    /**
     * Pixel size given to imageView when it is added; the defaults are 64dp wide and 36dp high.
     */
    private int progressWidth;
    private int progressHeight;

    protected ImageView imageView;
    protected TextView textView;


    /**
     * Taken from imageView at the end of init and shared by onStartAnimator and onFinish, so init
     * must finish before the layout calls either one.
     */
    private AnimationDrawable animationDrawable;

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        // The TypedArray is read for every attribute and then recycled; nothing may read it after
        // the recycle call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common_header);
        if (a.hasValue(R.styleable.common_header_common_headerTextColor)) {
            textColor = a.getColor(R.styleable.common_header_common_headerTextColor, getResources().getColor(R.color.common_header_txt));
        } else {
            textColor = getResources().getColor(R.color.common_header_txt);
        }

        progressWidth = a.getDimensionPixelSize(R.styleable.common_header_common_progressDrawable_width, DensityUtils.dp2px(BaseApplication.getContext(), 64.0F));
        progressHeight = a.getDimensionPixelSize(R.styleable.common_header_common_progressDrawable_height, DensityUtils.dp2px(BaseApplication.getContext(), 36.0F));


        textView.setTextColor(textColor);
        textSize = a.getDimensionPixelSize(R.styleable.common_header_common_headerTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // COMPLEX_UNIT_PX is used because textSize is already in pixels; passing it as sp would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (a.hasValue(R.styleable.common_header_common_headerText)) {
            headerText = a.getString(R.styleable.common_header_common_headerText);
            textView.setText(headerText);

        } else {
            textView.setText(R.string.replaceable_string_header_default_txt);
        }
        if (a.hasValue(R.styleable.common_header_common_progressDrawable)) {
            progressDrawable = a.getDrawable(R.styleable.common_header_common_progressDrawable);
            imageView.setImageDrawable(progressDrawable);
        } else {
            imageView.setImageResource(R.drawable.common_anim_header_bus);
        }

        a.recycle();

        // setOneShot(false) makes the frames loop until onFinish calls stop.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.setOneShot(false);

        // The label is added only when its text is not blank; a headerText made only of spaces
        // trims to empty, so only the image is shown. The 22 and 12 margins are raw pixels.
        if (!textView.getText().toString().trim().isEmpty()) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.topMargin = 22;
            lp.bottomMargin = 12;
            addView(textView, lp);
        }

        // Adding the text first puts it above the image in this vertical layout.
        addView(imageView, progressWidth, progressHeight);

        // Keeps the header at least 72dp tall even when the label is omitted.
        setMinimumHeight(DensityUtils.dp2px(BaseApplication.getContext(), 72.0F));


    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationDrawable.start();
    }


    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The returned 0 asks the refresh layout to close the header with no extra delay after the
        // animation stops.
        animationDrawable.stop();
        return 0;
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
