/*
 * Helpers for grid rows and short view animations. isSameRowGroup tells whether two positions
 * share a row. shakeView and bounceView each play a one-second offset animation, sideways or
 * vertical, eased by ElasticInterpolator. Both animations are skipped for a null view or while
 * ClickGuard reports blocked.
 */
package app.pagelayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import click.ClickGuard;

public class ViewAnimations {
    /**
     * Rows are ceil(pos / spanCount), treating positions as 1-based: with span 3, positions 1 to 3
     * are row 1 and 4 to 6 row 2, while 0 is row 0 alone. A span of 0 counts every pair as the
     * same row.
     */
    public static boolean isSameRowGroup(int pos1, int pos2, int spanCount) {
        if (spanCount == 0) {
            return true;
        }
        int posRowGroup1 = (int) Math.ceil((pos1 * 1f / spanCount));
        int posRowGroup2 = (int) Math.ceil((pos2 * 1f / spanCount));
        if (posRowGroup1 == posRowGroup2) return true;
        return false;
    }

    public static void shakeView(View view) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        if (view == null) {
            return;
        }
        // Keyframes move the view 0, 10, 15, 10 and back to 0 on x; the y animator stays at 0, so
        // only x moves.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, 10, 15, 10, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new ElasticInterpolator(0.4f));
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    public static void bounceView(View view) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        if (view == null) {
            return;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        // Same keyframes as shakeView, applied to y while x stays at 0.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0, 10, 15, 10, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new ElasticInterpolator(0.4f));
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    //弹性插值：按 2^(-10t) 衰减，并以 period 为周期振荡
    public static class ElasticInterpolator implements Interpolator {
        /**
         * Length of one oscillation in input units; 0.4 gives two and a half swings over the
         * animation.
         */
        private float period;

        public ElasticInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            // At input 0 the sine term is sin(-π/2) = -1, so the output is 0; at input 1 it is
            // sin(4.5π) = 1 times 2^-10, so the output is about 1.001.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }
}
