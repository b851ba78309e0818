/*
 * Drives one row of content held in a nested grid view. The constructor looks up the grid, picks
 * either a centered grid layout manager or a horizontal one, and installs a scroll listener that
 * pauses image requests while the row moves. bindData takes the aggregation list from a DataBean
 * and either creates the CommonHorizontalAdapter on the first call or gives the new list to the
 * existing adapter. Item and child clicks are forwarded with their item and position to the
 * MainFieldBinder set through setListener. dataList and previousSize carry over from one bindData
 * call to the next.
 */
package com.ralbetec.jalnoren.base.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.base.NestRvCenterLayoutManager;
import com.ralbetec.jalnoren.base.widget.NestVerticalGridView;

import delegate.ItemTypeDelegate;
import app.log2.Logger;
import page.render.MainFieldBinder;
import app.utils.ImageLoadUtils;

import java.util.List;

public class CommonHorizontalViewHolder extends BaseViewHolder {

    protected int spanCount;
    protected String title;
    protected Context context;
    private NestVerticalGridView recyclerView;

    private MainFieldBinder listener;
    protected CommonHorizontalAdapter adapter;
    private List<DataBean<MainFieldDataBean>> dataList;
    protected GridLayoutManager layoutManager;

    protected String tag;
    protected boolean centered;
    /**
     * Size of the list from the previous bindData call, 0 before the first call.
     */
    private int previousSize = 0;

    public CommonHorizontalViewHolder(Context context,
                                      View root,
                                      String title,
                                      String layoutTag,
                                      int minSpanCount,
                                      int spanCount,
                                      boolean centered) {
        super(root);
        this.context = context;
        this.title = title;
        this.tag = layoutTag;
        this.centered = centered;
        this.spanCount = spanCount;
        if (recyclerView == null) {
            recyclerView = root.findViewById(R.id.recycler_view);
            // Centered rows use spanCount columns and get common_recycle_padding on the left and
            // right. Other rows use minSpanCount and horizontal orientation.
            if (centered) {
                layoutManager = new NestRvCenterLayoutManager(context,
                        spanCount);
                recyclerView.setPadding((int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.common_recycle_padding),
                        0,
                        (int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.common_recycle_padding),
                        0);
            } else {
                (layoutManager = new NestRvCenterLayoutManager(context,
                        minSpanCount) {
                    @Override
                    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }
                }).setOrientation(RecyclerView.HORIZONTAL);
            }
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }

        if (recyclerView != null) {
            // Clearing existing listeners first leaves this one as the only scroll listener on the
            // grid.
            recyclerView.clearOnScrollListeners();
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Image requests resume only when scrolling stops (SCROLL_STATE_IDLE). They
                    // stay paused while the row is dragged or settling.
                    ImageLoadUtils.resumeOrPauseRequests(context, newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            });
        }
    }

    /**
     * True only when a positive limit is crossed between the old and new sizes. With a limit of 5:
     * 4 then 7 gives true; 7 then 6 gives false, since both are above 5; a limit of 0 always gives
     * false.
     */
    private boolean isColumnChangeLimited(int columnChangeLimitSize) {
        return columnChangeLimitSize > 0 && previousSize != dataList.size() && ((previousSize <= columnChangeLimitSize && dataList.size() > columnChangeLimitSize) || (previousSize > columnChangeLimitSize && dataList.size() <= columnChangeLimitSize));
    }


    /**
     * position indexes dataList, so it has to match the adapter's current data for the right item
     * to reach the listener.
     */
    private void dispatchItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            listener.onBindView(dataList.get(position), position, view);
        }
    }

    public void bindData(DataBean<MainFieldDataBean> mDataBean,
                         ItemTypeDelegate<DataBean<MainFieldDataBean>> delegate) {
        // When any piece of input is missing, the method returns and leaves the previous list and
        // adapter in place.
        if (mDataBean == null || mDataBean.getFieldData() == null || mDataBean.getAggregationList() == null || delegate == null) {
            return;
        }
        dataList = mDataBean.getAggregationList();
        isColumnChangeLimited(mDataBean.getFieldData().getColumnChangeLimitSize());
        // previousSize is updated after the comparison, so the next call compares against this
        // list.
        previousSize = dataList.size();
        recyclerView.setAreaName(mDataBean.getCurrentAreaName());
        // On the first bind, the adapter is created with the span lookup and stable ids, then
        // attached to the grid. Later binds reuse it.
        if (adapter == null) {
            Logger.logVerbose("NestVerticalGridView->setAdapter>>> : " + mDataBean.getCurrentAreaName());
            adapter = new CommonHorizontalAdapter(dataList, delegate);
            adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
            adapter.setHasStableIds(true);
            adapter.bindToRecyclerView(recyclerView);
        } else {
            // A different list object is swapped in with setNewData. The same object, which may
            // have been changed in place, only gets a full refresh.
            if (dataList != adapter.getData()) {
                adapter.setNewData(dataList);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Both click handlers read dataList when the click happens, so they always use the most
        // recently bound list.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                dispatchItemClick(baseQuickAdapter, view, position)
        );
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (listener != null) {
                    listener.onBindView(dataList.get(position), position, view);
                }
            }
        });
    }

    /**
     * Passes the interval through to the grid view, and does nothing if no grid was found.
     */
    public void setHorizontalScrollSpaceTime(int spaceTime) {
        if (recyclerView != null) {
            recyclerView.setScrollHorizontalSpaceTime(spaceTime);
        }
    }

    /**
     * Every item takes one span, whatever its position.
     */
    private static int getSpanSize(GridLayoutManager manager, int position) {
        return 1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setListener(MainFieldBinder listener) {
        this.listener = listener;
    }

}
