/*
 * Wraps a view's focus listener so that gaining focus scales the view up about a chosen pivot and
 * can raise it, and losing focus scales it back.
 */
package focus;

import android.view.View;

/**
 * Focus look of the TV entries: a focused entry grows and, if asked, comes to the front. An entry at
 * the left or right end of a row grows from that edge, so it is not cut off by the screen or pushed
 * over its neighbour.
 */
public class FocusStyleUtils {
    /**
     * 10% growth: a 200px entry becomes 220px, gaining 10px on each side from the centre, or all
     * 20px on one side from an edge pivot.
     */
    static final float FOCUS_SCALE = 1.1f;

    /**
     * Keeps the focus listener the view already has and runs the style change after it.
     *
     * @param scale      grow the entry while it has focus
     * @param raise      bring the entry above its siblings while it has focus
     * @param leftEdge   the entry is the first of its row: it grows from its left edge
     * @param rightEdge  the entry is the last of its row: it grows from its right edge
     */
    public static void applyFocusStyle(final View view, final boolean scale, final boolean raise,
                                       final boolean leftEdge, final boolean rightEdge) {
        if (view == null) {
            return;
        }
        // Captured once, so calling this twice on one view nests the wrappers and both run.
        final View.OnFocusChangeListener original = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (original != null) {
                    original.onFocusChange(v, hasFocus);
                }
                if (scale) {
                    // The pivot is set on each change from the width at that moment, not at setup,
                    // when the view may not be laid out yet.
                    if (leftEdge) {
                        v.setPivotX(0);
                    } else if (rightEdge) {
                        v.setPivotX(v.getWidth());
                    } else {
                        v.setPivotX(v.getWidth() / 2f);
                    }
                    v.setPivotY(v.getHeight() / 2f);
                    float target = hasFocus ? FOCUS_SCALE : 1f;
                    // Losing focus animates back to 1 over the same 150 ms, and starting a new
                    // scale animation replaces one still running.
                    v.animate().scaleX(target).scaleY(target).setDuration(150).start();
                }
                // Losing focus does not restore the earlier drawing order.
                if (raise && hasFocus) {
                    v.bringToFront();
                }
            }
        });
    }
}
