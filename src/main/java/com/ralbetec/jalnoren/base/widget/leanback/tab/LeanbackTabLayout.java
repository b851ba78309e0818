/*
 * Makes a TabLayout usable with D-pad focus. setupWithViewPager makes each tab view focusable and
 * has a focused tab select itself. addFocusables steers focus that enters from elsewhere to the
 * selected tab view. Tab views are found as children of the layout's first child, and only when
 * that child is a LinearLayout. Otherwise both behaviours do nothing and plain TabLayout focus
 * applies.
 */
package com.ralbetec.jalnoren.base.widget.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * TabLayout for the D-pad: when focus comes into the tab row from outside it lands on the
 * selected tab, and a tab that gains focus is selected, which turns the linked ViewPager.
 */
public class LeanbackTabLayout extends TabLayout {

    public LeanbackTabLayout(@NonNull Context context) {
        super(context);
    }

    public LeanbackTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeanbackTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        // Runs after super so that the tab views for the pager's pages already exist; tab views
        // created after this call are not bound.
        bindTabFocus();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View selected = getSelectedTabView();
        // Entering from outside: only the selected tab is offered, so focus returns to it.
        if (!hasFocus() && selected != null && selected.isFocusable()) {
            views.add(selected);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    private View getSelectedTabView() {
        ViewGroup strip = getTabStripView();
        int position = getSelectedTabPosition();
        // A position of -1 (no tab selected) or one at or past the child count yields null, so
        // addFocusables falls back to the normal search.
        if (strip == null || position < 0 || position >= strip.getChildCount()) {
            return null;
        }
        return strip.getChildAt(position);
    }

    private ViewGroup getTabStripView() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Treats the first child as the tab strip only when it is a LinearLayout, which is how
        // TabLayout holds its tab views.
        return child instanceof LinearLayout ? (ViewGroup) child : null;
    }

    private void bindTabFocus() {
        ViewGroup strip = getTabStripView();
        if (strip == null) {
            return;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Captured per tab; the listener looks the Tab up by this index only when focus
            // arrives.
            final int position = i;
            View tabView = strip.getChildAt(i);
            tabView.setFocusable(true);
            tabView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Tab tab = getTabAt(position);
                    // Skipping a tab that is already selected avoids a reselect when focus returns
                    // to it.
                    if (hasFocus && tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                }
            });
        }
    }
}
