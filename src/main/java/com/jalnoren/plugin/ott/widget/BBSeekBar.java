/*
 * A custom View that paints a horizontal progress bar: a rounded strip half the view's height,
 * filled in the progress color up to the thumb and white after it, with a full-height circular
 * thumb on top. setProgress stores the value and requests a redraw, while setMaxProgress takes
 * effect only on the next draw.
 */
package com.jalnoren.plugin.ott.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BBSeekBar extends View {

    private long maxProgress = 1000000;//最大进度
    private long progress = 0;//当前进度
    private Paint mPaintBG;
    private Paint mPaintThumb;
    private Paint mPaintProgress;
    private RectF mRect;

    public BBSeekBar(Context context) {
        super(context);
        init(context);
    }

    public BBSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    private void init(Context context) {
        mPaintBG = new Paint();
        mPaintBG.setColor(Color.WHITE);
        mPaintBG.setStyle(Paint.Style.FILL);
        mPaintThumb = new Paint();
        mPaintThumb.setColor(Color.argb(255, 77, 255, 255));
        mPaintThumb.setStyle(Paint.Style.FILL);
        mPaintProgress = new Paint();
        mPaintProgress.setColor(Color.argb(255, 38, 195, 195));
        mPaintProgress.setStyle(Paint.Style.FILL);
        mRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int widthStrip = height / 2;
        int marginStrip = (height - widthStrip) / 2;
        // The thumb's left edge travels over width minus height, so the circle stays inside the
        // view; for example width 400, height 40 and progress 500000 of 1000000 give 360 * 0.5 =
        // 180, with the thumb spanning 180 to 220.
        int progressEnd;
        // A zero maximum would divide by zero, so the thumb is pinned at the left.
        if (maxProgress == 0) {
            progressEnd = 0;
        } else {
            progressEnd = (int) ((width - height) * progress / maxProgress);
        }
        mRect.set(0, marginStrip, widthStrip, marginStrip + widthStrip);
        canvas.drawOval(mRect, mPaintProgress);
        mRect.set(widthStrip / 2, marginStrip, progressEnd + widthStrip, marginStrip + widthStrip);
        canvas.drawRect(mRect, mPaintProgress);
        mRect.set(progressEnd + widthStrip, marginStrip, width - widthStrip / 2,
                marginStrip + widthStrip);
        canvas.drawRect(mRect, mPaintBG);
        mRect.set(width - widthStrip, marginStrip, width, marginStrip + widthStrip);
        canvas.drawOval(mRect, mPaintBG);
        // Drawn last, so the thumb covers the join between the two strip colors.
        mRect.set(progressEnd, 0, height + progressEnd, height);
        canvas.drawOval(mRect, mPaintThumb);
    }

}
