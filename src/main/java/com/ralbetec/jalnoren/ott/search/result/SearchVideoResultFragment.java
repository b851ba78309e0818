/*
 * Shows paged video and topic search results for one keyword in a leanback grid on a TV search
 * screen. The presenter calls loadResult with a page index and returns rows through
 * showSearchResults, showErr or the error and empty callbacks. The page, hasMore, loadingMore and
 * loadMoreFailed fields link the adapter's load-more callback, the D-pad key interceptor and those
 * presenter callbacks, so only one next-page request runs at a time. Visible topic and video ids
 * are collected while the fragment is resumed and are reported in one batch on pause. EventBus
 * carries focus requests in and back-key requests out.
 */
package com.ralbetec.jalnoren.ott.search.result;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.base.widget.RefreshFooterView;
import com.ralbetec.jalnoren.core.ui.BaseFragment;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.ott.search.result.adapter.SearchResultLayoutManager;
import com.ralbetec.jalnoren.ott.search.result.adapter.SearchVideoResultAdapter;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.ott.search.result.mvp.SearchVideoResultContract;
import com.ralbetec.jalnoren.ott.search.result.mvp.SearchVideoResultPresenter;
import com.ralbetec.jalnoren.ott.search.utils.FocusHelper;
import com.ralbetec.jalnoren.ott.search.utils.HighlightUtils;
import com.ralbetec.jalnoren.ott.search.utils.SearchHistoryHelper;
import com.ralbetec.jalnoren.ott.search.utils.SearchRecommendHelper;
import com.ralbetec.jalnoren.ott.search.widget.SearchResultVerticalGridView;

import app.adapter.ScrollOffsetProvider;
import app.adapter.ViewHolderStateListener;
import app.analysis.AnalysisReporter;
import app.column.track.VideoPlayBuilder;
import app.device.ToastHelper;
import app.grid.PageItemState;
import app.log2.Logger;
import app.pagelayout.ViewAnimations;
import app.utils.ClickThrottle;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.utils.KeyEventUtils;
import event.SearchScaleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pagestate.PageStateManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import click.ClickGuard;

import error.ApiError;

import org.greenrobot.eventbus.ThreadMode;

public class SearchVideoResultFragment extends BaseFragment<SearchVideoResultContract.Presenter, SearchVideoResultContract.View> implements SearchVideoResultContract.View {
    private SearchResultVerticalGridView gridView;
    private TextView titleView;
    private Group errorGroup;
    private Group resultGroup;
    private TextView reloadButton;
    private View errorFocusBg;
    private View resultContainer;
    private MagicImageView loadingImage;

    private SearchVideoResultAdapter adapter;
    private PageItemState exposureTracker;
    /**
     * Index of the last page applied by showSearchResults. Each next-page request asks for page +
     * 1.
     */
    private int page;
    /**
     * Set to false once a page comes back empty. It is restored to true after a failed load-more
     * so the request can be retried.
     */
    private boolean hasMore = true;
    /**
     * Guards against a second next-page request while one is in flight. It is cleared by
     * showSearchResults and showErr.
     */
    private boolean loadingMore = false;
    private String searchWord;
    /**
     * Set by the reload button. It is consumed on the next non-empty first page to put focus back
     * on the grid.
     */
    private boolean reloadRequested;

    /**
     * The same list instance is handed to the adapter. The span lookup, the click handler and the
     * exposure scan all index into it by adapter position.
     */
    private List<SearchVideoResultBean> beans = new ArrayList<>();

    private boolean fromHistory;

    private SearchResultLayoutManager layoutManager;

    // 曝光记录集合，避免重复上报
    private List<Integer> exposedTopicIds = new ArrayList<>();
    /**
     * Ids already counted as seen since the last pause. The contains checks keep each id to a
     * single entry per batch.
     */
    private List<Integer> exposedVideoIds = new ArrayList<>();

    @Override
    public String getKeyword() {
        return searchWord;
    }

    @Override
    public void showEmptyView(int errorCode) {
        // Ignores the error code and asks the holding search activity to load its recommendation
        // fragment at slot 1, the same path used for an empty first page.
        loadRecommend(1);
    }

    @Override
    protected SearchVideoResultContract.Presenter initPresenter() {
        return new SearchVideoResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_result;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Returns early if called before initViews has bound the views. An empty keyword hides the
     * title instead of formatting an empty string.
     */
    private void updateTitle() {
        if (titleView == null || resultGroup == null) {
            return;
        }
        if (TextUtils.isEmpty(searchWord)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        String title = String.format("\u4e3a\u60a8\u627e\u5230\u201c%s\u201d\u76f8\u5173\u7684\u89c6\u9891", searchWord);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);

        // The delimiter found here opens the quoted keyword. The spans below split the title into
        // dim text before it, a bold opaque-white run, and dim text after.
        int index = title.indexOf("\u201c");
        builder.setSpan(new ForegroundColorSpan(0x99ffffff), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The run length searchWord.length() + 2 covers the keyword plus its opening and closing
        // delimiters. For the word "abc", if the delimiter sits at index 5, characters 5 to 9 are
        // bold and white, 0 to 4 are dim, and 10 onward are dim.
        builder.setSpan(new ForegroundColorSpan(0xffffffff), index, index + searchWord.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + searchWord.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(0x99ffffff), index + searchWord.length() + 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);

        resultGroup.setVisibility(View.VISIBLE);
    }

    private void initViews(View rootView) {
        gridView = rootView.findViewById(R.id.rvSearchResult);
        titleView = rootView.findViewById(R.id.tvSearchResultTitle);
        errorGroup = rootView.findViewById(R.id.groupSearchResultError);
        resultGroup = rootView.findViewById(R.id.groupSearchResult);
        reloadButton = rootView.findViewById(R.id.tvSearchResultErrorReload);
        errorFocusBg = rootView.findViewById(R.id.tvSearchResultErrorFocusedBg);
        loadingImage = rootView.findViewById(R.id.ivSearchResultLoading);
        resultContainer = rootView.findViewById(R.id.clSearchResult);
        setupAdapter();
    }

    private void setupAdapter() {
        exposureTracker = new PageItemState().setGridView(gridView);
        adapter = new SearchVideoResultAdapter(beans, exposureTracker);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The span count is 12 (see the layout manager below). Types 2 and 3 take 3 spans,
                // so four share a row. Type 1 and any unknown type take the full row.
                int type = beans.get(position).getItemType();
                if (type == 1 || type != 2 && type != 3) {
                    return 12;
                } else {
                    return 3;
                }
            }
        });

        adapter.setFocusListener(new ViewHolderStateListener() {
            @Override
            public void onHolderStateChanged(BaseViewHolder holder, boolean focused) {
                // Moves the grid's selection to the focused holder so the selected position used
                // by the right-key check stays in step with focus.
                gridView.setSelectedPosition(holder.getLayoutPosition());
                gridView.smoothScrollToPosition(holder.getLayoutPosition());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Drops rapid repeat clicks. The bounds check then protects against positions that
                // no longer match the list after a reset.
                if (ClickGuard.isFastDoubleClick()) {
                    return;
                }
                if (CollectionUtils.isEmpty(beans) || position >= beans.size() || position < 0) {
                    return;
                }
                // Saves the current keyword to search history on every valid click, before the
                // click is reported and playback starts.
                SearchHistoryHelper.getInstance().saveHistoryWord(searchWord);

                SearchVideoResultBean bean = beans.get(position);

                if (bean.getItemType() == 3) {
                    SearchRecommendHelper.reportEventFull("\u641c\u7d22\u7ed3\u679c\u533a\u57df-\u6709\u7ed3\u679c\u65f6\u70b9\u51fb\u89c6\u9891\u5355\u66f2", searchWord, String.valueOf(bean.getVideoId()), String.valueOf(bean.getTopicId()));
                } else if (bean.getItemType() == 2) {
                    SearchRecommendHelper.reportEventFull("\u641c\u7d22\u7ed3\u679c\u533a\u57df-\u6709\u7ed3\u679c\u65f6\u70b9\u51fb\u89c6\u9891\u4e13\u8f91", searchWord, String.valueOf(bean.getVideoId()), String.valueOf(bean.getTopicId()));
                }

                reportItemClick(bean);
            }
        });
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is scanned only once scrolling settles, so items that merely pass by
                // during a fling are not counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当滚动停止时，检查曝光
                    checkAlbumExposed();
                }

                // Image requests are paused while the grid moves and resumed when it is idle.
                ImageLoadUtils.resumeOrPauseRequests(mActivity, newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        resultContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back pressed on the container clears grid focus and posts a type-1 scale event.
                // It returns true so the activity does not also handle the back key.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (gridView != null) {
                        gridView.clearFocus();
                    }
                    EventBus.getDefault().post(new SearchScaleEvent(1));
                    return true;
                }
                return false;
            }
        });
        gridView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (gridView != null) {
                        gridView.clearFocus();
                    }
                    SearchScaleEvent scaleEvent = new SearchScaleEvent(1);
                    // Unlike the container's back handler, this one tells the receiver whether
                    // this search came from history, taken from the arguments that searchWith
                    // keeps updated.
                    scaleEvent.clearSearch = readFromHistoryArg();
                    EventBus.getDefault().post(scaleEvent);
                    return true;
                }

                // The remaining checks need the tracker's current item view to judge where focus
                // would move next.
                if (exposureTracker == null) {
                    return false;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 滑动太快
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    // True when nothing lies below the focused item, or when the view below is not
                    // a video or topic result card. In other words, focus is on the last row of
                    // results.
                    if (exposureTracker.getItemView() != null && (exposureTracker.getItemView().focusSearch(View.FOCUS_DOWN) == null || exposureTracker.getItemView().focusSearch(View.FOCUS_DOWN).getId() != R.id.clSearchVideoResult && exposureTracker.getItemView().focusSearch(View.FOCUS_DOWN).getId() != R.id.clSearchTopicResult)) {
                        // After a failed load-more, pressing down at the bottom retries the next
                        // page. The load-more footer will not ask again on its own.
                        if (loadMoreFailed && !loadingMore && hasMore && mPresenter != null) {
                            loadingMore = true;
                            mPresenter.loadResult(false, searchWord, page + 1);
                            return true;
                        }
                        if (exposureTracker.getItemView() != null) {
                            // With no retry to make, the item bounces to show that the bottom has
                            // been reached, and the key is consumed.
                            ViewAnimations.bounceView(exposureTracker.getItemView());
                            return true;
                        }
                    }
                }

                // Right is blocked and the item shakes when the grid's selection is the last
                // adapter item or when nothing can take focus to the right.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && ((gridView != null && adapter != null && gridView.getSelectedPosition() == adapter.getItemCount() - 1) || (exposureTracker.getItemView() != null && exposureTracker.getItemView().focusSearch(View.FOCUS_RIGHT) == null))) {
                    ViewAnimations.shakeView(exposureTracker.getItemView());
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 滑动太快
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    // Mirrors the down-key case. When no result card lies above, the item bounces
                    // instead of letting focus leave the grid.
                    if (exposureTracker.getItemView() != null && (exposureTracker.getItemView().focusSearch(View.FOCUS_UP) == null || exposureTracker.getItemView().focusSearch(View.FOCUS_UP).getId() != R.id.clSearchVideoResult && exposureTracker.getItemView().focusSearch(View.FOCUS_UP).getId() != R.id.clSearchTopicResult)) {
                        if (exposureTracker.getItemView() != null) {
                            ViewAnimations.bounceView(exposureTracker.getItemView());
                            return true;
                        }
                    }
                }
                return false;
            }

        });
        adapter.setLoadMoreView(new RefreshFooterView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped while a request is in flight or after an empty page has ended paging.
                // This is the same guard the down-key retry uses.
                if (loadingMore || !hasMore) {
                    return;
                }
                if (mPresenter != null) {
                    loadingMore = true;
                    mPresenter.loadResult(false, searchWord, page + 1);
                }
            }
        }, gridView);

        // 12 is the span total that getSpanSize divides into rows of 12 or 3 spans.
        layoutManager = new SearchResultLayoutManager(getContext(), 12);
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (mPresenter != null) {
            // Always requests page 0. showSearchResults treats page 0 as a full reset of the list
            // and adapter.
            mPresenter.loadResult(false, searchWord, 0);
        }
    }

    private void reportItemClick(SearchVideoResultBean bean) {
        if (bean == null) {
            return;
        }

        // Starts playback of the clicked item's topic and video with auto-next turned off.
        // Highlight tags are stripped from the topic name before it is used as the album name.
        VideoPlayBuilder.Factory2.createBuilder()
                .setPage("\u641c\u7d22\u9875-\u7ed3\u679c")
                .setCanPlayNext(false)
                .setTopicId(bean.getTopicId())
                .setVideoId(bean.getVideoId())
                .setAlbumName(HighlightUtils.removeHighlightTag(bean.getTopicName()))
                .setPageCode(262)
                .play();

        // Only topic items (type 2) also send an album-play report.
        if (bean.getItemType() == 2) {
            HashMap<String, String> moreMap = new HashMap<>();
            moreMap.put("area", "\u641c\u7d22\u9875-\u7ed3\u679c");
            AnalysisReporter.reportVideoAlbumPlay("", String.valueOf(bean.getTopicId()), "", moreMap);
        }

    }

    private boolean readFromHistoryArg() {
        return getArguments() != null && getArguments().getBoolean("from_history", false);
    }

    /**
     * True only when the shared horizontal scroll offset lies just past the keyboard panel and
     * within the associate panel. For a keyboard width of 400 and an associate width of 300,
     * offsets 401 through 700 count. A missing provider gives false.
     */
    private static boolean isFocusInAssociateArea() {
        ScrollOffsetProvider provider = PageStateManager.getInstance().getScrollOffsetProvider();
        int keyboardWidth = DimenUtils.getDimen(R.dimen.search_part_keyboard_width);
        int associateWidth = DimenUtils.getDimen(R.dimen.search_associate_part_width);
        int left = keyboardWidth;
        int right = keyboardWidth + associateWidth;
        return provider != null && left < provider.getCurrentScrollX() && provider.getCurrentScrollX() <= right;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // Registered here and unregistered in onDestroy, so type-2 scale events reach the fragment
        // while it exists.
        EventBus.getDefault().register(this);

        initViews(view);

        if (getArguments() != null) {
            searchWord = getArguments().getString("search_word");
            fromHistory = getArguments().getBoolean("from_history", false);
        }
        updateTitle();
    }

    /**
     * Stores the keyword and writes the history flag into the arguments, creating a bundle if
     * there is none, so the back-key handler reads the latest value. It then reloads from page 0.
     */
    public void searchWith(String word, boolean fromHistory) {
        this.searchWord = word;

        Bundle arguments;
        if (getArguments() == null) {
            arguments = new Bundle();
        } else {
            arguments = getArguments();
        }
        arguments.putBoolean("from_history", fromHistory);
        setArguments(arguments);
        loadData();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // Key binding is set up on the reload button before its click handler, which marks the
        // reload so focus returns to the grid once results arrive.
        KeyEventUtils.bindKeyListener(reloadButton, true, true, false, true);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadRequested = true;
                loadData();
            }
        });
        reloadButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The separate focus background view is shown only while the reload button holds
                // focus.
                errorFocusBg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showErrorView() {
        // Binds the common error refresh view found in the root view, then sets the shared page
        // state to 3.
        KeyEventUtils.bindKeyListener(rootView.findViewById(com.ralbetec.jalnoren.base.R.id.common_tv_error_refresh), true, true, false, true);
        PageStateManager.getInstance().setPageState(3);
    }

    @Override
    public void showErrorView(String errorCode) {
        showErrorView();
    }

    @Override
    public void showErrorView(ApiError error) {
        showErrorView();
    }

    @Override
    public void showErr(ApiError error) {
        // The weak-network message is shown when a connection exists and the no-network message
        // when it does not.
        FocusHelper.fromHistory = false;
        if (NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_weak_net_check));
        } else {
            ToastHelper.showShortToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }

        // A failure during load-more stores loadMoreFailed so the down key at the bottom can
        // retry. It frees the in-flight guard and keeps paging open.
        if (loadingMore) {
            loadMoreFailed = true;
            loadingMore = false;
            hasMore = true;
            adapter.loadMoreFail();
        }
    }

    private boolean loadMoreFailed;

    @Override
    public void showSearchResults(int page, List<SearchVideoResultBean> beans) {
        FocusHelper.fromHistory = false;
        loadMoreFailed = false;
        // Page 0 always rebuilds the adapter through setupAdapter, and so does a call that arrives
        // before any adapter exists.
        if (adapter == null || page == 0) {
            setupAdapter();
        }
        if (page == 0) {
            // 重置所有状态
            gridView.setSelectedPosition(0);
            gridView.setPassSearchFocus(false);
            // Clearing the shared list and notifying before addData leaves only page-0 rows after
            // a new search.
            this.beans.clear();
            adapter.notifyDataSetChanged();
        }
        this.page = page;
        if (CollectionUtils.isNotEmpty(beans)) {
            adapter.addData(beans);
            adapter.loadMoreComplete();
            if (this.page == 0) {
                // On a first page, focus moves to the first item after 50 ms only when the search
                // came from history, from the reload button, or while focus sits in the associate
                // area. Both one-shot flags are cleared after use.
                if (fromHistory || reloadRequested || isFocusInAssociateArea()) {
                    app.videocache2.FocusHelper.focusFirstItemAfter(gridView, 50);
                    reloadRequested = false;
                    fromHistory = false;
                }
                SearchRecommendHelper.reportEventWithExtra("\u641c\u7d22\u7ed3\u679c\u533a\u57df-\u641c\u7d22\u6709\u7ed3\u679c", searchWord);
                // Posted so the exposure scan runs after the grid has laid out the new rows.
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAlbumExposed();
                    }
                });
            }
            hasMore = true;
            PageStateManager.getInstance().setPageState(3);
        } else {
            // An empty first page hands over to the recommendation fragment. An empty later page
            // ends load-more on the footer. Either way paging stops.
            if (this.page == 0) {
                loadRecommend(1);
            } else {
                adapter.loadMoreEnd(true);
            }
            hasMore = false;
        }
        // Cleared on both the data and empty paths so the next load-more request is accepted.
        loadingMore = false;
        updateTitle();
    }

    private void loadRecommend(int position) {
        if (getHoldingActivity() instanceof SearchActivity && ActivityUtils.isActivityAlive(getHoldingActivity())) {
            ((SearchActivity) getHoldingActivity()).loadRecommendFragment(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Releases the presenter's work when the view is torn down.
            mPresenter.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gridView != null) {
            gridView.clearOnScrollListeners();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusSearchScrollToEvent(SearchScaleEvent event) {
        // Only type 2 asks this fragment to take focus. Other types, including the type 1 this
        // fragment posts, are ignored.
        if (event.type != 2) return;

        // When the error group is shown the reload button takes focus. Otherwise the first grid
        // item is focused after 50 ms, unless the grid already holds focus.
        if (errorGroup.getVisibility() == View.VISIBLE) {
            reloadButton.requestFocus();
        } else {
            if (!gridView.hasFocus()) app.videocache2.FocusHelper.focusFirstItemAfter(gridView, 50);
        }
    }

    /**
     * Returns early while mIsVisible is true, when no layout manager exists, or when the list is
     * empty.
     */
    private void checkAlbumExposed() {
        if (mIsVisible || layoutManager == null || CollectionUtils.isEmpty(beans)) {
            return;
        }

        // Negative positions from the layout manager are clamped to 0, and the i < beans.size()
        // check skips positions past the list.
        int firstPosition = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        int lastPosition = Math.max(0, layoutManager.findLastVisibleItemPosition());
        if (lastPosition < 0) {
            return;
        }
        // 检查当前可见的专辑项，记录曝光
        Logger.logDebug("AnalysisUtil", "i=" + firstPosition + "_" + lastPosition);
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i < beans.size()) {
                SearchVideoResultBean item = beans.get(i);
                if (item.getItemType() == 2) {
                    int topicId = item.getTopicId();
                    // Ids of zero or below are not recorded, and neither are ids already in this
                    // batch.
                    if (topicId <= 0 || exposedTopicIds.contains(topicId)) {
                        continue;
                    }
                    Logger.logDebug("AnalysisUtil", i + "_name=" + item.getTopicName() + "-" + item.getVideoName());
                    exposedTopicIds.add(topicId);
                } else if (item.getItemType() == 3) {
                    int videoId = item.getVideoId();
                    if (videoId <= 0 || exposedVideoIds.contains(videoId)) {
                        continue;
                    }
                    Logger.logDebug("AnalysisUtil", i + "_name=" + item.getTopicName() + "-" + item.getVideoName());
                    exposedVideoIds.add(videoId);
                }
            }
        }
    }

    /**
     * 记录VideoAlbum专辑曝光点
     */
    private void removeAlbumExposed() {
        // Sends all topic ids and then all video ids collected since the last pause, clearing each
        // list so the next resume starts a fresh batch.
        AnalysisReporter.reportVideoAlbumShow(exposedTopicIds, "\u641c\u7d22\u9875-\u7ed3\u679c");
        exposedTopicIds.clear();

        AnalysisReporter.reportVideoShow(exposedVideoIds, "\u641c\u7d22\u9875-\u7ed3\u679c");
        exposedVideoIds.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on resume because the lists were emptied on the last pause.
        checkAlbumExposed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing sends the collected batch.
        removeAlbumExposed();
    }
}
