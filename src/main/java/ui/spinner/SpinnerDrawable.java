/*
 * Animates a stepped spinner: onAnimationUpdate snaps the animator's value to a multiple of 30 and
 * stores it in rotAcc, and draw applies rotAcc as the canvas rotation before drawing one cached
 * bar path twelve times. start registers this drawable as an update listener before starting the
 * animator, and stop removes the listeners and cancels it.
 */
package ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.PaintDrawable;

/**
 * Spinner made of twelve rounded bars with rising alpha, turned in 30 degree steps.
 */
public class SpinnerDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    protected int lastWidth = 0;
    protected int lastHeight = 0;

    /**
     * One bar as a capsule along the right edge at mid height, rebuilt only when the bounds
     * change.
     */
    protected Path path0 = new Path();
    protected int rotAcc = 0;
    protected ValueAnimator anim;


    public SpinnerDrawable() {
        super();
        // A null interpolator runs linearly, so values 30 to 3600 over 10 s step through 119 turns
        // of 30 degrees, about one step every 84 ms.
        anim = ValueAnimator.ofInt(30, 3600);
        anim.setDuration(10000);
        anim.setInterpolator(null);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        float w = (float) width;
        // Bar radius is width / 22, at least 1 px; e.g. 110 px wide gives r = 5 and a bar spanning
        // x = 80 to 110.
        float r = Math.max(1.0f, w / 22.0f);
        if (lastWidth != width || lastHeight != height) {
            path0.reset();
            path0.addCircle(w - r, (float) height / 2.0f, r, Path.Direction.CW);
            path0.addRect(w - r * 5, (float) height / 2.0f - r, w - r, (float) height / 2.0f + r, Path.Direction.CW);
            path0.addCircle(w - r * 5, (float) height / 2.0f, r, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotAcc, w / 2.0f, (float) height / 2.0f);
        for (int i = 0; i < 12; i++) {
            // Alpha rises with i, so each later bar is drawn more opaque.
            mPaint.setAlpha((i + 5) * 17);
            // Rotating 30 degrees about the center before each bar makes twelve bars cover a full
            // turn.
            canvas.rotate(30.0f, w / 2.0f, (float) height / 2.0f);
            canvas.drawPath(path0, mPaint);
        }
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the angle to 30-degree steps: value 95 gives count 3 and rotAcc
        // 90.
        int count = (int) animation.getAnimatedValue() / 30;
        rotAcc = 30 * count;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!anim.isRunning()) {
            // stop removes every update listener, so adding here on each start keeps a single
            // registration.
            anim.addUpdateListener(this);
            anim.start();
        }
    }

    @Override
    public void stop() {
        if (anim.isRunning()) {
            anim.removeAllListeners();
            anim.removeAllUpdateListeners();
            anim.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return anim.isRunning();
    }
}
