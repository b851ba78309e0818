/*
 * Supplies the load-more base class with this footer's layout and the ids of its loading, load-end
 * and load-failed sections, and adds no behaviour of its own.
 */
package com.ralbetec.jalnoren.base.widget;

import com.ralbetec.android.adapter.loadmore.LoadMoreView;
import com.ralbetec.jalnoren.base.R;

/**
 * <p>
 * 自定义刷新脚布局。
 *
 */
public class RefreshFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.common_layout_refresh_footer;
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
}
