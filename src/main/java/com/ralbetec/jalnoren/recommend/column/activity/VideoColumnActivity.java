/*
 * Shows a paged vertical grid of column items for the page ID passed in the launching intent,
 * asking the presenter for pages and appending each result to one shared list that the adapter
 * displays. showData builds the grid on its first call, treats page 0 as a full reset, and appends
 * later pages. The adapter's load-more callback and a down-key retry both ask for pageIndex + 1,
 * guarded by loadingMore and hasMore. A key intercept on the grid turns back into a jump to the
 * top, throttles up/down repeats, and bounces or shakes the focused item at the edges. Scroll
 * offset sets the top bar's alpha, and focus returns to the tracked item once scrolling stops,
 * with ignoreFocusCallback muting the grid's focus listener while the code moves focus itself.
 */
package com.ralbetec.jalnoren.recommend.column.activity;

import app.analyse.AnalyseDataBuilder;
import app.analysis.PageEventReporter;
import app.column.track.PageFieldTurnHandler;
import app.device.ToastHelper;
import app.grid.PageItemState;
import app.grid.SpanSizeProvider;
import app.log2.Logger;
import app.pagelayout.ToolbarAlphaHelper;
import app.pagelayout.ViewAnimations;
import event.FocusEvent;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.videocache2.FocusHelper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.base.CenterLayoutManager;
import com.ralbetec.jalnoren.base.torlevia.pageitem.utils.CommonGridItemDecoration;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;
import com.ralbetec.jalnoren.recommend.helper.FocusLogger;
import com.ralbetec.jalnoren.recommend.widget.RecommendVerticalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import click.ClickGuard;

import error.ApiError;

import page.render.MainFieldBinder;

@Route(path = "/recommend/columnpage")
public class VideoColumnActivity extends BaseActivity<VideoColumnActivityContract.Presenter, VideoColumnActivityContract.View> implements VideoColumnActivityContract.View {
    private static final String TAG = VideoColumnActivity.class.getSimpleName();
    private RecommendVerticalGridView gridView;
    /**
     * Passed to the adapter's constructor in setupGridView and read by isHaveImmersive, the
     * child-click listener and updateImmersiveState, so it is cleared in place and never
     * reassigned.
     */
    private List<DataBean<MainFieldDataBean>> dataList = new ArrayList<>();
    private BaseColumnAdapter columnAdapter;
    /**
     * True from a next-page request until showData or a failed load in showErr, so a second
     * request cannot start while one is pending.
     */
    private boolean loadingMore = false;
    /**
     * Last hasMore value from showData; showErr sets it back to true after a failed next page so
     * that page can be requested again.
     */
    private boolean hasMore = true;
    /**
     * Index of the last page shown. Both places that request pageIndex + 1 are set up in
     * setupGridView, which first runs inside showData, and showData assigns this field before
     * either can fire.
     */
    private int pageIndex = 1;
    private PageItemState focusManager;
    private String pageId;
    private TextView titleView;
    private String title;
    private View topView;

    /**
     * Vertical scroll in pixels, summed from onScrolled dy and reset to 0 on jumps to the top.
     * Divided by titleHeight and clamped to 0..1 it gives topView's alpha; for example 60px over a
     * 120px title gives 0.5.
     */
    int scrollOffset = 0;
    /**
     * Stays 0 until initWidget reads the dimension, and onScrolled skips alpha updates while it is
     * 0 so it never divides by zero.
     */
    private int titleHeight = 0;
    private ColumnBean columnBean;
    private CenterLayoutManager layoutManager;
    private View spaceView;

    //为 true 时忽略列表焦点回调
    private boolean ignoreFocusCallback;
    private String source;
    //沉浸式
    private boolean hasImmersiveItem;
    /**
     * Time of the last key the intercept listener let through; an up or down key within 220ms of
     * it is swallowed.
     */
    private long lastKeyTime;

    /**
     * Returns false when focus is already on the first item, so back proceeds normally. Otherwise
     * it jumps to the top, resets the alpha, refocuses the first item 50ms later and returns true
     * so the back key is consumed.
     */
    public boolean checkAndScrollToTop() {
        if (FocusHelper.isFocusedOnFirstItem(gridView)) {
            return false;
        } else {
            gridView.stopScroll();             // 先停住 RV
            ignoreFocusCallback = true;        // 吃掉这回合焦点
            gridView.scrollToPosition(0);
            scrollOffset = 0;
            // With scrollOffset just reset to 0, this always sets the alpha to 0.
            topView.setAlpha(Math.min(1, Math.max(0, (scrollOffset * 1f / titleHeight))));
            FocusHelper.focusFirstItemAfter(gridView, 50);    // 稍后再抢焦点
            // Playback is paused only when the first item has type 20.
            if (columnAdapter != null && isHaveImmersive())
                columnAdapter.pauseItemPlay();
            return true;                       // 拦截
        }
    }

    /**
     * The item most recently bound or clicked, overwritten by every onBindView call and every
     * child click.
     */
    private DataBean<MainFieldDataBean> selectedBean;

    /**
     * Never returns null, so initPresenter, updateTopSpace and the navigation handlers can use the
     * result directly.
     */
    public ColumnBean getColumnBean() {
        return columnBean == null ? new ColumnBean() : columnBean;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Balanced by unregister in onDestroy. The intent extras read below are used for later
        // page loads, reporting and the title.
        EventBus.getDefault().register(this);
        gridView = findViewById(R.id.recommend_recyclerView);
        topView = findViewById(R.id.viewTop);
        titleView = findViewById(R.id.tvTitle);
        spaceView = findViewById(R.id.view_space);
        pageId = getIntent().getStringExtra("pageID");
        title = getIntent().getStringExtra("title");
        source = getIntent().getStringExtra("source");
        titleView.setText(title);
        // Read before any scroll, so the alpha in onScrolled and checkAndScrollToTop divides by a
        // real height.
        titleHeight = DimenUtils.getDimensionPixelSize(com.ralbetec.jalnoren.base.R.dimen.common_sub_page_title_height);
        PageEventReporter.reportPageSource("首页栏目页", null, String.format("进入%s页", title), source);
    }

    /**
     * 绑定事件监听
     */
    @Override
    protected void bindEventListener() {
        // This field instance is removed again in onDestroy.
        gridView.getViewTreeObserver()
                .addOnGlobalFocusChangeListener(globalFocusListener);
        // RecyclerView 自己的焦点回调
        gridView.setOnFocusChangeListener((v, hasFocus) -> {
            Logger.logInfo("首页栏目页焦点监听", VideoColumnActivity.class.getSimpleName() + "->onFocusChange>>> : " + hasFocus + ",ignoreRvFocusCallback: " + ignoreFocusCallback);
            // Skipped while the code moves focus itself, so a focus change started by restoreFocus
            // or checkAndScrollToTop does not trigger another restore.
            if (ignoreFocusCallback) return;
            if (hasFocus) {
                restoreFocus();
            }
        });
        //列表滚动事件监听
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Focus is restored once the list stops, and only then are focus callbacks
                // re-enabled; checkAndScrollToTop turned them off for the duration of its scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    restoreFocus();
                    ignoreFocusCallback=false;
                }
                // Image requests resume only when idle and are paused while dragging or settling.
                ImageLoadUtils.resumeOrPauseRequests(mActivity, newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each dy is added, so scrolling down raises the offset and scrolling up lowers
                // it; the alpha is clamped, so an offset past titleHeight stays at 1.
                if (titleHeight == 0) return;
                scrollOffset += dy;
                topView.setAlpha(Math.min(1, Math.max(0, (scrollOffset * 1f / titleHeight))));
            }
        });
    }

    /**
     * 初始化presenter
     */
    @Override
    protected VideoColumnActivityContract.Presenter initPresenter() {
        return new VideoColumnActivityPresenter(getColumnBean().getColumnID());
    }

    /**
     * Runs on the main thread for each FocusEvent. It jumps to the top, makes the grid
     * unfocusable, resets the offset, and posts a toolbar alpha of 0 together with the first-item
     * immersive flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScroll(FocusEvent event) {
        if (gridView != null) {
            gridView.scrollToPosition(0);
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            scrollOffset = 0;
            ToolbarAlphaHelper.postToolbarAlpha(0, isHaveImmersive());
        }
    }

    //沉浸式item
    public boolean isHaveImmersive() {
        // True only when the first loaded item exists and has type 20; a null or empty list gives
        // false.
        return dataList != null && dataList.size() > 0 && dataList.get(0) != null && dataList.get(0).getItemType() == 20;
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
    protected int getLayoutId() {
        return R.layout.activity_video_column;
    }

    @Override
    public void loadData() {
        // Requesting page 0 makes showData clear the list and start over.
        loadPage(0);
    }

    @Override
    public void showData(List<DataBean<MainFieldDataBean>> dataBeans, int pageIndex, boolean hasMore) {
        Logger.logDebug(TAG, "load pageIndex  showData= " + pageIndex + ", hasMore = " + hasMore);
        this.hasMore = hasMore;
        // Any successful result clears the failure flag, so the down-key retry stops applying.
        loadFailed = false;
        //无网络提示
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }
        // The grid and adapter are built lazily from the first result. The load-more and key
        // listeners that request pages therefore exist only after a page has arrived.
        if (columnAdapter == null) {
            setupGridView(dataList, gridView);
        }
        // Page 0 is a refresh: the shared list is cleared in place, the grid is scrolled back and
        // the adapter notified before new items are appended.
        if (pageIndex == 0) {
            dataList.clear();
            if (gridView != null) {
                gridView.scrollTo(0, 0);
            }
            columnAdapter.notifyDataSetChanged();
        }
        this.pageIndex = pageIndex;
        if (dataBeans != null && !dataBeans.isEmpty()) {
            //顶部空白刷新
            if (pageIndex == 0) {
                // Posted, so it runs after addData below has added the new items and
                // updateTopSpace sees the new first item.
                gridView.post(this::updateTopSpace);
            }
            //添加回顶部提示
            if (pageIndex == 2) {
                ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.toast_back_top_tips));
            }
            columnAdapter.addData(dataBeans);
            columnAdapter.loadMoreComplete();
            FocusHelper.focusFirstItemAfter(gridView, 50);
        } else {
            // An empty page 0 shows the empty view. An empty later page ends load-more.
            if (pageIndex == 0) {
                showEmptyViewDefault("暂时没有数据展示", false);
            } else {
                columnAdapter.loadMoreEnd(true);
            }
        }
        loadingMore = false;
    }

    @Override
    public void showErr(ApiError apiError) {
        //加载失败提示
        if (NetworkUtils.isConnected(mActivity)) {
            // The toast depends on whether a network connection exists.
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_weak_net_check));
        } else {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }
        // Only a failed next-page load is tracked. loadingMore is set only after setupGridView has
        // created the adapter, so columnAdapter is non-null here. A failed page 0 only shows the
        // toast.
        if (loadingMore) {
            loadFailed = true;
            loadingMore = false;
            hasMore = true;
            columnAdapter.loadMoreFail();
        }
    }


    /**
     * True after a failed next page and false after any successful showData. It lets the down key
     * at the last row retry instead of bouncing.
     */
    private boolean loadFailed;

    private void loadPage(int idx) {
        Logger.logDebug(TAG, "load pageIndex = " + idx);
        mPresenter.loadPage(pageId, idx);
    }

    /**
     * When ClickGuard reports a click within 150ms, the key is consumed before the activity's
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键过于频繁时直接拦截
        if (ClickGuard.isFastClickWithin(150)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Removes the scroll and focus listeners and the lifecycle observer added in
        // bindEventListener and setupGridView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (gridView != null) {
            gridView.clearOnScrollListeners();
            if (gridView.getViewTreeObserver() != null) {
                gridView.getViewTreeObserver()
                        .removeOnGlobalFocusChangeListener(globalFocusListener);
            }
        }
        if (columnAdapter != null) {
            getLifecycle().removeObserver(columnAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (columnAdapter != null) {
            // Stops item playback while the page is not in the foreground.
            columnAdapter.stopItemPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the visible items again for type 20 to pause or stop playback; both are
        // null-checked because the grid may not be built yet.
        if (layoutManager != null && dataList != null) {
            updateImmersiveState(layoutManager, dataList);
        }
    }

    private void setupGridView(List<DataBean<MainFieldDataBean>> dataBeans, VerticalGridView gridView) {
        //adapter
        MainFieldBinder fieldPresenter = new MainFieldBinder() {
            @Override
            public void onBindView(DataBean<MainFieldDataBean> item, int position, View view) {
                selectedBean = item;
                PageFieldTurnHandler item2PageHandler = new PageFieldTurnHandler(selectedBean, getColumnBean());
                item2PageHandler.setPageInfo(new AnalyseDataBuilder(title).setTitle(item.getTitle()).setFromSource(PageEventReporter.buildModuleName(title, item)));
                TorleViaUtils.parseDataCode(selectedBean, item2PageHandler);
                PageEventReporter.reportBeanWithSource("首页栏目页", title + "页-", selectedBean, null, source);
            }
        };
        // The key listener and restoreFocus read this state's tracked item view, position and
        // selected/expanded flags.
        focusManager = new PageItemState()
                .setTitle(title)
                .setSubtitle(pageId)
                .setGridView(gridView)
                .setPresenter(fieldPresenter);

        columnAdapter = new BaseColumnAdapter(dataBeans, focusManager);
        // Added as a lifecycle observer here and removed in onDestroy.
        getLifecycle().addObserver(columnAdapter);
        columnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList directly, so adapter positions must line up with
                // the shared list.
                selectedBean = dataList.get(position);
                // For a type-20 item that has play info, the adapter's current play position is
                // stored in the item before playback stops and navigation starts.
                if (selectedBean.getItemType() == 20 && selectedBean.getFieldData() != null
                        && selectedBean.getFieldData().getLocalDataModel() != null
                        && selectedBean.getFieldData().getLocalDataModel().getPlayInfo() != null) {
                    selectedBean.getFieldData().getLocalDataModel().getPlayInfo().setPlayPosition(columnAdapter.getItemPlayPosition());
                    columnAdapter.stopItemPlay();
                }
                PageFieldTurnHandler item2PageHandler = new PageFieldTurnHandler(selectedBean, getColumnBean());
                item2PageHandler.setPageInfo(new AnalyseDataBuilder(title).setTitle(selectedBean.getTitle()).setFromSource(PageEventReporter.buildModuleName(title, selectedBean)));
                TorleViaUtils.parseDataCode(selectedBean, item2PageHandler);
                PageEventReporter.reportBeanWithSource("首页栏目页", title + "页-", selectedBean, null, source);
            }
        });

        columnAdapter.setEnableLoadMore(true);
        columnAdapter.setOnLoadMoreListener(() -> {
            // Shares the loadingMore/hasMore guard with the down-key retry, so only one next-page
            // request runs at a time.
            if (!loadingMore && hasMore) {
                loadingMore = true;
                loadPage(pageIndex + 1);
            }
        }, gridView);

        columnAdapter.setSpanSizeLookup(new SpanSizeProvider(dataBeans, 1920));
        //对于RecyclerView.Adapter,可以复用父容器得出来的大小，设定不变性，以及避免重复计算大小等等。
        gridView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, 1920);
        gridView.setLayoutManager(layoutManager);
        columnAdapter.bindToRecyclerView(gridView);
        columnAdapter.setHasStableIds(true);
        gridView.setAdapter(columnAdapter);

        gridView.addItemDecoration(new CommonGridItemDecoration());

        // Returning true consumes the key; false lets the grid handle it.
        gridView.setOnKeyInterceptListener(event -> {
            long now = System.currentTimeMillis();

            /* 1. 返回键：回到顶部 */
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                boolean focusTop = checkAndScrollToTop();
                if (focusTop) {
                    Map<String, String> values = new HashMap<>();
                    values.put("Source", source);
                    PageEventReporter.reportEventMap("首页栏目页", "遥控器返回键返回顶部", null, values);
                }
                return focusTop;
            }
            /* 2. 上下键：220ms 内的重复按键直接拦截 */
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && now - lastKeyTime <= 220) {
                return true;
            }

            /* 3. 左右键：满足条件时抖动提示并拦截 */
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && focusManager.isSelected()) {
                if (focusManager.getItemView() != null && !ClickGuard.isFastClick())
                    ViewAnimations.shakeView(focusManager.getItemView());
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && focusManager.isExpanded()) {
                if (focusManager.getItemView() != null && !ClickGuard.isFastClick())
                    ViewAnimations.shakeView(focusManager.getItemView());
                return true;
            }
            /* 4. 下键：若当前是最后一行，点禁用 / 或加载更多 */
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (focusManager.getItemView() != null) {
                    // With no focus target below and no failed load to retry, the key is consumed
                    // with a bounce instead of leaving the list.
                    if (null == focusManager.getItemView().focusSearch(View.FOCUS_DOWN) && !loadFailed) {
                        ViewAnimations.bounceView(focusManager.getItemView());
                        return true;
                    }
                    //stop播放
                    if (focusManager.getPosition() == 20) {
                        columnAdapter.stopItemPlay();
                    }
                }
                // 如果是最后一行，并且加载失败，允许重试
                if (focusManager.getItemView() != null && focusManager.getItemView().focusSearch(View.FOCUS_DOWN) == null && loadFailed) {
                    if (!loadingMore && hasMore) {
                        loadingMore = true;
                        loadPage(pageIndex + 1);
                    }
                    return true;
                }

            }
            /* 5. 上键：第一行给点弹动且不返回顶部 */
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && focusManager.getItemView() != null && focusManager.getItemView().focusSearch(View.FOCUS_UP) == null && !ClickGuard.isFastClick()) {
                ViewAnimations.bounceView(focusManager.getItemView());
                return true;
            }
            // Updated only for keys that pass, so swallowed repeats do not extend the 220ms
            // window.
            lastKeyTime = now;
            return false;        // 其它键放行
        });
    }


    /**
     * Kept as a field so that onDestroy can remove the same instance; it only logs focus moves.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = (oldFocus, newFocus) -> {
        FocusLogger.logColumnFocusChange(oldFocus, newFocus);
    };

    /**
     * Returns early when nothing is tracked or the grid's focused child already holds focus.
     * Otherwise it keeps the view at the grid's selected position, and after 160ms it moves focus
     * back to the tracked item view. If focus did not land inside the grid, it falls back to the
     * view it kept.
     */
    private void restoreFocus() {
        // 安全检查
        if (focusManager == null) return;
        if (focusManager.getItemView() == null) return;
        // 如果 GridView 已经有焦点，就不抢了
        if (gridView.hasFocus() && gridView.getFocusedChild() != null && gridView.getFocusedChild().hasFocus()) {
            return;
        }
        View oldSelectedChild = null;
        if (layoutManager != null) {
            oldSelectedChild = layoutManager.findViewByPosition(gridView.getSelectedPosition());
        }
        View finalOldSelectedChild = oldSelectedChild;
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                View itemView = focusManager.getItemView();
                if (itemView != null) {
                    // Set before clearFocus so the grid's focus listener ignores the clear and
                    // re-request; it is cleared once focus has been requested again.
                    ignoreFocusCallback = true;
                    itemView.clearFocus();
                }
                if (itemView != null) {
                    itemView.requestFocus();
                    itemView.requestFocusFromTouch();
                    ignoreFocusCallback = false;
                    if (gridView.getFocusedChild() == null || !gridView.getFocusedChild().hasFocus()) {
                        if (finalOldSelectedChild != null) {
                            finalOldSelectedChild.requestFocus();
                            finalOldSelectedChild.requestFocusFromTouch();
                        }
                    }
                } else {
                    if (finalOldSelectedChild != null) {
                        finalOldSelectedChild.requestFocus();
                        finalOldSelectedChild.requestFocusFromTouch();
                    }
                }
            }
        }, 160);
    }

    /**
     * 根据首项是否为沉浸式，调整列表居中方式和顶部占位区域
     */
    private void updateTopSpace() {
        // Visible items are checked first so playback is paused or stopped before the layout
        // changes.
        updateImmersiveState(layoutManager, dataList);
        if (isHaveImmersive()) {
            // An immersive first item centers the content, hides the spacer and drops the grid's
            // BELOW rule so it is no longer placed beneath its anchor.
            layoutManager.setCenterContent(true);
            spaceView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
        } else {
            layoutManager.setCenterContent(false);
            ViewGroup.LayoutParams params = spaceView.getLayoutParams();
            // The spacer height depends on the column bean's isOnly flag.
            if (getColumnBean().isOnly()) {
                params.height = (int) ModuleManager.getAppContext().getResources().getDimension(com.ralbetec.jalnoren.base.R.dimen.common_toolbar_height_only);
            } else {
                params.height = (int) ModuleManager.getAppContext().getResources().getDimension(com.ralbetec.jalnoren.base.R.dimen.common_toolbar_height);
            }
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans the visible positions, clamped to 0 because RecyclerView reports NO_POSITION (-1) when
     * nothing is laid out, and skips positions past the list size. Playback is paused if any
     * visible item has type 20 and stopped otherwise.
     */
    protected void updateImmersiveState(LinearLayoutManager layoutManager, List<DataBean<MainFieldDataBean>> list) {
        if(layoutManager==null) return;
        int first = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        int end = Math.max(0, layoutManager.findLastVisibleItemPosition());
        if(end<0) return;
        for (int i = first; i <= end; i++) {
            if(i<list.size()){
                DataBean<MainFieldDataBean> item = list.get(i);
                if (item != null && 20 == item.getItemType())
                    hasImmersiveItem = true;
            }
        }
        if (hasImmersiveItem) {
            if (columnAdapter != null) {
                columnAdapter.pauseItemPlay();
            }
        } else {
            if (columnAdapter != null) {
                columnAdapter.stopItemPlay();
            }
        }
    }


}
