/*
 * Fixes the setup order of the OTT pages and sizes their views in design units. setContentView
 * runs before the init steps so that initView can find the views, and load runs last, after the
 * listeners are set. All initNormalView overloads go through setSize.
 */
package com.jalnoren.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.utils.UIUtil;

/**
 * Base of the OTT pages: onCreate shows initContentView, then runs initData, initView,
 * initListener and load in that order. Sizes are in units of a 1920-wide screen (UIUtil.unit2Px);
 * a width or height of 0 keeps the layout's own.
 */
public abstract class BBActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initData();
        initView();
        initListener();
        load();
    }

    protected abstract View initContentView();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * 加载数据
     */
    protected void load() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void initNormalView(View view, int width, int height) {
        setSize(view, width, height, null);
    }

    protected void initNormalView(View view, int width, int height, int left, int top) {
        // The right and bottom margins become 0 here.
        setSize(view, width, height, new int[]{left, top, 0, 0});
    }

    protected void initNormalView(View view, int width, int height, int left, int top, int right, int bottom) {
        setSize(view, width, height, new int[]{left, top, right, bottom});
    }

    protected void initTextSize(TextView textView, int size) {
        // The text size is in sp and is not scaled by unit2Px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * E.g. on a 1280-wide screen, initNormalView(v, 300, 0, 60, 30) gives a width of 200 px, keeps
     * the height and sets the margins to 40, 20, 0, 0.
     */
    private void setSize(View view, int width, int height, int[] margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view that is not yet in a parent has no params, so wrap-content ones are made.
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            params.width = UIUtil.unit2Px(width);
        }
        if (height > 0) {
            params.height = UIUtil.unit2Px(height);
        }
        // Margins are set only on margin-aware params, and a margin of 0 replaces the layout's own
        // margin, unlike a width or height of 0.
        if (margins != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(UIUtil.unit2Px(margins[0]), UIUtil.unit2Px(margins[1]),
                    UIUtil.unit2Px(margins[2]), UIUtil.unit2Px(margins[3]));
        }
        view.setLayoutParams(params);
    }
}
