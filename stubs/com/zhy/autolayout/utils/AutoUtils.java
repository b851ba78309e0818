// Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: sizes given in pixels of a
// 1920x1080 design are scaled to the screen, widths by its width and heights by its height.
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    /**
     * The design size is fixed here, whereas AutoLayout reads it from meta-data in the app's
     * manifest.
     */
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;
    // A view is scaled once: a second call (a rebound list item) leaves it as it is.
    private static final Map<View, Boolean> SIZED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private static DisplayMetrics metrics() {
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int getPercentWidthSize(int designSize) {
        return (int) ((long) designSize * metrics().widthPixels / DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int designSize) {
        return (int) ((long) designSize * metrics().heightPixels / DESIGN_HEIGHT);
    }

    /** Scales the view's fixed size, margins and padding from the design to the screen. */
    public static void autoSize(View view) {
        if (view == null || SIZED.put(view, Boolean.TRUE) != null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
            if (lp.height > 0) lp.height = getPercentHeightSize(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(getPercentWidthSize(mlp.leftMargin), getPercentHeightSize(mlp.topMargin),
                        getPercentWidthSize(mlp.rightMargin), getPercentHeightSize(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
    }
}
