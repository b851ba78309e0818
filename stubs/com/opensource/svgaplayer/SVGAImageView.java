package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's image view (the SVGA player library is not served). It is a plain
 * ImageView that keeps the play state the callers drive: start, pause, stop (clearing the drawable
 * when asked or when clearsAfterStop is set), stepping to a frame or a percentage, and clearing on
 * detach. A drawable that is Animatable is started and stopped with it; nothing else is rendered.
 */
public class SVGAImageView extends ImageView {
    private boolean animating;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private int currentFrame;
    private double currentPercentage;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        if (clear) {
            currentFrame = 0;
            currentPercentage = 0;
            if (drawable != null) {
                super.setImageDrawable(null);
            }
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        currentFrame = Math.max(0, frame);
        if (andPlay) {
            startAnimation();
        }
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        pauseAnimation();
        currentPercentage = Math.max(0, Math.min(1, percentage));
        if (andPlay) {
            startAnimation();
        }
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public double getCurrentPercentage() {
        return currentPercentage;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}
