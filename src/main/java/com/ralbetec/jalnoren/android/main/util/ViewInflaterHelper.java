/*
 * Swaps views by tag name during inflation. Only the exact name LinearLayout is replaced. A fully
 * qualified tag such as android.widget.LinearLayout, or any other view, returns null.
 */
package com.ralbetec.jalnoren.android.main.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * 布局加载时把 LinearLayout 换成按设计尺寸缩放的 AutoLinearLayout；其余返回 null，交给系统创建
 */
public class ViewInflaterHelper {

    public static View createView(String name, Context context, AttributeSet attrs) {
        if ("LinearLayout".equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        return null;
    }
}
