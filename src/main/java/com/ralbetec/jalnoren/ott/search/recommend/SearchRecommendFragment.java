/*
 * Shows the search page's recommendation grid with one swappable header: either a row of past
 * search words with a clear button, or an empty-result header, chosen by headStatus. initView
 * builds both headers and the adapter, then applyHeadStatus picks a header and a list; loadData
 * reloads the lists from SearchRecommendHelper and applies the status again. Remote-control keys
 * on the grid and the clear button are intercepted to keep focus in bounds, giving bounce or shake
 * feedback and posting SearchScaleEvent. Items seen while the grid is idle or resumed are
 * collected into two id lists, which are reported and emptied on pause.
 */
package com.ralbetec.jalnoren.ott.search.recommend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.analyse.AnalyseDataBuilder;
import app.analysis.AnalysisReporter;
import app.analysis.PageEventReporter;
import app.pagelayout.ViewAnimations;
import event.SearchItemClickEvent;
import event.SearchScaleEvent;
import app.videocache2.FocusHelper;
import app.grid.PageItemState;
import app.grid.SpanSizeProvider;
import click.ClickGuard;
import history.HistoryWord;
import org.greenrobot.eventbus.Subscribe;
import app.log2.Logger;
import page.render.MainFieldBinder;
import pagestate.PageStateManager;
import app.column.track.PageFieldTurnHandler;
import app.utils.ClickThrottle;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.utils.CommonGridItemDecoration;
import com.ralbetec.jalnoren.base.widget.NestVerticalGridView;
import com.ralbetec.jalnoren.core.ui.BaseFragment;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.ott.search.recommend.mvp.SearchRecommendContract;
import com.ralbetec.jalnoren.ott.search.utils.SearchHistoryHelper;
import com.ralbetec.jalnoren.ott.search.utils.SearchRecommendHelper;
import com.ralbetec.jalnoren.ott.search.widget.SearchHistoryLinearLayout;
import com.ralbetec.jalnoren.ott.search.widget.SearchRecommendVerticalGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecommendFragment extends BaseFragment {

    /**
     * Hosts the adapter; header views are added as adapter headers, so adapter positions include a
     * header offset.
     */
    private SearchRecommendVerticalGridView recyclerView;
    private BaseColumnAdapter adapter;

    /**
     * Both headers are inflated once in initView and reused; only one is attached to the adapter
     * at a time.
     */
    private View historyHeader, emptyHeader, clearButton, emptyView;
    private SearchHistoryLinearLayout historyLayout;

    /**
     * Built together with the adapter and given the grid; the key and focus handlers read its
     * focused item view and flags.
     */
    private PageItemState focusHelper;
    /**
     * The item last clicked, kept so the navigation handler and click report use the same bean.
     */
    private DataBean<MainFieldDataBean> currentBean;
    private SearchRecommendLayoutManager layoutManager;

    /**
     * Filled from stored history in initView; emptying it makes showHistoryWords detach the
     * history header.
     */
    private List<HistoryWord> searchWords = new ArrayList<>();
    /**
     * The unfiltered recommendations, shown for status 0.
     */
    private List<DataBean<MainFieldDataBean>> rawData = new ArrayList<>();
    /**
     * rawData after excludeSceneItems, shown for status 1.
     */
    private List<DataBean<MainFieldDataBean>> filteredData = new ArrayList<>();
    /**
     * The one list object handed to the adapter and span lookup; setListData refills it in place,
     * so both keep seeing current data.
     */
    private List<DataBean<MainFieldDataBean>> displayData = new ArrayList<>();

    /**
     * Read from the "headStatus" argument. 1 attaches the empty header and shows filteredData, 2
     * shows history without replacing the list, and any other value shows history with rawData.
     */
    private int headStatus = 0;

    /**
     * Exposure id lists filled by checkAlbumExposed and flushed by removeAlbumExposed.
     */
    private List<Integer> exposedAlbumList = new ArrayList<>();
    private List<Integer> exposedPageList = new ArrayList<>();

    /**
     * On the first call it creates the focus presenter, adapter, span lookup and layout manager.
     * Later calls only pass headStatus to the layout manager and resubmit displayData, so the
     * manager keeps status 0 until a second call.
     */
    private void setupAdapter() {
        if (adapter == null) {
            focusHelper = new PageItemState()
                    .setGridView(recyclerView)
                    .setPresenter(new MainFieldBinder() {
                        @Override
                        public void onBindView(DataBean<MainFieldDataBean> data, int position, View view) {
                            // Repeat calls within the ClickGuard window are ignored.
                            if (ClickGuard.isFastClick()) return;
                            currentBean = data;
                            PageFieldTurnHandler handler = new PageFieldTurnHandler(currentBean, getColumnBean());
                            // The analytics info uses the same literal as getColumnBean and the
                            // exposure reports, plus the item title and a module name derived from
                            // the bean.
                            handler.setPageInfo(new AnalyseDataBuilder("\u641c\u7d22\u9875-\u63a8\u8350")
                                    .setTitle(currentBean.getTitle())
                                    .setFromSource(PageEventReporter.buildModuleName("\u641c\u7d22\u9875-\u63a8\u8350", currentBean)));
                            // The click report is sent before parseDataCode, so it goes out
                            // whatever navigation follows.
                            SearchRecommendHelper.reportItemClick(currentBean, headStatus);
                            TorleViaUtils.parseDataCode(currentBean, handler);
                        }
                    });

            // The adapter is registered as a lifecycle observer; onDestroy removes it.
            adapter = new BaseColumnAdapter(displayData, focusHelper);
            getLifecycle().addObserver(adapter);

            // Child clicks follow the same path as the presenter callback but pass no page
            // analytics info to the handler.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickGuard.isFastClick()) return;
                    currentBean = displayData.get(position);
                    PageFieldTurnHandler handler = new PageFieldTurnHandler(currentBean, getColumnBean());
                    SearchRecommendHelper.reportItemClick(currentBean, headStatus);
                    TorleViaUtils.parseDataCode(currentBean, handler);
                }
            });

            // The same 1920 is passed as the span count to the layout manager and to the span
            // lookup built over displayData.
            adapter.setSpanSizeLookup(new SpanSizeProvider(displayData, 1920));
            recyclerView.setHasFixedSize(true);
            layoutManager = new SearchRecommendLayoutManager(mActivity, 1920);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new CommonGridItemDecoration());
        } else {
            // The layout manager only learns the status here, so its centring rule matches the
            // current header.
            layoutManager.setHeadStatus(headStatus);
            adapter.setNewData(displayData);
        }
    }

    /**
     * Runs checkAlbumExposed from the grid's message queue rather than immediately, so visible
     * positions are read after this call returns and the new items have had a chance to be laid
     * out.
     */
    private void refreshList() {
        setupAdapter();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                checkAlbumExposed();
            }
        });
    }

    /**
     * Must run after setupAdapter, because setHeaderVisible calls into the adapter. It ends by
     * updating margins and publishing the status to PageStateManager.
     */
    private void applyHeadStatus() {
        switch (headStatus) {
            // setHeaderVisible removes every header before adding one, so hiding the history
            // header first and then showing the empty header leaves exactly the empty header.
            case 1:
                setHeaderVisible(historyHeader, false);
                setHeaderVisible(emptyHeader, true);
                setListData(filteredData);
                break;
            // The list is not replaced here; whatever displayData held stays on screen.
            case 2:
                setHeaderVisible(emptyHeader, false);
                showHistoryWords();
                break;
            case 0:
            default:
                showHistoryWords();
                setListData(rawData);
                break;
        }
        // Margins depend on which header ended up visible, so this comes after the header changes.
        applyListMargin();
        PageStateManager.getInstance().setHeadStatus(headStatus);
    }

    /**
     * Without a header, the grid gets an 84dp top margin. With a header, the header's bottom
     * margin is 30dp for the empty header or 70dp for the history header.
     */
    private void applyListMargin() {
        if (adapter == null || recyclerView == null) {
            return;
        }
        int originalMargin = DimenUtils.dpToPx(84.0F);
        if (adapter.getHeaderLayoutCount() == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.topMargin = originalMargin;
            recyclerView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adapter.getHeaderLayout().getLayoutParams();
            if (emptyHeader != null && emptyHeader.getVisibility() == View.VISIBLE) {
                params.bottomMargin = DimenUtils.dpToPx(30.0F);
                adapter.getHeaderLayout().setLayoutParams(params);
            } else if (historyHeader != null && historyHeader.getVisibility() == View.VISIBLE) {
                params.bottomMargin = DimenUtils.dpToPx(70.0F);
                adapter.getHeaderLayout().setLayoutParams(params);
            }
        }
    }

    /**
     * Visibility and focusability change together, so a hidden header cannot take D-pad focus.
     */
    private void setHeaderVisible(View headerView, boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        headerView.setFocusable(visible);
        headerView.setFocusableInTouchMode(visible);
        // All headers are cleared first, so showing one header replaces any other.
        adapter.removeAllHeaderView();
        if (visible) {
            adapter.addHeaderView(headerView);
        }
        // A full refresh, because the header count changes every adapter position.
        adapter.notifyDataSetChanged();
    }

    /**
     * With saved words, the word row is rebuilt and the history header attached; with none, the
     * header is detached.
     */
    private void showHistoryWords() {
        if (CollectionUtils.isNotEmpty(searchWords)) {
            historyLayout.removeAllViews();
            // The helper fills historyLayout and returns a string, which is written back as the
            // stored history. The focus listener pulls the grid back up and clears the
            // focused-item state.
            String words = SearchHistoryHelper.getInstance().layoutHistoryWords(mActivity, searchWords, historyLayout, clearButton, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (recyclerView != null) {
                        // Scrolls 100px toward the top so the header row stays in view while a
                        // word has focus.
                        recyclerView.smoothScrollBy(0, -100);
                    }
                    if (hasFocus && focusHelper != null) {
                        focusHelper.setItemView(null);
                        focusHelper.resetFlags();
                    }
                }
            });
            SearchHistoryHelper.getInstance().overwriteHistory(words);
            setHeaderVisible(historyHeader, true);
            return;
        }
        setHeaderVisible(historyHeader, false);
    }

    /**
     * Ignores a null list and does nothing before the grid exists. Otherwise it copies items into
     * displayData and refreshes.
     */
    private void setListData(List<DataBean<MainFieldDataBean>> items) {
        if (items != null && recyclerView != null) {
            displayData.clear();
            displayData.addAll(items);
            refreshList();
        }
    }

    /**
     * Appends one HistoryWord per string, each with 0 as its second argument; a null or empty
     * array adds nothing, and existing entries are kept.
     */
    private void loadHistoryWords(String[] history) {
        if (history != null && history.length > 0) {
            for (String word : history) {
                searchWords.add(new HistoryWord(word, 0));
            }
        }
    }

    /**
     * Adds the ids of visible items to the exposure lists. It skips when mIsVisible is true,
     * before the adapter exists, or when there is no data.
     */
    private void checkAlbumExposed() {
        if (mIsVisible || adapter == null || layoutManager == null) {
            return;
        }
        if (CollectionUtils.isEmpty(displayData)) {
            return;
        }
        // The visible-position lookups return -1 when nothing is laid out, so both are clamped to
        // 0.
        int startIndex = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        // Header rows are subtracted from the last index. For example, with positions 0 to 5
        // visible and one header, endIndex is 4 and items 0 to 4 are collected; the size check in
        // the loop bounds each index.
        int endIndex = Math.max(0, layoutManager.findLastVisibleItemPosition()) - adapter.getHeaderLayoutCount();
        if (endIndex < 0) {
            return;
        }
        Logger.logDebug("AnalysisUtil", "i=" + startIndex + "_" + endIndex);
        for (int i = startIndex; i <= endIndex; i++) {
            if (i < displayData.size()) {
                AnalysisReporter.collectMediaIds(displayData.get(i), exposedPageList, exposedAlbumList);
            }
        }
    }

    /**
     * Reports both collected id lists and empties them; it runs on every onPause, so each visible
     * period is reported once.
     */
    private void removeAlbumExposed() {
        AnalysisReporter.reportVideoAlbumShow(exposedAlbumList, "\u641c\u7d22\u9875-\u63a8\u8350");
        exposedAlbumList.clear();
        AnalysisReporter.reportVideoShow(exposedPageList, "\u641c\u7d22\u9875-\u63a8\u8350");
        exposedPageList.clear();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_recommend;
    }

    @Override
    protected SearchRecommendContract.Presenter initPresenter() {
        return null;
    }

    @Override
    protected void bindEventListener() {
        // A focused clear button clears the focused-item state, so the grid's key handler does not
        // act on a stale item.
        clearButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusHelper != null) {
                    focusHelper.setItemView(null);
                    focusHelper.resetFlags();
                }
            }
        });
        clearButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // LEFT or DOWN moves focus to the last word in the history row. The key is
                // consumed even when the row is empty, so focus never leaves by default search.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (historyLayout != null && historyLayout.getChildCount() != 0) {
                        historyLayout.getChildAt(historyLayout.getChildCount() - 1).requestFocus();
                    }
                    // Only ACTION_DOWN is matched in each branch; key-up events fall through to
                    // false.
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isFastClick()) {
                        ViewAnimations.bounceView(v);
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isFastClick()) {
                        ViewAnimations.bounceView(v);
                    }
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then the in-memory list, so showHistoryWords finds it
                // empty and detaches the header.
                SearchHistoryHelper.getInstance().clearHistory();
                searchWords.clear();
                // applyListMargin follows because the header count may now be 0, which switches to
                // the grid's top margin.
                showHistoryWords();
                applyListMargin();
                // Focus moves into the list because the focused button has just been removed with
                // its header.
                FocusHelper.focusFirstItemAfter(recyclerView, 50);
                SearchRecommendHelper.reportEvent("\u9ed8\u8ba4\u63a8\u8350\u533a\u57df-\u70b9\u51fb\u6e05\u7a7a\u5386\u53f2\u641c\u7d22");
            }
        });
        // The empty header forwards its focus to the first list item, filtered by the empty view's
        // id as a string.
        emptyHeader.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FocusHelper.focusFirstItemWithFilter(recyclerView, String.valueOf(R.id.viewSearchRecommendEmpty), 50);
                }
            }
        });
        // When the row container itself gets focus, it hands focus to its first word and scrolls
        // the grid up 100px.
        historyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && historyLayout.getChildCount() > 0) {
                    recyclerView.smoothScrollBy(0, -100);
                    historyLayout.getChildAt(0).requestFocusFromTouch();
                    if (hasFocus) {
                        focusHelper.setItemView(null);
                        focusHelper.resetFlags();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recycler, int newState) {
                super.onScrollStateChanged(recycler, newState);
                // Exposure is checked only once scrolling stops. Image requests resume when the
                // grid is idle and pause while it moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAlbumExposed();
                }
                ImageLoadUtils.resumeOrPauseRequests(mActivity, newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        // Intercepts keys before the grid handles them; returning true stops the default focus
        // movement.
        recyclerView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // BACK always posts SearchScaleEvent(6) and is consumed. If the focused item sits
                // in a nested grid, that row's focus position is reset and the row is scrolled
                // 5000px back toward its start.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(new SearchScaleEvent(6));
                    if (focusHelper != null && focusHelper.getItemView() != null && focusHelper.getItemView().getParent() instanceof NestVerticalGridView) {
                        FocusHelper.resetFocusPosition((NestVerticalGridView) focusHelper.getItemView().getParent());
                        ((NestVerticalGridView) focusHelper.getItemView().getParent()).scrollBy(-5000, 0);
                    }
                    return true;
                } else if (focusHelper == null) {
                    return false;
                } else {
                    // LEFT on a selected item posts the same scale event instead of moving focus.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && focusHelper.isSelected()) {
                        EventBus.getDefault().post(new SearchScaleEvent(6));
                        return true;
                    }
                    View focusedView = focusHelper.getItemView();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Selected position counts header rows, while displayData does not.
                        int adapterPos = recyclerView.getSelectedPosition();
                        // For example, with no header and 10 items, selecting position 9 checks
                        // whether item 9's aggregation list is empty. The size check keeps an
                        // out-of-range position from reaching get().
                        boolean isLastEmptyItem = (adapterPos == adapter.getItemCount() - 1)
                                && CollectionUtils.isNotEmpty(displayData)
                                && adapterPos >= 0 && adapterPos < displayData.size()
                                && CollectionUtils.isEmpty(displayData.get(adapterPos).getAggregationList());
                        // RIGHT is blocked, with a throttled shake, on such a last item or while
                        // focusHelper reports expanded.
                        if ((recyclerView != null && adapter != null && isLastEmptyItem)
                                || focusHelper.isExpanded()) {
                            if (focusedView != null && !ClickGuard.isFastClick()) {
                                ViewAnimations.shakeView(focusedView);
                            }
                            return true;
                        }
                    }
                    // UP and DOWN are rate-limited by ClickThrottle; a throttled key is consumed
                    // so focus does not jump.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (ClickThrottle.isFastClick()) return true;
                        if (focusedView != null) {
                            View nextFocus = focusedView.focusSearch(View.FOCUS_UP);
                            Logger.logVerbose("SearchRecommendFragment->onInterceptKeyEvent>>>up : " + nextFocus);
                            // When there is no target above, the target is the empty view, or the
                            // target is the word row while its header is hidden, the grid scrolls
                            // to position 0 and bounces instead of moving focus.
                            if (nextFocus == null || nextFocus.getId() == R.id.viewSearchRecommendEmpty
                                    || (nextFocus.getId() == R.id.llSearchHistoryWords
                                    && historyHeader.getVisibility() == View.GONE)) {
                                recyclerView.smoothScrollToPosition(0);
                                if (!ClickGuard.isFastClick()) {
                                    ViewAnimations.bounceView(focusedView);
                                }
                                return true;
                            }
                        }
                    }
                    // DOWN with nothing below bounces the item and consumes the key at the end of
                    // the list.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (ClickThrottle.isFastClick()) return true;
                        if (focusedView != null) {
                            View nextFocus = focusedView.focusSearch(View.FOCUS_DOWN);
                            if (nextFocus == null) {
                                if (!ClickGuard.isFastClick()) {
                                    ViewAnimations.bounceView(focusedView);
                                }
                                return true;
                            }
                        }
                    }
                    // Any other key, including key-up events, goes to the grid's normal handling.
                    return false;
                }
            }
        });
    }

    /**
     * Builds a new bean on every call, carrying the same literal used for the exposure reports.
     */
    public ColumnBean getColumnBean() {
        ColumnBean columnBean = new ColumnBean();
        columnBean.setColumnName("\u641c\u7d22\u9875-\u63a8\u8350");
        return columnBean;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registration is guarded, so a repeated initView does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // Defaults to 0 when the argument is absent; without arguments the field keeps its
            // initial 0.
            headStatus = getArguments().getInt("headStatus", 0);
        }
        recyclerView = rootView.findViewById(R.id.rvSearchRecommend);

        // Both headers are inflated against the grid without attaching, so they get the grid's
        // layout params and can later be added as adapter headers.
        emptyHeader = LayoutInflater.from(getContext()).inflate(R.layout.search_recomend_header_empty, recyclerView, false);
        emptyHeader.setVisibility(View.GONE);
        emptyView = emptyHeader.findViewById(R.id.viewSearchRecommendEmpty);
        emptyView.setVisibility(View.GONE);

        historyHeader = LayoutInflater.from(getContext()).inflate(R.layout.search_recommend_header_history, recyclerView, false);
        historyLayout = historyHeader.findViewById(R.id.llSearchHistoryWords);
        clearButton = historyHeader.findViewById(R.id.tvSearchHistoryClear);

        // History is loaded before the adapter and status are applied, so the first
        // showHistoryWords already has the words.
        loadHistoryWords(SearchHistoryHelper.getInstance().getHistoryWords());
        setupAdapter();
        applyHeadStatus();
    }

    @Override
    public void loadData() {
        // Replaces rawData with a fresh list and derives filteredData from it; applyHeadStatus
        // then copies the chosen list into displayData.
        rawData = SearchRecommendHelper.loadRecommendList();
        filteredData = SearchRecommendHelper.excludeSceneItems(rawData);
        applyHeadStatus();
    }

    @Override
    public void showLoadingView() {
        if (!ActivityUtils.isActivityAlive(getHoldingActivity())) {
            return;
        }
        // Loading is shown by the hosting SearchActivity, and only while that activity is alive.
        if (getHoldingActivity() instanceof SearchActivity) {
            ((SearchActivity) getHoldingActivity()).showLoadingView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Scroll listeners and the adapter's lifecycle observer are detached so they do not
        // outlive the fragment.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (adapter != null) {
            getLifecycle().removeObserver(adapter);
        }
    }

    /**
     * A search item click elsewhere on the page moves focus back to this grid's first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchItemClickEvent event) {
        if (recyclerView != null) {
            FocusHelper.focusFirstItemAfter(recyclerView, 50);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports and clears the exposure lists on each pause.
        removeAlbumExposed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collects the items visible on return, to be reported at the next pause.
        checkAlbumExposed();
    }
}
