/*
 * Load-more footer that names its layout and section ids like the plain footer, and also turns the
 * load-end section into back-to-top and search buttons. Whenever the end section's visibility is
 * set, visibleLoadEnd shows or hides both buttons along with it, and on showing rebinds their
 * focus, click and key handlers. Clicks are forwarded to the LoadMoreActionListener given to the
 * constructor. A search click also routes to the search page with a source argument.
 */
package com.ralbetec.jalnoren.base.widget;

import android.os.Bundle;
import android.view.View;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.loadmore.LoadMoreView;
import com.ralbetec.jalnoren.base.R;

import listener.LoadMoreActionListener;
import app.module.RouterHelper;
import app.utils.KeyEventUtils;

/**
 * <p>
 * 自定义加载更多脚布局。
 *
 */

public class TvRefreshFooterView extends LoadMoreView {
    /**
     * May be null, so each click handler checks it before calling.
     */
    private LoadMoreActionListener listener;
    /**
     * Shared by both buttons, so one callback sees focus moves between back-to-top and search.
     */
    private View.OnFocusChangeListener focusListener;

    public TvRefreshFooterView(LoadMoreActionListener listener, View.OnFocusChangeListener focusListener) {
        this.listener = listener;
        this.focusListener = focusListener;
    }

    @Override
    protected void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        // The base class handles the section first; the code below then sets the end section and
        // its two buttons itself.
        super.visibleLoadEnd(holder, visible);
        View footView = holder.getView(getLoadEndViewId());
        if (footView == null) {
            return;
        }
        View backTop = footView.findViewById(R.id.flLoadMoreBackTop);
        View search = footView.findViewById(R.id.flLoadMoreSearch);
        // If the layout lacks either button, only the base class's handling applies and nothing is
        // bound.
        if (backTop == null || search == null) {
            return;
        }
        if (!visible) {
            footView.setVisibility(View.GONE);
            backTop.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            return;
        }
        footView.setVisibility(View.VISIBLE);
        backTop.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        // Rebinding on every show is harmless for clicks and focus because each setter replaces
        // the view's previous listener rather than adding another.
        bindBackTopButton(backTop);
        bindSearchButton(search);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_layout_tv_refresh_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.ll_end;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ll_fail;
    }

    private void bindSearchButton(View refreshSearch) {
        refreshSearch.setOnFocusChangeListener(focusListener);
        refreshSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchClick();
                }
                // The search route is reached even when no listener is set, with the source string
                // as its only argument.
                Bundle args = new Bundle(8);
                args.putString("source", "底部搜索");
                RouterHelper.getInstance()
                        .buildPostcard("/search/main")
                        .with(args)
                        .navigation();
            }
        });

        KeyEventUtils.bindKeyListener(refreshSearch, false, true, false, true);
    }

    private void bindBackTopButton(View refreshBackTop) {
        refreshBackTop.setOnFocusChangeListener(focusListener);
        refreshBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackTopClick();
                }
            }
        });

        KeyEventUtils.bindKeyListener(refreshBackTop, false, true, true, false);
    }
}
