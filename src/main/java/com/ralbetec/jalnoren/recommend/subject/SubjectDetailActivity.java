/*
 * Shows a subject page as a vertical grid with a header image and a title that fades in as the
 * list scrolls. initWidget reads the page id, title and source from the intent. The presenter then
 * answers through showHeaderIco, showBackgroundColor and showData or showErr. The first showData
 * builds the adapter, layout manager and key interceptor. Later pages are appended as load-more
 * results, with pageIndex, hasMore and loadingMore keeping one request in flight at a time. Items
 * visible after scrolling or resuming are collected into two id lists, which onPause reports and
 * clears.
 */
package com.ralbetec.jalnoren.recommend.subject;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.utils.CommonGridItemDecoration;
import com.ralbetec.jalnoren.base.widget.RefreshFooterView;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;
import com.ralbetec.jalnoren.recommend.helper.FocusLogger;
import com.ralbetec.jalnoren.recommend.helper.HeaderImageLoader;
import com.ralbetec.jalnoren.recommend.subject.adapter.SubjectDetailLayoutManager;
import com.ralbetec.jalnoren.recommend.subject.mvp.SubjectDetailContract;
import com.ralbetec.jalnoren.recommend.subject.mvp.SubjectDetailPresenter;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import app.device.ToastHelper;

import app.analysis.PageEventReporter;

import app.utils.ClickThrottle;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

import app.videocache2.FocusHelper;

import app.grid.PageItemState;
import app.grid.SpanSizeProvider;

import app.column.track.PageFieldTurnHandler;
import app.pagelayout.ViewAnimations;
import app.analyse.AnalyseDataBuilder;
import app.log2.Logger;
import click.ClickGuard;
import app.analysis.AnalysisReporter;
import page.render.MainFieldBinder;
import error.ApiError;

/**
 * 专题页
 */
@Route(path = "/recommend/subjectdetail")
public class SubjectDetailActivity extends BaseActivity<SubjectDetailContract.Presenter, SubjectDetailContract.View> implements SubjectDetailContract.View {

    private static final String TAG = SubjectDetailActivity.class.getSimpleName();
    /**
     * Intent extras; an empty pageId makes loadPage a no-op, so no data is ever requested.
     */
    private String pageId, title, source;
    private DataBean<MainFieldDataBean> currentBean;
    private VerticalGridView recyclerView;
    private List<DataBean<MainFieldDataBean>> dataList = new ArrayList<>();
    private BaseColumnAdapter adapter;
    /**
     * Set by showErrorView and reset by every showData.
     */
    boolean hasError = false;//是否有网络错误
    /**
     * True from the moment a next-page request is issued until showData or showErr answers it;
     * stops a second load-more from starting meanwhile.
     */
    private boolean loadingMore = false;
    /**
     * Becomes false after a page arrives empty, which stops both load-more paths; showErr sets it
     * back to true so a failed page can be retried.
     */
    private boolean hasMore = true;
    /**
     * Index of the last page delivered to showData; next pages are requested as pageIndex + 1.
     */
    private int pageIndex = 0;
    private ImageView headerImage;
    private TextView titleView;
    /**
     * Divisor for the header fade, read once in initWidget; while it is 0, onScrolled skips the
     * fade update.
     */
    private int screenHeight = 0;
    /**
     * Running sum of vertical scroll deltas in pixels; reset to 0 when the back key jumps to the
     * top.
     */
    int scrollY = 0;
    float headerAlpha = 0;
    private View coverView;
    /**
     * Colour the cover view fades towards; showBackgroundColor replaces it, and an unparsable
     * colour code restores this default.
     */
    private int backgroundColor = 0xf2161f3d;

    /**
     * Filled by AnalysisReporter.collectMediaIds from visible items, then sent and emptied in
     * reportAndClearItems.
     */
    private final List<Integer> shownIds = new ArrayList<>();
    private List<Integer> reportedIds = new ArrayList<>();

    /**
     * Holds the focused item's state and view; the key interceptor, restoreFocus and the grid
     * focus listener all read it.
     */
    private PageItemState focusHelper;
    /**
     * Updated only for key events that pass every check in the interceptor, so swallowed keys do
     * not extend the up/down throttle window.
     */
    private long lastKeyTime;//最近一次按键时间
    private Drawable headerDrawable;
    private SubjectDetailLayoutManager layoutManager;
    /**
     * Taken from showHeaderIco; it reaches the layout manager only if the header arrives before
     * the first showData builds the adapter.
     */
    private int spanCount = 1;
    /**
     * Set when a load-more request fails; lets a DOWN press at the bottom edge retry the next
     * page.
     */
    private boolean loadMoreFailed;

    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = FocusLogger::logThemeFocusChange;

    /**
     * Alpha is scrollY / screenHeight clamped to [0, 1]; e.g. screenHeight 1080 and scrollY 540
     * give 0.5, so the title is half opaque and the cover sits halfway between transparent and
     * backgroundColor.
     */
    private void updateHeaderAlpha() {
        headerAlpha = Math.min(1, Math.max(0, scrollY * 1f / screenHeight));
        titleView.setAlpha(headerAlpha);
        coverView.setBackgroundColor(ColorUtils.blendARGB(0x0, backgroundColor, headerAlpha));
    }

    /**
     * Returns true when it handled BACK by jumping to the top, and false when the first item
     * already has focus so BACK can leave the page. The focus listener is removed here and rebound
     * when the scroll goes idle. First focus is requested 50 ms later, after the jump has laid
     * out.
     */
    private boolean checkAndScrollToTop(VerticalGridView gridView) {
        boolean b = FocusHelper.isFocusedOnFirstItem(gridView);
        Logger.logVerbose(TAG + "->checkAndScrollToTop>>> : " + b);
        if (!b) {
            recyclerView.stopScroll();
            recyclerView.setOnFocusChangeListener(null);
            layoutManager.setFirstScroll(true);
            recyclerView.scrollToPosition(0);
            recyclerView.clearFocus();
            scrollY = 0;
            updateHeaderAlpha();
            FocusHelper.focusFirstItemAfter(gridView, 50);
            return true;
        }
        return false;
    }

    /**
     * Negative first or last positions are clamped to 0. Positions at or beyond dataList's size,
     * such as a footer, are skipped.
     */
    private void reportVisibleItems() {
        if (layoutManager == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        int i = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        int lastPosition = Math.max(0, layoutManager.findLastVisibleItemPosition());
        if (lastPosition < 0) return;
        Logger.logDebug("AnalysisUtil", "i=" + i + "_" + lastPosition);
        for (; i <= lastPosition; i++) {
            if (i < dataList.size()) {
                AnalysisReporter.collectMediaIds(dataList.get(i), reportedIds, shownIds);
            }
        }
    }

    /**
     * Runs once, from the first showData. It wires the focus state, adapter, load-more listener,
     * layout manager and key interceptor onto the grid.
     */
    private void initAdapter(List<DataBean<MainFieldDataBean>> dataList, VerticalGridView gridView) {
        if (gridView == null) {
            return;
        }
        // The binder callback takes the bean as currentBean, runs its data code through a turn
        // handler for the "专题页" column, and reports the event.
        focusHelper = new PageItemState().setTitle(title).setGridView(gridView).setPresenter(new MainFieldBinder() {
            @Override
            public void onBindView(DataBean<MainFieldDataBean> bean, int position, View view) {
                currentBean = bean;
                PageFieldTurnHandler turnHandler = new PageFieldTurnHandler(currentBean, getColumnBean());
                TorleViaUtils.parseDataCode(currentBean, turnHandler);
                PageEventReporter.reportBeanEvent("专题页", null, currentBean, false, title, source);
            }
        });
        adapter = new BaseColumnAdapter(dataList, focusHelper);
        getLifecycle().addObserver(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes the activity's dataList; unlike the binder path, it
                // also attaches page info built from the title and module name before parsing the
                // data code.
                currentBean = SubjectDetailActivity.this.dataList.get(position);
                PageFieldTurnHandler turnHandler = new PageFieldTurnHandler(currentBean, getColumnBean());
                AnalyseDataBuilder pageInfo = new AnalyseDataBuilder(title)
                        .setTitle(currentBean.getTitle())
                        .setFromSource(PageEventReporter.buildModuleName(title, currentBean));
                turnHandler.setPageInfo(pageInfo);
                TorleViaUtils.parseDataCode(currentBean, turnHandler);
                PageEventReporter.reportBeanEvent("专题页", null, currentBean, false, title, source);
            }
        });
        adapter.setLoadMoreView(new RefreshFooterView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The same loadingMore/hasMore guard is also used by the DOWN-key retry, so the
                // two paths cannot issue overlapping requests.
                if (!loadingMore && hasMore) {
                    loadingMore = true;
                    loadPage(pageIndex + 1, false);
                }
            }
        }, gridView);

        // Both the span lookup and the layout manager are given a fixed width of 1920.
        adapter.setSpanSizeLookup(new SpanSizeProvider(dataList, 1920));
        gridView.setScrollEnabled(false);
        gridView.setHasFixedSize(true);
        layoutManager = new SubjectDetailLayoutManager(mActivity, 1920);
        // Reads the top padding that showHeaderIco set; if the header arrives after this point,
        // the offset keeps the old padding.
        layoutManager.setHeaderOffset(recyclerView.getPaddingTop());
        layoutManager.setFirstScroll(true);
        layoutManager.setMinCenterPosition(spanCount);
        gridView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(gridView);
        gridView.setAdapter(adapter);
        gridView.addItemDecoration(new CommonGridItemDecoration());
        // Checks run in order: BACK first, then a layout-pass guard, the up/down throttle and the
        // four edge cases. Returning true consumes the key.
        gridView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
                    @Override
                    public boolean onInterceptKeyEvent(final KeyEvent keyEvent) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Acts only on the first BACK press, not on repeats or key-up.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                            // 拦截BACK键
                            boolean b = checkAndScrollToTop(gridView);
                            if (b) {
                                return true;
                            } else {
                                PageEventReporter.reportPageSource("专题页", title, "返回", source);
                                return false;
                            }
                        }
                        //上下按键节流
                        if (gridView.isComputingLayout()) {
                            return true;
                        }
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // E.g. if the last passed key was at t=1000 ms, a DOWN at 1150 (delta
                            // 150) is dropped and one at 1230 goes through.
                            long delta = currentTimeMillis - lastKeyTime;
                            if (delta <= 220) {
                                return true;
                            }
                        }
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            //最左的时候触发抖动动画
                            if (focusHelper.isSelected()) {
                                if (focusHelper.getItemView() != null) {
                                    if (!ClickGuard.isBlocked()) {
                                        ViewAnimations.shakeView(focusHelper.getItemView());
                                    }
                                }
                                // The key is consumed at the edge even when no item view exists or
                                // ClickGuard blocks the animation.
                                return true;
                            }
                        }
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            //最右的时候触发抖动动画
                            if (focusHelper.isExpanded()) {
                                if (focusHelper.getItemView() != null) {
                                    if (!ClickGuard.isBlocked()) {
                                        ViewAnimations.shakeView(focusHelper.getItemView());
                                    }
                                }
                                return true;
                            }
                        }
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            //最上的时候触发弹动动画
                            if (focusHelper.getItemView() != null && (focusHelper.getItemView().focusSearch(View.FOCUS_UP) == null)) {
                                if (!ClickGuard.isBlocked()) {
                                    ViewAnimations.bounceView(focusHelper.getItemView());
                                }
                                return true;
                            }
                        }
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            //最下的时候触发弹动动画
                            if (focusHelper.getItemView() != null && (focusHelper.getItemView().focusSearch(View.FOCUS_DOWN) == null)) {
                                // After a failed load-more, DOWN at the bottom retries the next
                                // page instead of bouncing.
                                if (loadMoreFailed && !loadingMore && hasMore) {
                                    loadingMore = true;
                                    loadPage(pageIndex + 1, false);
                                    return true;
                                }
                                if (!ClickGuard.isBlocked()) {
                                    ViewAnimations.bounceView(focusHelper.getItemView());
                                }
                                return true;
                            }
                        }
                        lastKeyTime = currentTimeMillis;
                        return false;
                    }

                }

        );
    }

    /**
     * Applies the thumbnail only while no full-size image has arrived, so a late thumbnail never
     * replaces the original.
     */
    private void onLowResHeaderLoaded(Drawable drawable, Transition<? super Drawable> imageResult) {
        Logger.logVerbose(TAG + "->loadHeaderIco>>> lowRes finish... " + headerDrawable);
        if (headerDrawable == null) {
            headerImage.setImageDrawable(drawable);
        }
    }

    private void onOriginHeaderLoaded(Drawable drawable, Transition<? super Drawable> imageResult) {
        Logger.logVerbose(TAG + "->loadHeaderIco>>> originPicRes finish... " + drawable);
        headerDrawable = drawable;
        headerImage.setImageDrawable(drawable);
    }

    /**
     * The pageIndex parameter hides the field, which changes only in showData. isRefresh is true
     * only for the initial load from loadData.
     */
    private void loadPage(int pageIndex, boolean isRefresh) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        Logger.logDebug(TAG, "load pageIndex = " + pageIndex + ", isLoadMore = " + loadingMore);
        mPresenter.loadPageData(isRefresh, pageId, pageIndex);
    }

    /**
     * Both requests start at once and may finish in either order; the headerDrawable check in
     * onLowResHeaderLoaded handles that.
     */
    private void loadHeaderImage(String thumbRes, String originPicRes) {
        Logger.logVerbose(TAG + "->loadHeaderIco>>> lowRes start... " + thumbRes);
        HeaderImageLoader.loadHeaderImage(thumbRes, this::onLowResHeaderLoaded);
        Logger.logVerbose(TAG + "->loadHeaderIco>>> originPicRes start... " + originPicRes);
        HeaderImageLoader.loadHeaderImage(originPicRes, this::onOriginHeaderLoaded);
    }

    /**
     * Sends both id lists under the title plus "专题页", then empties them, so the next visit starts
     * counting from zero.
     */
    private void reportAndClearItems() {
        AnalysisReporter.reportVideoAlbumShow(shownIds, title + "专题页");
        shownIds.clear();
        AnalysisReporter.reportVideoShow(reportedIds, title + "专题页");
        reportedIds.clear();
    }

    /**
     * Does nothing if no item is remembered or a grid child already holds focus. Otherwise, after
     * 160 ms, it refocuses the remembered item view. If that fails, it falls back to the view at
     * the selected position.
     */
    private void restoreFocus() {
        if (focusHelper == null) {
            return;
        }
        if (focusHelper.getItemView() == null) {
            return;
        }
        if (recyclerView.hasFocus()) {
            if (recyclerView.getFocusedChild() != null) {
                if (recyclerView.getFocusedChild().hasFocus()) {
                    return;
                }
            }
        }
        // Captured now, before the delay, so the fallback is the view that was selected at the
        // time of the call.
        final View v = layoutManager != null ?
                layoutManager.findViewByPosition(recyclerView.getSelectedPosition())
                : null;
        final boolean hasSelected = v != null;
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                View view = focusHelper.getItemView();
                if (view != null) {
                    view.clearFocus();
                }
                if (view != null) {
                    view.requestFocus();
                    view.requestFocusFromTouch();
                    if (recyclerView.getFocusedChild() == null || (!recyclerView.getFocusedChild().hasFocus())) {
                        if (hasSelected) {
                            v.requestFocus();
                            v.requestFocusFromTouch();
                        }
                    }
                } else {
                    if (hasSelected) {
                        v.requestFocus();
                        v.requestFocusFromTouch();
                    }
                }
            }
        }, 160);
    }

    /**
     * On scroll idle, it restores focus, rebinds the focus listener that checkAndScrollToTop
     * removed, and records visible items. Image requests are paused in every non-idle scroll state
     * and resumed on idle.
     */
    @Override
    protected void bindEventListener() {
        bindFocusListener();
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    restoreFocus();
                    bindFocusListener();
                    reportVisibleItems();
                    Logger.logVerbose(TAG + "->checkAndScrollToTop>>> SCROLL_STATE_IDLE ");
                }
                ImageLoadUtils.resumeOrPauseRequests(mActivity, newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulated before the screenHeight check, so the offset stays correct even
                // while the fade is skipped.
                scrollY += dy;
                if (screenHeight == 0) {
                    return;
                }
                updateHeaderAlpha();
            }
        });
    }


    /**
     * Builds a new bean on each call, with only the column name set.
     */
    public ColumnBean getColumnBean() {
        ColumnBean columnBean = new ColumnBean();
        columnBean.setColumnName("专题页");
        return columnBean;
    }


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rvSubject);
        headerImage = findViewById(R.id.ivSubjectDetailHead);
        titleView = findViewById(R.id.tvSubjectDetailTitle);
        coverView = findViewById(R.id.ivSubjectDetailCover);

        pageId = getIntent().getStringExtra("pageID");
        source = getIntent().getStringExtra("source");
        title = getIntent().getStringExtra("title");

        if (TextUtils.isEmpty(title)) {
            title = "专题页";
        }
        titleView.setText(title);
        // Read before any data loads; the header fade needs it.
        screenHeight = ScreenUtils.getScreenHeight();
        PageEventReporter.reportPageSource("专题页", title, "进入专题页", source);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll, focus and global focus listeners added in bindEventListener, and
        // detaches the adapter's lifecycle observer.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setOnFocusChangeListener(null);
            if (recyclerView.getViewTreeObserver() != null) {
                recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
            }
        }
        if (adapter != null) {
            getLifecycle().removeObserver(adapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Drops any key that repeats within 150 ms of the previous one before the activity handles
        // it.
        if (ClickThrottle.isRepeatWithin(150)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushes impressions every time the page leaves the foreground.
        reportAndClearItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-collects the currently visible items, because onPause emptied the lists.
        reportVisibleItems();
    }

    @Override
    protected SubjectDetailContract.Presenter initPresenter() {
        return new SubjectDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_detail;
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
    public void showBackgroundColor(String colorCode) {
        try {
            if (findViewById(R.id.root_view) != null) {
                // An invalid colour string throws IllegalArgumentException, which restores the
                // default colour without changing the root background. If root_view is absent,
                // nothing changes.
                backgroundColor = Color.parseColor(colorCode);
                findViewById(R.id.root_view).setBackgroundColor(backgroundColor);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            backgroundColor = 0xf2161f3d;
        }
    }

    @Override
    public void showData(List<DataBean<MainFieldDataBean>> data, int index) {
        Logger.logDebug(TAG, "load pageIndex  showData= " + index);
        hasError = false;
        loadMoreFailed = false;
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }
        // The adapter is created lazily on the first result, which is why the header and span
        // count are expected to have arrived first.
        if (adapter == null) {
            initAdapter(dataList, recyclerView);
        }
        if (index == 0) {
            dataList.clear();
            if (recyclerView != null) {
                recyclerView.scrollTo(0, 0);
            }
            adapter.notifyDataSetChanged();
        }
        pageIndex = index;
        if (CollectionUtils.isNotEmpty(data)) {
            adapter.addData(data);
            adapter.loadMoreComplete();
            if (index == 0) {
                FocusHelper.focusFirstItemAfter(recyclerView, 50);
            }
            // Posted so visible positions are read after the new rows are laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems();
                }
            });
            hasMore = true;
        } else {
            if (pageIndex == 0) {
                showEmptyViewDefault("暂时没有数据展示", false);
            } else {
                adapter.loadMoreEnd(true);
            }
            hasMore = false;
        }
        // Cleared last, so a load-more request can only start after this page has been applied.
        loadingMore = false;
    }

    @Override
    public void showErr(ApiError error) {
        if (NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_weak_net_check));
        } else {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }
        if (loadingMore) {
            loadMoreFailed = true;
            loadingMore = false;
            hasMore = true;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        hasError = true;
    }

    @Override
    public void loadData() {
        loadPage(0, true);
    }

    @Override
    public void showHeaderIco(String lowRes, String originPicRes, boolean relatedRecommend, int spanCount) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int headHeight = (int) (screenWidth * 0.4375f);
        int headWidth = (int) (headHeight * 0.6357143f);
        int i = headWidth
                - DimenUtils.getDimenPixelSize(R.dimen.recommend_subject_detail_first_item_padding_top)
                + (relatedRecommend ? DimenUtils.dpToPx(110f) : 0);
        if (recyclerView != null) {
            recyclerView.setPadding(
                    0,
                    i,
                    0,
                    DimenUtils.dpToPx(47f));
        }
        loadHeaderImage(lowRes, originPicRes);
        // Stored only; it takes effect only if the adapter has not been built yet.
        this.spanCount = spanCount;
        Logger.logVerbose(TAG + "->showHeaderIco>>>" + "thumbRes : " + lowRes + "," + originPicRes);
    }


    /**
     * When the grid itself gains focus, focus passes to the remembered item. That view's focus is
     * cleared now and requested again on the next frame via post.
     */
    private void bindFocusListener() {
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusHelper != null && focusHelper.getItemView() != null) {
                    final View itemView = focusHelper.getItemView();
                    if (itemView != null) {
                        itemView.clearFocus();
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (itemView != null) {
                                itemView.requestFocusFromTouch();
                            }
                        }
                    });

                }
            }
        });
    }

}
