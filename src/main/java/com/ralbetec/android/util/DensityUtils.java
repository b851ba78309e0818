/*
 * Converts dp to px with a given context's density and measures a view's natural width.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.view.View;

/**
 * dp to px and view measuring.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The width the view wants when measured without constraints. */
    public static int getMeasuredWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring UNSPECIFIED on both axes lets the view take its full content size; the result
        // replaces any size measured for the view before.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
