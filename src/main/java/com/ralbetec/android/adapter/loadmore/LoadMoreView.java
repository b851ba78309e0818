/*
 * Holds the footer's status and turns it into visibility. The adapter sets the status as pages are
 * requested and settle, and convert shows at most one of the three views, hiding the others with
 * GONE so they take no room. Subclasses supply the layout and the three view ids.
 */
package com.ralbetec.android.adapter.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.ralbetec.android.adapter.BaseViewHolder;

/**
 * The load-more footer: one layout with a loading, a failed and an end view, one shown per status.
 */
public abstract class LoadMoreView {

    /**
     * Statuses the adapter moves through: default is idle and ready to request, loading waits for
     * a result, fail waits for a click, and end stops requests.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    /**
     * Set by loadMoreEnd; when true, the end status also hides the end view and makes the adapter
     * drop the footer row.
     */
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** Shows the view of the current status. */
    public void convert(BaseViewHolder holder) {
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_END:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                // The end view shows only when the end was not marked gone.
                visibleLoadEnd(holder, !loadMoreEndGone);
                break;
            // Idle shows none of the three views.
            default:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
        }
    }

    protected void visibleLoading(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadingViewId(), visible);
    }

    protected void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadFailViewId(), visible);
    }

    protected void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadEndViewId(), visible);
    }

    /**
     * Ids missing from the layout are ignored; GONE rather than INVISIBLE means hidden views leave
     * no gap.
     */
    private static void setGone(BaseViewHolder holder, int id, boolean visible) {
        android.view.View view = holder.getView(id);
        if (view != null) {
            view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
