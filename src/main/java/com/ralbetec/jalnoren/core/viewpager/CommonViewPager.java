/*
 * Compound layout that inflates a ViewPager and a CircleIndicatorView from one layout resource and
 * forwards paging calls to the inner pager. Every constructor runs initView, so both child
 * references are set before any forwarding method is called. getViewPager exposes the inner pager
 * for anything the forwarding methods do not cover, such as setting an adapter.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.jalnoren.core.widget.CircleIndicatorView;

/**
 * Description:公共的 viewpager
 */
public class CommonViewPager<T> extends RelativeLayout {
    private ViewPager viewPager;
    private CircleIndicatorView circleIndicatorView;

    public CommonViewPager(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout, so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_view_pager, this, true);
        viewPager = view.findViewById(R.id.common_view_pager);
        circleIndicatorView = view.findViewById(R.id.common_view_pager_indicator_view);
    }

    /**
     * The listener is registered on the inner pager, so it receives that pager's page events.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * GONE rather than INVISIBLE takes the indicator out of the layout, so it occupies no space.
     */
    private void setIndicatorVisible(boolean visible){
        if (visible){
            circleIndicatorView.setVisibility(VISIBLE);
        }else {
           circleIndicatorView.setVisibility(GONE);
        }
    }
}
