// Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: a LinearLayout whose children,
// laid out in pixels of the 1920x1080 design, are scaled to the screen once inflated.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are scaled, whereas AutoLayout's own layout adjusts
        // its children on every measure.
        for (int i = 0; i < getChildCount(); i++) {
            AutoUtils.autoSize(getChildAt(i));
        }
    }
}
