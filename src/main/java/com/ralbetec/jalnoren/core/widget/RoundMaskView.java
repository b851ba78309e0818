/*
 * Draws a solid frame in borderColor with a transparent rounded-rectangle hole inset by
 * borderWidth, so content beneath the view shows through the hole. Attributes are read once at
 * construction. onMeasure builds a full-size fill bitmap and a rounded mask bitmap at the measured
 * size, and onDraw combines them in an offscreen layer with SRC_OUT. Without attributes the border
 * is white and the width and radius are 0.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralbetec.android.business1.compoent.classbase.R;

public class RoundMaskView extends View {

    /**
     * radius is the corner radius of the hole, in pixels.
     */
    private int radius, borderColor;
    private float borderWidth = 0f;
    private Paint paint;
    /**
     * SRC_OUT keeps the pixels being drawn only where the layer underneath is transparent.
     */
    private PorterDuffXfermode xfermode;
    /**
     * These stay null until the first measure and are replaced on every later measure; onDraw
     * draws nothing while either one is null.
     */
    private Bitmap fillBitmap, roundMaskBitmap;

    public RoundMaskView(Context context) {
        super(context);
        borderColor = Color.WHITE;
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        readAttributes(context, null);
    }

    public RoundMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderColor = Color.WHITE;
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        readAttributes(context, attrs);
    }

    public RoundMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderColor = Color.WHITE;
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.common_RoundMaskView);
            borderColor = ta.getColor(R.styleable.common_RoundMaskView_common_borderColor, borderColor);
            // getDimensionPixelOffset truncates to a whole number of pixels, even though
            // borderWidth is stored as a float.
            borderWidth = ta.getDimensionPixelOffset(R.styleable.common_RoundMaskView_common_borderWidth, (int) borderWidth);
            radius = ta.getDimensionPixelOffset(R.styleable.common_RoundMaskView_common_radius, radius);
            ta.recycle();
        }
    }

    /**
     * The new radius is not applied until the next onMeasure rebuilds the mask.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * The white fill serves only as an opaque shape; only its alpha matters under SRC_OUT.
     */
    static Bitmap createRoundRectBitmap(int width, int height, RectF rect, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return bitmap;
    }

    static Bitmap createColorBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (fillBitmap != null && roundMaskBitmap != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Drawing into a separate layer makes SRC_OUT combine the fill with the mask alone,
            // not with whatever is already on the canvas.
            int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(roundMaskBitmap, 0, 0, paint);
            paint.setXfermode(xfermode);
            // The fill survives only where the mask is transparent. For a 100x60 view with a
            // borderWidth of 4, that is outside the rounded rectangle (4,4)-(96,56), which leaves
            // a 4px band plus the corner areas.
            canvas.drawBitmap(fillBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Bitmap.createBitmap throws for a width or height of 0. The exception is caught, so the
        // fields keep their earlier bitmaps, or stay null before the first successful measure.
        try {
            fillBitmap = createColorBitmap(width, height, borderColor);
            roundMaskBitmap = createRoundRectBitmap(width, height, new RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth), radius);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
