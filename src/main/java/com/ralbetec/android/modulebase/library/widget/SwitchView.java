/*
 * A custom View that draws an on/off switch. It draws a pill-shaped track, green when on and grey
 * when off, a yellow ring while focused, and a white knob at the right or left end. The state
 * lives only in opened: toggleSwitch changes it and redraws. A click either flips it directly or
 * asks the OnStateChangedListener, which must call toggleSwitch itself to change the state.
 */
package com.ralbetec.android.modulebase.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An on/off switch drawn as a rounded track with a knob. A click asks the listener to turn it on or off (the
 * listener then calls toggleSwitch); without a listener the click flips it at once.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = Color.parseColor("#FF4CD964");
    private static final int COLOR_OFF = Color.parseColor("#FFBBBBBB");
    private static final int COLOR_FOCUS = Color.parseColor("#FFFFC107");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Only toggleSwitch changes this, and it calls invalidate only on a real change, so setting
     * the same state twice draws nothing.
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Focusable so key navigation can reach the switch; onDraw then adds the focus ring.
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        toggleSwitch(opened);
    }

    /** Shows the switch on or off. */
    public void toggleSwitch(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the click changes nothing by itself: the listener is asked for the
        // opposite state and may leave it as it is.
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 30 dp, which resolveSize keeps unless the parent forces or
        // caps it; at density 2 that is 104 by 60 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track full semicircles.
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (isFocused()) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the path, so an inset of half the stroke width keeps it
            // inside the view. At a height of 60 the stroke is 6 and the inset is 3.
            paint.setStrokeWidth(h / 10f);
            paint.setColor(COLOR_FOCUS);
            rect.inset(h / 20f, h / 20f);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Back to fill so the knob below is drawn solid and not as a ring.
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the active end, at 0.8 of the track radius. At
        // 104 by 60 the centre is at x 74 when on and 30 when off, with radius 24.
        canvas.drawCircle(opened ? w - radius : radius, radius, radius * 0.8f, paint);
    }
}
