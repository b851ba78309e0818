// Stand-in for the open-source TV grid views (com.open.leanback), which no registry serves: support-library
// RecyclerView grids that keep one selected (focused) item; this one scrolls up and down, in columns,
// and asks for more items when the selection comes within the given remainder of the end.
package com.open.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends BaseGridView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private int mRemainderItems;
    private boolean mLoading;
    private boolean mNoMoreData;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        mLayoutManager.setSpanCount(numColumns);
    }

    public void setRemainderItemsToLoadMore(int remainderItems) {
        mRemainderItems = remainderItems;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** The page asked for has come: the next one may be asked for. */
    public void endMoreRefreshComplete() {
        mLoading = false;
    }

    /** The last page has come: no more are asked for. */
    public void endRefreshingWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
    }

    @Override
    void onSelectionChanged(int position) {
        if (mOnLoadMoreListener == null || mLoading || mNoMoreData || getAdapter() == null) {
            return;
        }
        if (position >= getAdapter().getItemCount() - mRemainderItems) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
