/*
 * Shows one column as a vertical TV grid of content rows that loads page by page through the
 * presenter, which calls back into showData, showErr or the showErrorView overloads. The adapter,
 * layout manager and key and focus listeners are built once, on the first showData call, around
 * the shared mData list. D-pad keys are throttled and partly handled here to shake edge items,
 * switch focus up to the tab bar or retry a failed next-page load. Visible items' media ids are
 * gathered into per-module maps while the page is shown and reported when it is hidden. Inline
 * playback of type 20 rows is paused, resumed or stopped according to visibility, scroll offset
 * and EventBus events.
 */
package com.ralbetec.jalnoren.recommend.column;

import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.mvp.BaseFragment;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.torlevia.adapter.BaseColumnAdapter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.base.CenterLayoutManager;
import com.ralbetec.jalnoren.base.torlevia.pageitem.utils.CommonGridItemDecoration;
import com.ralbetec.jalnoren.base.widget.TvRefreshFooterView;
import com.ralbetec.jalnoren.network.CacheTransformers;
import com.ralbetec.jalnoren.recommend.widget.RecommendVerticalGridView;

import app.analyse.AnalyseDataBuilder;
import app.analysis.AnalysisReporter;
import app.analysis.PageEventReporter;
import click.ClickGuard;
import error.ApiError;
import event.TopEntranceDownEvent;
import event.TabFocusEvent;
import event.FocusEvent;
import app.util.SwitchState;
import app.util.ToastUtils;
import app.videocache2.FocusHelper;
import listener.LoadMoreActionListener;
import app.grid.PageItemState;
import app.grid.SpanSizeProvider;
import app.utils.ImageLoadUtils;
import app.log2.Logger;
import ui.focus.FocusProvider;
import app.pagelayout.ToolbarAlphaHelper;
import app.pagelayout.ViewAnimations;
import page.render.MainFieldBinder;
import app.device.ToastHelper;
import app.column.track.PageFieldTurnHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the view half of the column contract; most state below is changed both by presenter
 * callbacks and by EventBus handlers on the main thread.
 */
public class VideoColumnFragment extends BaseColumnFragment<VideoColumnContract.Presenter, VideoColumnContract.View> implements VideoColumnContract.View {
    private RecommendVerticalGridView verticalGridView;
    private View view_space;
    private CenterLayoutManager gridLayoutManager;
    private PageItemState adapterBuilder;
    private BaseColumnAdapter adapter;
    /**
     * Set true just before a next-page request and cleared in showData or showErr, so only one
     * page request runs at a time.
     */
    private boolean isLoadMore = false;
    /**
     * Taken from the last showData call; showErr sets it back to true so a failed page can be
     * asked for again.
     */
    private boolean hasMoreData = true;
    /**
     * Set only when a next-page load fails; a D-pad down at the end of the list then retries that
     * load.
     */
    private boolean isLoadMoreErr;
    /**
     * Page number of the last result shown; the next request always asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Running total of vertical scroll in pixels from onScrolled, set back to 0 whenever the list
     * jumps to the top; 0 is read as "at the top" for toolbar alpha and playback decisions.
     */
    int scrollDy = 0;
    private boolean isHaveImmItemShow;

    /**
     * True between onVisible and onInvisible; most EventBus handlers do nothing while it is false.
     */
    private boolean isActive = false;

    /**
     * Keyed by module name; filled by checkAlbumExposed, then reported and emptied by
     * removeAlbumExposed.
     */
    public Map<String, List<Integer>> albumIdList = new HashMap<>();
    public Map<String, List<Integer>> videoIdList = new HashMap<>();

    /**
     * Last item bound or clicked, reused by the routing and reporting steps.
     */
    private DataBean<MainFieldDataBean> mCurrentData;
    /**
     * Set by loadData when the error view is showing, so the next first-page showData moves focus
     * to the first item.
     */
    private boolean reloadFromError;
    private boolean isShowErrorView;
    /**
     * Time of the last accepted key-down, read by the key throttle in initAdapter.
     */
    private long mLastKeyDownTime;

    // 用于是否要忽略 onFocusChange 回调
    private boolean ignoreRvFocusChangeCallback;

    /**
     * Handed to the adapter and to SpanSizeProvider in initAdapter; code here indexes it by
     * adapter position.
     */
    private List<DataBean<MainFieldDataBean>> mData = new ArrayList<>();
    /**
     * Pending delayed pause from onEventParentCheck; it is disposed whenever playback state is
     * changed elsewhere.
     */
    private Disposable resumeDisposable;

    /**
     * Collects media ids for the rows now on screen, grouped by module name, and does nothing
     * while the page is hidden, before layout or with no data.
     */
    private void checkAlbumExposed() {
        if (!mIsVisible || gridLayoutManager == null || CollectionUtils.isEmpty(mData)) {
            return;
        }
        int i = gridLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = gridLayoutManager.findLastVisibleItemPosition();

        // findFirstVisibleItemPosition gives -1 when nothing is laid out; after clamping, first =
        // -1 and last = -1 become 0 and 0, so only row 0 is visited, and only if mData has it.
        i = Math.max(0, i);
        lastPosition = Math.max(0, lastPosition);
        if (lastPosition < 0) {
            return;
        }
        Logger.logDebug("AnalysisUtil", "i=" + i + "_" + lastPosition);
        String moduleName = String.format("首页-%s", getColumnName());
        for (; i <= lastPosition; i++) {
            // Visible positions can go past mData, for example the adapter's load-more footer, so
            // those are skipped.
            if (i < mData.size()) {
                DataBean<MainFieldDataBean> item = mData.get(i);
                String adModuleName = PageEventReporter.buildModuleName(moduleName, item);
                // Replace types 2 and 1 file the item under a fixed module name instead of the
                // built one; any other nonzero type keeps the built name.
                if (item.getFieldData() != null && item.getFieldData().getReplaceType() != 0) {
                    if (item.getFieldData().getReplaceType() == 2) {
                        adModuleName = "继续播放";
                    } else if (item.getFieldData().getReplaceType() == 1) {
                        adModuleName = "最近在追";
                    }
                }
                // Lists are created lazily so collectMediaIds always gets non-null lists for this
                // module.
                if (videoIdList.get(adModuleName) == null) {
                    videoIdList.put(adModuleName, new ArrayList<Integer>());
                }
                if (albumIdList.get(adModuleName) == null) {
                    albumIdList.put(adModuleName, new ArrayList<Integer>());
                }
                AnalysisReporter.collectMediaIds(item, videoIdList.get(adModuleName), albumIdList.get(adModuleName));
            }
        }

    }

    /**
     * Called once, from the first showData, to wire the adapter, footer, paging, layout manager
     * and focus and key listeners to the grid.
     */
    private void initAdapter(List<DataBean<MainFieldDataBean>> dataBeanList, VerticalGridView gridView) {
        // The PageItemState tracks the selected item view, position and flags that onKeyIntercept
        // and resumeCurrentItemFocus read later.
        adapterBuilder = new PageItemState()
                .setTitle(getColumnBean().getColumnName())
                .setSubtitle(getColumnBean().getColumnID())
                .setGridView(gridView)
                .setPresenter(new MainFieldBinder() {
                    // Runs the same routing and reporting steps as the child click listener below,
                    // for the bean it is given.
                    @Override
                    public void onBindView(DataBean<MainFieldDataBean> dataBean, int position, View itemView) {
                        mCurrentData = dataBean;
                        PageFieldTurnHandler pageFieldTurnHandler = new PageFieldTurnHandler(mCurrentData, getColumnBean());
                        pageFieldTurnHandler.setPageInfo(new AnalyseDataBuilder(getColumnName()).setTitle(mCurrentData.getTitle())
                                .setFromSource(PageEventReporter.buildModuleName(getColumnName(), mCurrentData)));
                        TorleViaUtils.parseDataCode(mCurrentData, pageFieldTurnHandler);
                        PageEventReporter.reportBean("好看页", getColumnName(), mCurrentData);
                    }
                });

        adapter = new BaseColumnAdapter(dataBeanList, adapterBuilder);
        // The adapter follows the fragment lifecycle; it is removed again in onDestroy.
        getLifecycle().addObserver(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                mCurrentData = mData.get(position);

                // For a type 20 row, the adapter's current play position is copied into the bean's
                // play info before playback stops, so parseDataCode receives it.
                if (mCurrentData.getItemType() == 20) {
                    mCurrentData.getFieldData().getLocalDataModel().getPlayInfo().
                            setPlayPosition(VideoColumnFragment.this.adapter.getItemPlayPosition());
                    VideoColumnFragment.this.adapter.stopItemPlay();
                }
                PageFieldTurnHandler pageFieldTurnHandler = new PageFieldTurnHandler(mCurrentData, getColumnBean());
                pageFieldTurnHandler.setPageInfo(new AnalyseDataBuilder(getColumnName()).setTitle(mCurrentData.getTitle())
                        .setFromSource(PageEventReporter.buildModuleName(getColumnName(), mCurrentData)));
                TorleViaUtils.parseDataCode(mCurrentData, pageFieldTurnHandler);
                PageEventReporter.reportBean("好看页", getColumnName(), mCurrentData);

            }
        });


        adapter.setLoadMoreView(new TvRefreshFooterView(new LoadMoreActionListener() {
            @Override
            public void onBackTopClick() {
                if (gridView != null) {
                    checkAndScrollToTop();
                }
                PageEventReporter.reportSimple("好看页", "底部返回顶部");
            }

            @Override
            public void onSearchClick() {
                PageEventReporter.reportSimple("好看页", "底部搜索");
            }
        }, (v, hasFocus) -> {
            // When the footer takes focus, the grid scrolls 500 px further so the footer is fully
            // shown, and the builder's flags are reset.
            if (hasFocus && gridView != null) {
                gridView.smoothScrollBy(0, 500);
            }
            if (adapterBuilder != null)
                adapterBuilder.resetFlags();
        }));

        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request while one is in flight or the last page said there is no more;
                // the flag is cleared in showData or showErr.
                if (!isLoadMore && hasMoreData) {
                    isLoadMore = true;
                    load(pageIndex + 1);

                }
            }
        }, gridView);
        // The span lookup and the layout manager below both get the same 1920 value and the same
        // list.
        adapter.setSpanSizeLookup(new SpanSizeProvider(dataBeanList, 1920));

        gridView.setHasFixedSize(true);

        gridLayoutManager = new CenterLayoutManager(mActivity, 1920);
        gridLayoutManager.setVerticalGridView(gridView);
        gridView.setLayoutManager(gridLayoutManager);
        // RecyclerView rejects setHasStableIds once an adapter has observers, so it must come
        // before bindToRecyclerView and setAdapter.
        adapter.setHasStableIds(true);
        adapter.bindToRecyclerView(gridView);
        // 禁用动画
        gridView.setItemAnimator(null);

        gridView.setAdapter(adapter);


        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // checkAndScrollToTop sets this flag so its own focus changes don't restore item
                // focus; it is cleared when scrolling goes idle.
                if (ignoreRvFocusChangeCallback) return;
                if (hasFocus) {
                    resumeCurrentItemFocus();
                }
            }
        });
        gridView.addItemDecoration(new CommonGridItemDecoration());


        gridView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                long currentTime = System.currentTimeMillis();
                // Only key-downs are handled, and only while the list has rows; returning true
                // consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && !CollectionUtils.isEmpty(dataBeanList)) {
                    // 处于RecyclerView的layout计算时，不处理任何按键
                    if (gridView.isComputingLayout()) return true;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Left or right within 170 ms, or up or down within 120 ms, of the last
                        // accepted key is dropped; for example, right at t=1000 is accepted, at
                        // t=1150 it is dropped, and at t=1200 it is accepted.
                        if (currentTime - mLastKeyDownTime <= 170) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (currentTime - mLastKeyDownTime <= 120) {
                            return true;
                        }
                    }
                    // Only accepted keys move the timestamp, so holding a key gives at most one
                    // move per window.
                    mLastKeyDownTime = currentTime;
                    return onKeyIntercept(event, adapterBuilder);
                }
                return false;
            }
        });
    }

    /**
     * Page 0 is the first page; results come back through showData with the same page number, or
     * through showErr.
     */
    private void load(int pageIndex) {
        Logger.logDebug(BaseFragment.TAG, "load pageIndex = " + pageIndex);
        if (isRecommendPage()) {
            mPresenter.loadRecommendPage(pageIndex);
        } else {
            mPresenter.loadPage(getPageID(), pageIndex);
        }
    }

    /**
     * Returns true to consume the key and false to let the grid move focus; the shake animation is
     * limited by ClickGuard so quick repeats don't restart it.
     */
    private boolean onKeyIntercept(KeyEvent event, PageItemState adapterBuilder) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
                && adapterBuilder.isSelected()) {
            if (adapterBuilder.getItemView() != null && !ClickGuard.isFastClick()) {
                ViewAnimations.shakeView(adapterBuilder.getItemView());
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && adapterBuilder.isExpanded()) {
            if (adapterBuilder.getItemView() != null && !ClickGuard.isFastClick()) {
                ViewAnimations.shakeView(adapterBuilder.getItemView());
            }

            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && adapterBuilder.getItemView() != null) {
            View nextView = adapterBuilder.getItemView().focusSearch(View.FOCUS_UP);
            if (nextView == null) {
                Logger.logInfo("onKeyIntercept", "上一个焦点view为空");
                return true;
            } else {
                Logger.logInfo("onKeyIntercept", nextView);
                // Moving up onto the search view while an item is selected posts SwitchState
                // instead, except on a single-column page.
                if (nextView.getId() == R.id.main_tv_search && adapterBuilder.isSelected() && !getColumnBean().isOnly()) {
                    EventBus.getDefault().post(new SwitchState());
                    return true;
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && adapterBuilder.getItemView() != null) {
            View nextView = adapterBuilder.getItemView().focusSearch(View.FOCUS_DOWN);
            // focusSearch can return the item itself; FocusFinder then searches the whole grid
            // downward from it.
            if (nextView == adapterBuilder.getItemView()) {
                nextView = FocusFinder
                        .getInstance()
                        .findNextFocus(verticalGridView, adapterBuilder.getItemView(), View.FOCUS_DOWN);
            }
            // No view below means the end of the list; a failed next-page load is retried here,
            // and the key is consumed either way.
            if (nextView == null) {
                if (isLoadMoreErr && !isLoadMore && hasMoreData) {
                    isLoadMore = true;
                    load(pageIndex + 1);
                }
                return true;
            }
            // When the builder's position equals 20, the pending pause is dropped and playback
            // stops before the grid moves focus down.
            if (adapterBuilder.getPosition() == 20) {
                if (resumeDisposable != null && !resumeDisposable.isDisposed()) {
                    resumeDisposable.dispose();
                }
                adapter.stopItemPlay();
            }
        }
        return false;
    }

    /**
     * Reports both id maps and empties them, so ids gathered while visible are sent once when the
     * page is hidden.
     */
    private void removeAlbumExposed() {
        AnalysisReporter.reportIdsBySource("视频专辑曝光", "AlbumIDS", albumIdList);
        albumIdList.clear();
        AnalysisReporter.reportIdsBySource("视频曝光", "VideoIDS", videoIdList);
        videoIdList.clear();
    }

    // 恢复itemView的焦点
    private void resumeCurrentItemFocus() {
        // Returns early when the grid already has a focused child that holds focus, since focus is
        // then correct.
        if (adapterBuilder == null) return;
        // 如果当前gridview有聚焦的second view，说明当前focus刚好，不需要再处理
        if (verticalGridView.hasFocus()) {
            if (verticalGridView.getFocusedChild() != null && verticalGridView.getFocusedChild().hasFocus()) {
                return;
            }
        }
        if (adapterBuilder.getItemView() != null) {
            View a = adapterBuilder.getItemView();
            if (a != null) {
                a.clearFocus();
            }
            // The view at the selected position is taken now, because the remembered item view may
            // have been recycled by the time the delayed task runs.
            View b = null;
            if (gridLayoutManager != null) {
                b = gridLayoutManager.findViewByPosition(verticalGridView.getSelectedPosition());
            }
            View finalB = b;
            // After 160 ms, focus goes back to the remembered view; if the grid still has no
            // focused child, the view at the selected position is focused instead.
            Utils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (a != null) {
                        a.requestFocus();
                        a.requestFocusFromTouch();
                        if (verticalGridView.getFocusedChild() != null && verticalGridView.getFocusedChild().hasFocus()) {
                            return;
                        }
                        // 当前itemView可能已被回收，改用所选位置的itemView
                        if (finalB != null) {
                            finalB.requestFocus();
                            finalB.requestFocusFromTouch();
                            Logger.logVerbose("VideoColumnFragment->resumeCurrentItemFocus>>> item被回收，用nowItemView已经不是实际的itemView  ,viewByPositon: " + finalB);
                        }
                    }
                }
            }, 160);


        }
    }


    /**
     * Acts only when the selection is past row 0 and returns whether it jumped; the offset and
     * toolbar alpha are reset because the list is now at the top.
     */
    public boolean checkAndScrollToTop() {
        if (verticalGridView != null && verticalGridView.getSelectedPosition() > 0) {
            verticalGridView.stopScroll();
            // 忽略焦点变化的回调
            ignoreRvFocusChangeCallback = true;
            verticalGridView.scrollToPosition(0);
            verticalGridView.clearFocus();
            FocusHelper.resetFocusPosition(verticalGridView);
            scrollDy = 0;
            ToolbarAlphaHelper.postToolbarAlpha(scrollDy, isHaveImmersive());

            // A single-column page focuses its first item; otherwise SwitchState is posted to move
            // focus away from the grid.
            if (getColumnBean().isOnly()) {
                FocusHelper.focusFirstItemDelayed(verticalGridView);
            } else {
                EventBus.getDefault().post(new SwitchState());
            }
            // Playback is paused only when the first row is type 20.
            if (adapter != null && isHaveImmersive()) {
                adapter.pauseItemPlay();
            }
            return true;
        }
        return false;
    }

    /**
     * When the page is active and at the top, any visible type 20 row pauses playback and no such
     * row stops it; in every other case it only cancels the pending delayed pause.
     */
    protected void checkHaveImm(LinearLayoutManager gridLayoutManager, List<DataBean<MainFieldDataBean>> mData) {
        if (isActive && scrollDy == 0) {
            int i = 0;
            if (gridLayoutManager != null) {
                boolean hasImmItem = false;
                i = gridLayoutManager.findFirstVisibleItemPosition();
                i = Math.max(0, i);
                int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                lastPosition = Math.max(0, lastPosition);
                if (lastPosition < 0) {
                    return;
                }
                for (; i <= lastPosition; i++) {
                    if (i < mData.size()) {
                        DataBean<MainFieldDataBean> item = mData.get(i);
                        if (item != null && 20 == item.getItemType()) {
                            hasImmItem = true;
                        }
                    }
                }
                if (hasImmItem) {
                    if (adapter != null) {
                        adapter.pauseItemPlay();
                    }
                } else {
                    if (adapter != null) {
                        adapter.stopItemPlay();
                    }
                }
            }
        } else {
            if (resumeDisposable != null && !resumeDisposable.isDisposed()) {
                resumeDisposable.dispose();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return com.ralbetec.jalnoren.recommend.R.layout.fragment_video_column;
    }

    @Override
    protected VideoColumnContract.Presenter initPresenter() {
        // An empty page id is used when there is no column bean.
        String pageId = getColumnBean() != null ? getColumnBean().getColumnID() : "";
        return new VideoColumnPresenter(pageId);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; events can arrive before the adapter
        // exists, hence the null checks in the handlers.
        EventBus.getDefault().register(this);
        verticalGridView = rootView.findViewById(com.ralbetec.jalnoren.recommend.R.id.recommend_recyclerView);
        view_space = rootView.findViewById(com.ralbetec.jalnoren.recommend.R.id.view_space);
        verticalGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling goes idle, item focus is restored, focus callbacks are allowed
                // again and exposure is collected; image requests are paused while scrolling and
                // resumed on idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeCurrentItemFocus();
                    ignoreRvFocusChangeCallback = false;
                    checkAlbumExposed();
                }
                ImageLoadUtils.resumeOrPauseRequests(mActivity,newState == RecyclerView.SCROLL_STATE_IDLE);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed, so three scrolls of 300 px give scrollDy = 900; the toolbar alpha
                // is updated only while active.
                scrollDy += dy;

                if (isActive) {
                    ToolbarAlphaHelper.postToolbarAlpha(scrollDy, isHaveImmersive());
                }

            }
        });
    }

    public boolean isHaveImmersive() {
        // False for an empty list or a null first row.
        return mData != null && mData.size() > 0 && mData.get(0) != null && mData.get(0).getItemType() == 20;
    }

    @Override
    public void loadData() {
        // Requests the first page; if the error view is up, reloadFromError makes showData focus
        // the first item.
        load(0);
        if (isShowErrorView) {
            reloadFromError = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, removes the listeners, cancels the delayed pause and detaches the adapter
        // from the lifecycle.
        EventBus.getDefault().unregister(this);
        if (verticalGridView != null) {
            verticalGridView.clearOnScrollListeners();
            verticalGridView.setOnFocusChangeListener(null);
        }
        if (resumeDisposable != null && !resumeDisposable.isDisposed()) {
            resumeDisposable.dispose();
        }
        if (adapter != null) {
            getLifecycle().removeObserver(adapter);
        }
        resumeDisposable = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventParentCheck(ToastUtils parentCheckEvent) {
        // While inactive it only cancels a pending pause. Otherwise, a passed check resumes
        // playback, and a failed one at the top pauses playback after 3000 ms if the page is still
        // active.
        if (!isActive) {
            if (resumeDisposable != null && !resumeDisposable.isDisposed()) {
                resumeDisposable.dispose();
            }
            return;
        }
        if (parentCheckEvent != null && adapter != null) {
            if (resumeDisposable != null && !resumeDisposable.isDisposed()) {
                resumeDisposable.dispose();
            }
            if (parentCheckEvent.isPassed()) {
                adapter.resumeItemPlay();
            } else if (scrollDy == 0) {
                resumeDisposable = Observable.just(1).delay(3000, TimeUnit.MILLISECONDS).compose(CacheTransformers.noDialogTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer i) throws Exception {
                        if (!isActive) {
                            return;
                        }
                        adapter.pauseItemPlay();
                    }
                });
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScroll(FocusEvent scrollEvent) {
        // While active, the grid is made non-focusable and jumped to the top, and the offset and
        // toolbar alpha are reset; focusability is not restored here.
        if (scrollEvent != null && verticalGridView != null) {
            if (isActive) {
                verticalGridView.setFocusable(false);
                verticalGridView.setFocusableInTouchMode(false);
                verticalGridView.scrollToPosition(0);

                scrollDy = 0;
                ToolbarAlphaHelper.postToolbarAlpha(scrollDy, isHaveImmersive());

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainFocusOut(TabFocusEvent event) {
        // Forgets the remembered item view and selects row 0, so later focus starts at the top.
        if (adapterBuilder != null) {
            adapterBuilder.setItemView(null);
            verticalGridView.setSelectedPosition(0);
        }
    }


    @Override
    public void onInvisible() {
        super.onInvisible();
        // Exposure is reported before isActive is cleared; playback stops.
        removeAlbumExposed();
        isActive = false;
        if (adapter != null) {
            adapter.stopItemPlay();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // checkHaveImm runs after isActive is set, because it acts only when the page is active.
        checkAlbumExposed();
        isActive = true;
        checkHaveImm(gridLayoutManager, mData);
        ToolbarAlphaHelper.updateToolbarAlpha(scrollDy, isHaveImmersive());
    }


    @Override
    public void showContentView() {
        super.showContentView();
        isShowErrorView = false;
    }

    @Override
    public void showData(List<DataBean<MainFieldDataBean>> dataBeanList, int page, boolean hasMore) {
        Logger.logDebug(BaseFragment.TAG, "load pageIndex  showData= " + page + ", hasMore = " + hasMore);

        // Each result clears the load-more error and takes its own more-data flag.
        hasMoreData = hasMore;
        isLoadMoreErr = false;
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        // The adapter is created lazily on the first result, over mData.
        if (adapter == null) {
            initAdapter(mData, verticalGridView);
        }
        // A first page replaces everything: the list is emptied, the grid goes to the top and the
        // offset is reset.
        if (page == 0) {
            mData.clear();
            if (verticalGridView != null) {
                verticalGridView.scrollToPosition(0);
                scrollDy = 0;
            }
            adapter.notifyDataSetChanged();
        }

        // With load(0) then pageIndex + 1, pages arrive as 0, 1, 2, and so on; page 2 shows the
        // back-to-top tip below.
        pageIndex = page;

        if (CollectionUtils.isNotEmpty(dataBeanList)) {
            if (pageIndex == 0) {
                // Posted so visible positions reflect the new rows after layout.
                verticalGridView.post(() -> {
                    checkHaveImm(gridLayoutManager, mData);
                    if (isActive) {
                        ToolbarAlphaHelper.updateToolbarAlpha(scrollDy, isHaveImmersive());
                    }


                    // When the first row is type 20, content is centered and the spacer hidden;
                    // otherwise the spacer takes a toolbar height that depends on whether this is
                    // a single column.
                    if (isHaveImmersive()) {
                        gridLayoutManager.setCenterContent(true);
                        view_space.setVisibility(View.GONE);
                    } else {
                        gridLayoutManager.setCenterContent(false);
                        ViewGroup.LayoutParams layoutParams = view_space.getLayoutParams();
                        if (getColumnBean().isOnly()) {
                            layoutParams.height = (int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.common_toolbar_height_only);

                        } else {
                            layoutParams.height = (int) ModuleManager.getAppContext().getResources().getDimension(R.dimen.common_toolbar_height);
                        }
                        view_space.setVisibility(View.VISIBLE);
                    }

                    // Focus moves to the first item after an error reload, or on a single-column
                    // recommend page.
                    if (reloadFromError) {
                        FocusHelper.focusFirstItemDelayed(verticalGridView);
                        reloadFromError = false;
                    } else {
                        if (verticalGridView != null && getColumnBean().isRecommendPage() && getColumnBean().isOnly()) {
                            FocusHelper.focusFirstItemDelayed(verticalGridView);
                        }
                    }
                });
            }
            // 回到顶部提示
            if (pageIndex == 2) {
                ToastHelper.showShortToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(com.ralbetec.jalnoren.recommend.R.string.toast_back_top_tips));
            }
            adapter.addData(dataBeanList);
            adapter.loadMoreComplete();
            // Exposure is collected after layout so the new rows count as visible.
            verticalGridView.post(new Runnable() {
                @Override
                public void run() {
                    checkAlbumExposed();
                }
            });
        } else {
            // An empty first page shows the empty view; an empty later page ends paging in the
            // footer.
            if (pageIndex == 0) {
                EventReporter.reportDebugData("VideoColumnFragment", getColumnName() + "数据为空");
                showEmptyViewDefault("暂时没有数据展示", false);
            } else {
                adapter.loadMoreEnd(false);
            }
        }
        // Cleared last, so another page request can start only after this result is applied.
        isLoadMore = false;
    }

    @Override
    public void showErr(ApiError e) {
        // The toast text depends on whether the device is connected.
        if (NetworkUtils.isConnected(mActivity)) {
            ToastHelper.showShortToast(mActivity, this.mActivity.getResources().getString(R.string.common_weak_net_check));
        } else {

            ToastHelper.showShortToast(mActivity, this.mActivity.getResources().getString(R.string.common_no_net));
        }

        // Handles next-page failures only: it keeps hasMoreData true and sets isLoadMoreErr so a
        // D-pad down at the end retries, and puts the footer in its failed state.
        if (isLoadMore) {
            isLoadMoreErr = true;
            isLoadMore = false;
            hasMoreData = true;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showErrorView(String errorMsg) {
        showErrorView();
    }

    @Override
    public void showErrorView(ApiError error) {
        showErrorView();
    }

    @Override
    public void showErrorView() {
        super.showErrorView(VideoColumnFragment.class.getName());
        // Read by loadData and onFindRv; showContentView clears it.
        isShowErrorView = true;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        View loadingRootView = rootView.findViewById(R.id.clLoadingCallback);
        // When the host activity is a FocusProvider, the loading view's up-focus target comes from
        // it.
        if (loadingRootView != null && getActivity() instanceof FocusProvider) {
            loadingRootView.setNextFocusUpId(((FocusProvider) getActivity()).getLoadingViewNextFocusUpId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindRv(TopEntranceDownEvent event) {
        // While active, focus goes to the first item when there is data, otherwise to the error
        // view's refresh control if the error view is shown.
        if (event != null && verticalGridView != null && isActive) {
            if (mData != null && mData.size() > 0) {
                FocusHelper.focusFirstItemWithFilter(verticalGridView, "", 0);
            } else if (isShowErrorView) {
                View errorView = rootView.findViewById(R.id.common_tv_error_refresh);
                if (errorView != null) {
                    errorView.requestFocus();
                }
            }
        }
    }

}
