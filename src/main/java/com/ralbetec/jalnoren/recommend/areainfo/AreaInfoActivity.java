/*
 * Shows a paged four-column grid of media entries for one page or area, with remote-control key
 * handling and exposure reporting. initWidget reads ids, title and source from the intent;
 * loadData requests page 0 from the presenter, which answers through showData or showErr. Later
 * pages load only after a Down press passes the ViewAnimations.isSameRowGroup check while hasMore
 * is set and no load is pending. A child-attach listener tracks visible positions,
 * reportVisibleItems turns them into pending media ids, and onPause sends and clears them.
 */
package com.ralbetec.jalnoren.recommend.areainfo;

import app.column.track.PageFieldTurnHandler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;
import com.ralbetec.jalnoren.recommend.areainfo.adapter.VideoAreaInfoAdapter;
import com.ralbetec.jalnoren.recommend.areainfo.mvp.AreaInfoContract$Presenter;
import com.ralbetec.jalnoren.recommend.areainfo.mvp.AreaInfoContract$View;
import com.ralbetec.jalnoren.recommend.areainfo.mvp.AreaInfoPresenter;
import com.ralbetec.jalnoren.recommend.areainfo.widget.AverageColumnFocusLastRowVerticalGridView;

import java.util.ArrayList;
import java.util.List;

import app.analyse.AnalyseDataBuilder;
import app.analysis.AnalysisReporter;
import app.analysis.PageEventReporter;
import app.device.ToastHelper;
import app.log2.Logger;
import app.pagelayout.ViewAnimations;
import app.utils.ClickThrottle;
import app.utils.ImageLoadUtils;
import click.ClickGuard;
import error.ApiError;

/**
 * Registered with ARouter under this path; callers pass the EXTRA_* keys and a "source" string as
 * intent extras.
 */
@Route(path = "/recommend/areainfo")
public class AreaInfoActivity extends BaseActivity<AreaInfoContract$Presenter, AreaInfoContract$View> implements AreaInfoContract$View {

    private static final String logTag = AreaInfoActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initWidget; a missing page id leaves the page empty because
     * loadPage returns before calling the presenter.
     */
    public static final String EXTRA_PAGE_ID = "pageID";
    public static final String EXTRA_AREA_ID = "areaID";
    public static final String EXTRA_TITLE = "title";

    private AverageColumnFocusLastRowVerticalGridView gridView;
    private VideoAreaInfoAdapter adapter;
    private List<DataBean<MainFieldDataBean>> dataList = new ArrayList<>();
    private TextView titleView;
    private String pageId;
    private String areaId;
    private DataBean<MainFieldDataBean> selectedBean;
    private String pageTitle;
    private String source;
    /**
     * Pending media ids gathered by reportVisibleItems and sent, then cleared, by flushExposure;
     * exposedIds goes to the album report and reportedIds to the video report.
     */
    private List<Integer> exposedIds = new ArrayList<>();
    private List<Integer> reportedIds = new ArrayList<>();
    /**
     * Layout positions of currently attached grid children, kept without duplicates by the attach
     * listener and set to null in onDestroy.
     */
    private List<Integer> attachedPositions = new ArrayList<>();
    private ImageView backTopView;
    /**
     * Running vertical scroll sum; divided by scrollRange and clamped to 0..1 it gives the
     * back-to-top alpha, so with a range of 30 an offset of 15 gives 0.5 and anything past 30
     * gives 1.
     */
    private int scrollOffset = 0;
    private int scrollRange = 30;

    /**
     * Builds a new ColumnBean named for the list page on every call; each item click passes one to
     * PageFieldTurnHandler.
     */
    public ColumnBean getColumnBean() {
        ColumnBean columnBean = new ColumnBean();
        columnBean.setColumnName("列表页");
        return columnBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_info;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        gridView = findViewById(R.id.rv);
        titleView = findViewById(R.id.tvAreaTitle);
        backTopView = findViewById(R.id.viewTop);
        pageId = getIntent().getStringExtra(EXTRA_PAGE_ID);
        areaId = getIntent().getStringExtra(EXTRA_AREA_ID);
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        source = getIntent().getStringExtra("source");
        // An empty or missing title falls back to a fixed default, which then also feeds the page
        // names used in reporting.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "儿歌";
        }
        titleView.setText(pageTitle);
        PageEventReporter.reportPageSource("列表页", pageTitle, "进入列表页", source);
    }

    @Override
    public void loadData() {
        loadPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listeners and nulling gridView makes a still-posted reportVisibleItems
        // runnable return early instead of touching the destroyed grid.
        if (gridView != null) {
            gridView.clearOnScrollListeners();
            gridView.clearOnChildAttachStateChangeListeners();
            gridView = null;
        }
        if (attachedPositions != null) {
            attachedPositions.clear();
            attachedPositions = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flushExposure();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportVisibleItems();
    }

    /**
     * Gathers media ids for every attached position into the pending lists via
     * AnalysisReporter.collectMediaIds; runs on resume, after each non-empty page and whenever
     * scrolling settles.
     */
    private void reportVisibleItems() {
        if (gridView == null) {
            return;
        }
        if (CollectionUtils.isEmpty(attachedPositions)) {
            return;
        }
        for (int i = 0; i < attachedPositions.size(); i++) {
            int position = attachedPositions.get(i);
            // Attached positions can outlast the data after a page-0 reload clears dataList, so
            // out-of-range ones are skipped.
            if (position >= 0 && position < dataList.size()) {
                AnalysisReporter.collectMediaIds(dataList.get(position), reportedIds, exposedIds);
            }
        }
    }

    private void flushExposure() {
        AnalysisReporter.reportVideoAlbumShow(exposedIds, pageTitle + "列表页");
        exposedIds.clear();
        AnalysisReporter.reportVideoShow(reportedIds, pageTitle + "列表页");
        reportedIds.clear();
    }

    @Override
    public void showData(List<DataBean<MainFieldDataBean>> list, int index) {
        Logger.logDebug(logTag, "load pageIndex  showData= " + index);
        errorViewShown = false;
        loadMoreFailed = false;
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        if (adapter == null) {
            initAdapter(dataList, gridView);
        }
        // Index 0 means a fresh load: old items are dropped before the new page is added, so a
        // reload replaces the list rather than appending to it.
        if (index == 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = index;
        if (CollectionUtils.isNotEmpty(list)) {
            adapter.addData(list);
            adapter.loadMoreComplete();
            if (pageIndex == 0) {
                gridView.requestFocus();
            }
            // Any non-empty page keeps paging open and only an empty answer sets hasMore false;
            // pages of 20 and 5 items still allow a third request, and only its empty reply
            // reaches loadMoreEnd.
            hasMore = true;
            // Posted to run after the current message, giving the grid a chance to lay out and
            // attach the new children before exposure is collected.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            });
        } else {
            if (pageIndex == 0) {
                showEmptyViewDefault("暂时没有数据展示", false);
            } else {
                adapter.loadMoreEnd(true);
            }
            hasMore = false;
        }
        isLoadMore = false;
    }

    boolean errorViewShown = false;
    @Override
    public void showErr(ApiError error) {
        if (NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(R.string.common_weak_net_check));
        } else {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(R.string.common_no_net));
        }
        // A failed page fetch clears the in-flight flag and restores hasMore, so the next Down
        // press retries the same page because pageIndex only advances in showData.
        if (isLoadMore) {
            loadMoreFailed = true;
            isLoadMore = false;
            hasMore = true;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        errorViewShown = true;
    }

    private void initAdapter(final List<DataBean<MainFieldDataBean>> items, final AverageColumnFocusLastRowVerticalGridView grid) {
        adapter = new VideoAreaInfoAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isBlocked()) {
                    return;
                }
                selectedBean = dataList.get(position);
                // The handler gets the clicked bean plus analytics page info, and
                // TorleViaUtils.parseDataCode then acts on the bean's data code through it.
                PageFieldTurnHandler handler = new PageFieldTurnHandler(selectedBean, getColumnBean());
                handler.setPageInfo(new AnalyseDataBuilder(pageTitle).setTitle(selectedBean.getTitle()).setFromSource(PageEventReporter.buildModuleName(pageTitle, selectedBean)));
                TorleViaUtils.parseDataCode(selectedBean, handler);
                PageEventReporter.reportPageEvent("列表页", selectedBean, pageTitle, source);
            }
        });
        // The adapter's own load-more trigger is off; paging is driven by the Down-key handler
        // instead.
        adapter.setEnableLoadMore(false);
        // Both calls set 4 columns, matching the modulo-4 and row checks in the key handler;
        // changing one without the other breaks edge detection.
        grid.setNumColumns(4);
        grid.setColumn(4);
        grid.setAdapter(adapter);
        gridView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // NO_POSITION (-1) is skipped, and the contains check keeps each position once
                // even if a view reattaches.
                int position = gridView.getChildLayoutPosition(view);
                if (position != -1) {
                    if (!attachedPositions.contains(position)) {
                        attachedPositions.add(position);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                int position = gridView.getChildLayoutPosition(view);
                if (position != -1) {
                    // Boxed so List.remove removes the value rather than the element at that
                    // index.
                    attachedPositions.remove(Integer.valueOf(position));
                }
            }
        });
        grid.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // Back with focus away from the first item jumps to the top, resets the offset and
                // hides the back-to-top view, consuming the key; on the first item it reports
                // leaving and passes the key on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if (grid.getSelectedPosition() != 0) {
                        grid.scrollToPosition(0);
                        grid.setSelectedPosition(0);
                        scrollOffset = 0;
                        backTopView.setAlpha(Math.min(1.0f, Math.max(0.0f,  (scrollOffset * 1.0f) / scrollRange)));
                        return true;
                    } else {
                        PageEventReporter.reportPageSource("列表页", pageTitle, "返回", source);
                        return false;
                    }

                }
                // Column 0 is found by position modulo 4, so position 8 also counts as the left
                // edge; Left there is consumed, with a shake.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && grid.getSelectedPosition() % 4 == 0) {
                    // 左
                    if (!ClickGuard.isBlocked() && grid.getFocusedChild() != null) {
                        ViewAnimations.shakeView(grid.getFocusedChild());
                    }
                    return true;
                }
                // With 10 items, position 9 sits in column 1 yet still counts as the right edge
                // because it is the final item.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
                        && (grid.getSelectedPosition() % 4 == 3 || grid.getSelectedPosition() == items.size() - 1)) {
                    // 在最后一列或最后一项获取焦点时，按右键产生一个抖动的动画
                    if (!ClickGuard.isBlocked() && grid.getFocusedChild() != null) {
                        ViewAnimations.shakeView(grid.getFocusedChild());
                    }

                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up and Down presses that come too fast are swallowed, so focus does not
                    // move.
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    if (grid.getSelectedPosition() < 4) {
                        // 第一行按上键事件拦截，产生弹起效果
                        if (!ClickGuard.isBlocked() && grid.getFocusedChild() != null) {
                            ViewAnimations.bounceView(grid.getFocusedChild());
                        }
                        return true;
                    }
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    // When the check holds, a load sets isLoadMore first so repeated presses are
                    // consumed without new requests until showData or showErr clears it.
                    if (ViewAnimations.isSameRowGroup(grid.getSelectedPosition() + 1, items.size(), 4)) {
                        if (!isLoadMore && hasMore) {
                            isLoadMore = true;
                            loadPage(pageIndex + 1);
                            return true;
                        }
                        // 下键事件拦截：还有更多数据时加载下一页，否则产生弹起效果
                        if (!ClickGuard.isBlocked() && grid.getFocusedChild() != null) {
                            ViewAnimations.bounceView(grid.getFocusedChild());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Uses the area request when an area id is present, otherwise the whole page, both with the
     * given page index.
     */
    private void loadPage(final int index) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        Logger.logDebug(logTag, "load pageIndex = " + index + ", isLoadMore = " + isLoadMore);
        if (TextUtils.isEmpty(areaId)) {
            mPresenter.loadPage(pageId, index);
        } else {
            mPresenter.loadArea(pageId, areaId, index);
        }
    }

    /**
     * isLoadMore marks a request in flight, hasMore says another page may exist, and pageIndex is
     * the last index handled by showData.
     */
    private boolean loadMoreFailed;
    private boolean isLoadMore = false;
    private boolean hasMore = true;
    private int pageIndex = 0;

    @Override
    protected AreaInfoContract$Presenter initPresenter() {
        return new AreaInfoPresenter();
    }

    @Override
    protected void bindEventListener() {
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is collected when scrolling settles, and image requests pause while the
                // grid moves and resume once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
                ImageLoadUtils.resumeOrPauseRequests(mActivity, newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollRange == 0) {
                    return;
                }
                scrollOffset += dy;
                backTopView.setAlpha(Math.min(1.0f, Math.max(0.0f, (scrollOffset * 1.0f) / scrollRange)));
            }
        });
    }
}
