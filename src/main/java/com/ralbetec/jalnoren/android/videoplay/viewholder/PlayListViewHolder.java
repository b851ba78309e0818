/*
 * Drives the TV playlist panel of the video player. It keeps the loaded episodes in videoList and
 * groups them into six-episode page ranges shown in a second horizontal grid. It also tracks the
 * index of the playing episode in currentPosition. Remote keys on the two tab buttons and on both
 * grids move focus between them, shake or bounce the focused view at a dead end, and restart the
 * auto-hide timer of the video holder fetched from PlayCacheRegistry. Album pages are requested
 * through the presenter and come back into onVideoListLoaded, which reads the loadType saved at
 * request time to append, prepend or replace items and, for preload requests, to carry automatic
 * playback on. bindViews must run before the key, panel and list methods, and visible episode IDs
 * gathered while scrolling are reported on pause.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.adapter.TvLinearLayoutManager;
import com.ralbetec.jalnoren.android.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.jalnoren.android.videoplay.adapter.VideoPlayListItemAdapter;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.jalnoren.android.videoplay.widget.VideoPlayListFooterView;
import com.ralbetec.jalnoren.android.videoplay.widget.VideoPlayListHeaderView;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.network.CacheTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.device.ToastHelper;
import io.reactivex.functions.Consumer;
import click.ClickGuard;
import app.log2.Logger;
import app.pagelayout.ViewAnimations;
import app.playmode.PlayModePolicy;
import app.popup.ViewVisibilityListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.utils.ActivityStateUtils;
import app.utils.ClickThrottle;
import app.utils.IntParser;
import app.utils.KeyEventUtils;
import app.video2.PlayCacheRegistry;
import app.video2.PlayParams;
import app.video2.PlaybackCache;
import app.video2.VideoPlayReporter;
import data.model.FlaggedIntPair;
import data.model.IntPair;
import playback.PageCounter;
import playback.VideoPlaylistNavigator;
import dalrolia.TimingStopDalroLia;

/**
 * 播放列表 ViewHolder，负责视频列表滚动以及遥控器按键事件管理
 * <p>
 * 功能：
 * 1. 视频列表加载、刷新及加载更多
 * 2. TV 遥控器方向键导航与焦点管理
 * 3. 当前播放项位置跟踪与高亮
 * 4. 播放列表面板显隐控制
 * </p>
 */
public class PlayListViewHolder extends BaseVideoViewHolder {

    /**
     * Short aliases for the View visibility constants used by the tab and panel toggles below.
     */
    private static final int VISIBLE = View.VISIBLE;
    private static final int GONE = View.GONE;
    private static final int INVISIBLE = View.INVISIBLE;

    /**
     * Loaded episodes in display order; indexes into this list are the absolute positions used by
     * currentPosition, the video grid and the page ranges. It is handed to VideoPlayAdapter at
     * setup and is only changed in place with clear and addAll, never reassigned.
     */
    private ArrayList<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * One-based inclusive episode ranges (first, last) with a selected flag, shown by pageAdapter;
     * the flag is set on the range that holds the current or given position. bindAlbum refills the
     * list in place, and it stays empty when the album has fewer than 30 episodes.
     */
    private ArrayList<FlaggedIntPair> pageRanges = new ArrayList<>();
    /**
     * IDs of episodes seen on screen since the last pause; reportVisibleItems adds each ID once,
     * and onPause reports the list and then clears it.
     */
    private List<Integer> reportedVideoIds = new ArrayList<>();
    /**
     * Index in videoList of the episode playing or about to play, seeded from PlayParams; it can
     * briefly point outside the list, which isCurrentInvalid detects.
     */
    public int currentPosition;
    /**
     * Active tab: true for the episode list, false for the play-mode options; the focus-loss
     * handlers read it to decide which button keeps the highlight icon.
     */
    private boolean showingPlayList = true;
    /**
     * Set by left or right on the page grid and consumed once by the page visibility callback, so
     * the video grid jumps to a page's first episode only after that navigation.
     */
    private boolean pendingScroll;
    /**
     * Set when an up key needs the video grid to scroll before its target item has a child view;
     * WeakHolderScrollListener requests focus once scrolling stops and then clears it.
     */
    private boolean pendingVideoFocus = false;
    /**
     * Same deferred-focus flag for the page grid; its scroll listener clears it only after the
     * target view is found.
     */
    private boolean pendingPageFocus = false;

    /**
     * Starts at 20 but setupLists overwrites it with 500; it is only read through
     * getRefreshThreshold.
     */
    private int refreshThreshold = 20;
    /**
     * Counts video-grid scroll stops that were not finishing a deferred focus; reset to 0 whenever
     * playback moves to a different episode.
     */
    private int scrollRetries = 0;
    /**
     * Pending one-second delayed collection of visible IDs after a page switch; each new page
     * switch disposes the old one, and release disposes it as well.
     */
    private Disposable delayDisposable;

    private RelativeLayout videoListLayout;
    private HorizontalGridView videoListView;
    private ImageView playListButtonIcon;
    private ImageView playModeButtonIcon;
    private TextView playListButton;
    private TextView playModeButton;
    private LinearLayout playModeView;
    private LinearLayout playModeLayout1;
    private LinearLayout playModeLayout2;
    private ImageView playModeIcon1;
    private ImageView playModeIcon2;
    private TextView playModeText1;
    private TextView playModeText2;
    private HorizontalGridView pageListView;

    private VideoPlayListItemAdapter pageAdapter;
    private VideoPlayAdapter videoAdapter;
    private SmartRefreshLayout refreshLayout;
    private VideoPlayListFooterView footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Window of loaded pages. bindViews creates it empty and bindAlbum replaces it with the
     * album's page index and media count; hasPrePage and hasNextPage decide whether refresh or
     * load-more fetch anything.
     */
    private PageCounter pagination;
    /**
     * Request tag read by onVideoListLoaded through contains, so the combined value
     * "loadMorepreload" matches both the loadMore and the preload branches.
     */
    private String loadType;

    private TvLinearLayoutManager videoLayoutManager;
    private TvLinearLayoutManager pageLayoutManager;

    /**
     * Only seeds the position from the params; no view exists until bindViews runs.
     */
    public PlayListViewHolder(PlayParams item, VideoPresenter presenter) {
        super(item, presenter);
        currentPosition = item.getPos();
    }

    /**
     * Scroll listener that holds the holder through a WeakReference, so the grid's listener list
     * does not by itself keep the holder reachable. When scrolling stops it either finishes a
     * deferred focus or counts a stop and collects visible IDs, then re-syncs the page indicator
     * and resumes Glide; during any other scroll state it pauses Glide image requests.
     */
    private static class WeakHolderScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<PlayListViewHolder> mLayoutWR;

        public WeakHolderScrollListener(PlayListViewHolder holder) {
            mLayoutWR = new WeakReference<PlayListViewHolder>(holder);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mLayoutWR != null && mLayoutWR.get() != null) {
                    PlayListViewHolder holder = mLayoutWR.get();
                    if (holder != null) {
                        if (holder.pendingVideoFocus) {
                            // 请求焦点
                            View view = holder.videoListView.getChildAt(holder.getPlaybackPosition() - holder.videoLayoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                view.requestFocus();
                            }
                            // Cleared even when no view was found, so a failed attempt is not
                            // retried on the next stop.
                            holder.pendingVideoFocus = false;
                        } else {
                            holder.scrollRetries = holder.scrollRetries + 1;
                            holder.reportVisibleItems();
                        }
                        if (holder.videoLayoutManager != null) {
                            // Uses the grid's selected position rather than the playing one, so
                            // the page indicator follows what the user is browsing.
                            holder.updatePageSelection(holder.videoListView.getSelectedPosition(), true);
                        }
                    }

                    // Glide is resumed only while the activity is still usable, since Glide.with
                    // needs a live activity.
                    if (holder.getActivity() != null && !ActivityStateUtils.isActivityInvalid(holder.getActivity())) {
                        Glide.with(holder.getActivity()).resumeRequests();
                    }
                }
            } else {
                if (mLayoutWR != null && mLayoutWR.get() != null) {

                    PlayListViewHolder holder = mLayoutWR.get();
                    if (holder.getActivity() != null && !ActivityStateUtils.isActivityInvalid(holder.getActivity())) {
                        Glide.with(holder.getActivity()).pauseRequests();
                    }
                }
            }
        }
    }

    @Override
    protected void bindViews(ViewGroup view) {
        if (view != null) {
            videoListLayout = view.findViewById(R.id.video_rl_video_list);
            videoListView = view.findViewById(R.id.video_rv_video_list);
            playModeView = view.findViewById(R.id.ll_play_mode_view);
            playListButton = view.findViewById(R.id.tv_play_list_btn);
            playListButtonIcon = view.findViewById(R.id.iv_play_list_btn);
            playModeButton = view.findViewById(R.id.tv_play_mode_btn);
            playModeButtonIcon = view.findViewById(R.id.iv_play_mode_btn);
            playModeLayout1 = view.findViewById(R.id.ll_play_mode_1);
            playModeLayout2 = view.findViewById(R.id.ll_play_mode_2);
            playModeIcon1 = view.findViewById(R.id.ic_play_mode_1);
            playModeIcon2 = view.findViewById(R.id.ic_play_mode_2);
            playModeText1 = view.findViewById(R.id.tv_play_mode_1);
            playModeText2 = view.findViewById(R.id.tv_play_mode_2);
            pageListView = view.findViewById(R.id.rv_page);
            // Item changes do not change the grids' own size, which lets RecyclerView skip a full
            // relayout on each adapter update.
            videoListView.setHasFixedSize(true);
            pageListView.setHasFixedSize(true);
            refreshLayout = view.findViewById(R.id.video_refreshLayout);
            footerView = view.findViewById(R.id.video_recyclerView_footer);
            pagination = new PageCounter();

            // Must run after the views are found and before the key listeners, which read the
            // layout managers it creates.
            setupLists();

            //显示“播放列表”按钮颜色和图标
            playListButtonIcon.setVisibility(VISIBLE);
            playListButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));

            playListButton.setOnFocusChangeListener((v, hasFocus) -> onPlayListFocusChange(v, hasFocus));
            playModeButton.setOnFocusChangeListener((v, hasFocus) -> onPlayModeFocusChange(v, hasFocus));
            playModeLayout1.setOnClickListener(v -> onAlbumLoopClick(v));
            playModeLayout2.setOnClickListener(v -> onSingleLoopClick(v));
        }
        bindKeyListeners();
    }

    /**
     * 绑定所有遥控器相关的按键事件监听
     */
    private void bindKeyListeners() {
        // “播放列表 ” TV遥控器事件监听
        playListButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up from the play-list button focuses the grid's selected item, scrolling first
                // when it has no child view. When the list area is hidden the key is returned
                // unhandled. When ClickGuard blocks, the key is still consumed without moving
                // focus.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        if (refreshLayout != null && refreshLayout.getVisibility() == VISIBLE && videoLayoutManager != null) {
                            //默认跳到当前选中视频
                            View view = videoListView.getChildAt(videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                            if (view == null) {
                                //已经没有子view
                                videoListView.smoothScrollToPosition(videoListView.getSelectedPosition());
                                pendingVideoFocus = true;
                            } else {
                                //直接请求焦点
                                view.requestFocus();
                            }
                        } else {
                            return false;
                        }
                    }
                    //重置隐藏定时器
                    restartControlsTimer();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Nothing lies below or to the left of this button, so these keys are consumed
                    // with animation feedback only.
                    if (!ClickGuard.isBlocked()) {
                        ViewAnimations.bounceView(playListButton);
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        ViewAnimations.shakeView(playListButton);
                    }
                    return true;
                } else {
                    // Every other key, including key-up events, passes through but still keeps the
                    // controls from auto-hiding.
                    restartControlsTimer();
                    return false;
                }
            }
        });


        // “播放模式” TV遥控器事件监听
        playModeButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        if (refreshLayout != null && refreshLayout.getVisibility() == VISIBLE && videoLayoutManager != null) {
                            // Unlike the play-list button, this targets the playing episode rather
                            // than the grid's last selected item.
                            View view = videoListView.getChildAt(getPlaybackPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                            if (view == null) {
                                //已经没有子view
                                videoListView.smoothScrollToPosition(getPlaybackPosition());
                                pendingVideoFocus = true;
                            } else {
                                //直接请求焦点
                                view.requestFocus();
                            }
                        } else {
                            return false;
                        }
                    }
                    restartControlsTimer();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        ViewAnimations.bounceView(playModeButton);
                    }
                    restartControlsTimer();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        ViewAnimations.shakeView(playModeButton);
                    }
                    return true;
                } else {
                    restartControlsTimer();
                    return false;
                }
            }
        });

        //专辑循环 TV遥控器事件监听
        KeyEventUtils.bindKeyListener(playModeLayout1, true, false, true, false);
        //单曲循环 TV遥控器事件监听
        KeyEventUtils.bindKeyListener(playModeLayout2, true, false, false, true);

        // Left and right at either end of the page row are consumed with a shake, and otherwise
        // are left to the grid, with pendingScroll set so the next visible page moves the video
        // grid. Repeated fast presses are swallowed through ClickThrottle.
        pageListView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    pendingScroll = true;
                    // The selected page is the last range when its index equals size minus one,
                    // for example index 5 of 6 ranges.
                    if (pageRanges != null && pageRanges.size() > 0 && pageListView.getSelectedPosition() == (pageRanges.size() - 1)) {
                        if (pageLayoutManager == null) {
                            return false;
                        }
                        if (!ClickGuard.isBlocked()) {
                            View view = pageListView.getChildAt(pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                ViewAnimations.shakeView(pageListView.getChildAt(pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition()));
                            }
                        }
                        restartControlsTimer();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    pendingScroll = true;
                    if (pageRanges != null && pageRanges.size() > 0 && pageListView.getSelectedPosition() == 0) {
                        if (!ClickGuard.isBlocked() && pageListView.getChildAt(0) != null) {
                            ViewAnimations.shakeView(pageListView.getChildAt(0));
                        }
                        restartControlsTimer();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Nothing sits above the page row, so up only bounces the selected page.
                    if (pageLayoutManager == null) {
                        return false;
                    }
                    if (!ClickGuard.isBlocked() && pageListView.getChildAt(pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition()) != null) {
                        ViewAnimations.bounceView(pageListView.getChildAt(pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition()));
                    }
                    restartControlsTimer();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        View view = videoListView.getChildAt(videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                        if (view != null) {
                            view.requestFocus();
                        } else {
                            return false;
                        }
                    }
                    //重置隐藏定时器
                    restartControlsTimer();
                    return true;
                }
                return false;
            }
        });

        // Same end-of-row handling for the episode grid. Up goes to the page row, or bounces when
        // there are no page ranges; down hands focus to the play-list button.
        videoListView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    if (videoList != null && videoList.size() > 0 && videoListView.getSelectedPosition() == (videoList.size() - 1)) {
                        if (videoLayoutManager == null) {
                            return false;
                        }
                        if (!ClickGuard.isBlocked()) {
                            View view = videoListView.getChildAt(videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                ViewAnimations.shakeView(videoListView.getChildAt(videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition()));
                            }
                        }
                        restartControlsTimer();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ClickThrottle.isFastClick()) {
                        return true;
                    }
                    if (videoList != null && videoList.size() > 0 && videoListView.getSelectedPosition() == 0) {
                        if (!ClickGuard.isBlocked() && videoListView.getChildAt(0) != null) {
                            ViewAnimations.shakeView(videoListView.getChildAt(0));
                        }
                        restartControlsTimer();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isBlocked()) {
                        // With no page ranges (fewer than 30 episodes) there is no row above, so
                        // the selected episode only bounces.
                        if (pageRanges == null || pageRanges.size() == 0) {
                            View view = videoListView.getChildAt(
                                    videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                ViewAnimations.bounceView(videoListView.getChildAt(videoListView.getSelectedPosition() - videoLayoutManager.findFirstVisibleItemPosition()));
                            }

                        } else {
                            View view = pageListView.getChildAt(
                                    pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition());
                            if (view == null) {
                                //已经没有子view
                                pageListView.smoothScrollToPosition(pageListView.getSelectedPosition());
                                pendingPageFocus = true;
                            } else {
                                //直接请求焦点
                                view.requestFocus();
                            }
                        }
                    }
                    restartControlsTimer();
                    return true;

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    restartControlsTimer();
                    playListButton.requestFocus();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 根据当前播放位置刷新分页指示器。
     * <p>
     * 遍历 {@code pageRanges}，将包含当前播放索引（currentPosition）的分页标记为选中状态，
     * 其余分页取消选中，然后通知适配器数据变更以更新 UI。
     * </p>
     */
    private void refreshPageSelection() {
        if (pageRanges == null || pageRanges.size() <= 0) {
            pageAdapter.notifyDataSetChanged();
            return;
        }
        //更新page选中值
        for (int i = 0; i < pageRanges.size(); i++) {
            if (currentPosition >= pageRanges.get(i).getFirst() - 1 && currentPosition <= pageRanges.get(i).getSecond() - 1) {
                pageRanges.get(i).setFlag(true);
            } else {
                pageRanges.get(i).setFlag(false);
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * 根据指定位置重新计算并更新分页选中状态，同时可选地滚动到目标分页。
     *
     * @param position     视频在总列表中的绝对索引。
     * @param forceScroll  true 表示即使选中分页未改变，也平滑滚动到该分页。
     * @param smoothScroll true 使用平滑滚动； false 无动画滚动（立即定位）。
     */
    private void updatePageSelectionAndScroll(int position, boolean forceScroll, boolean smoothScroll) {
        // Falls back to page 0 when no range matches or there are no ranges. Example: position 20
        // lies in (19,24), the fourth range, so newSelectedPage becomes 3.
        int newSelectedPage = 0;
        if (pageRanges != null && pageRanges.size() > 0) {
            //更新page选中值
            for (int i = 0; i < pageRanges.size(); i++) {
                if (position >= pageRanges.get(i).getFirst() - 1 && position <= pageRanges.get(i).getSecond() - 1) {
                    pageRanges.get(i).setFlag(true);
                    newSelectedPage = i;
                } else {
                    pageRanges.get(i).setFlag(false);
                }
            }
        }
        // The page grid scrolls only when the target page differs from its selection, unless
        // forceScroll asks for it anyway.
        if (newSelectedPage != pageListView.getSelectedPosition()) {
            if (smoothScroll) {
                pageListView.smoothScrollToPosition(newSelectedPage);
            } else {
                // Places the page at the leading edge at once, without animation.
                pageLayoutManager.scrollToPositionWithOffset(newSelectedPage, 0);
            }
        } else {
            if (forceScroll) {
                pageListView.smoothScrollToPosition(newSelectedPage);
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * 请求专辑分页视频数据。
     * <p>
     * 从缓存中获取专辑基础信息，按专辑的排序方式（无缓存时为 0）请求指定页码的集列表。
     * </p>
     *
     * @param loadType 标识本次请求的触发方式，值为"refresh"（下拉刷新）、"loadMore"（上拉加载更多）或带"preload"后缀的预加载请求。
     * @param page     要请求的目标页码。
     */
    @SuppressLint("MissingPermission")
    private void requestVideoList(String loadType, int page) {
        // Saved before the request so that onVideoListLoaded can tell how to merge the response.
        this.loadType = loadType;

        // Without a connection only a toast is shown; the request is still sent.
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            ToastHelper.showShortToast(ModuleManager.getAppContext(), getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
        }
        VideoAlbumDetailBean cacheAlbum = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType);

        if (presenter != null) {
            // Uses the cached album's sort type, or 0 when the album is not cached.
            presenter.requestAlbumPage(viewType, "", cacheAlbum != null ? cacheAlbum.getSortType() : 0, page);
        }
    }

    /**
     * 配置 SmartRefreshLayout（自定义 Header、刷新与加载回调），并初始化分页列表和视频列表。
     */
    private void setupLists() {
        // Custom header, no automatic load-more, and both refresh and load-more start disabled
        // until setRefreshEnabled(true) is called.
        refreshThreshold = 500;
        refreshLayout.setRefreshHeader(new VideoPlayListHeaderView(ModuleManager.getAppContext()));
        refreshLayout.setHeaderHeight(50.0F);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setReboundDuration(500);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        setRefreshEnabled(false);

        refreshListener = layout -> onRefresh(layout);
        loadMoreListener = layout -> onLoadMore(layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        // 分页区间列表
        pageAdapter = new VideoPlayListItemAdapter(pageRanges);
        pageLayoutManager = new TvLinearLayoutManager(ModuleManager.getAppContext());
        pageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageAdapter.bindToRecyclerView(pageListView);
        pageListView.setLayoutManager(pageLayoutManager);
        pageListView.setAdapter(pageAdapter);
        // Runs when the page adapter reports a page coming into view. After the user moves with
        // left or right, the video grid jumps to that page's first episode (first minus one, as a
        // zero-based index). A one-second delayed collection of visible IDs is then restarted, so
        // only the last of several quick page changes collects them.
        pageAdapter.setFocusListener(new ViewVisibilityListener() {
            @Override
            public void onVisibilityChanged(View focusView, boolean isVisible, int pageIndex) {
                if (isVisible) {
                    if (PlayCacheRegistry.getPlayState().getVideoHolder()!= null&&PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                        PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("播放列表-切换选集区间");
                    }
                    if (pendingScroll) {
                        videoLayoutManager.scrollToPositionWithOffset(pageRanges.get(pageIndex).getFirst() - 1, 0);
                        pendingScroll = false;
                    }
                    if (delayDisposable != null && !delayDisposable.isDisposed()) {
                        delayDisposable.dispose();
                    }
                    delayDisposable = Observable.just(1)
                            .delay(1000, TimeUnit.MILLISECONDS)
                            .compose(CacheTransformers.noDialogTransformer())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    reportVisibleItems();
                                }
                            });
                }
            }
        });

        // Finishes a deferred page focus once scrolling stops; if the view is still missing, the
        // flag stays set and the next stop tries again.
        pageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingPageFocus) {
                    View view = pageListView.getChildAt(pageListView.getSelectedPosition() - pageLayoutManager.findFirstVisibleItemPosition());
                    if (view != null) {
                        view.requestFocus();
                        pendingPageFocus = false;
                    }
                }
            }
        });

        videoAdapter = new VideoPlayAdapter(videoList);

        // 将适配器注册为 Activity 生命周期观察者
        ComponentActivity activity = getActivity();
        if (activity != null && activity.getLifecycle() != null) {
            activity.getLifecycle().addObserver(videoAdapter);
            activity.getLifecycle().addObserver(pageAdapter);
        }

        videoAdapter.bindToRecyclerView(videoListView);
        videoLayoutManager = new TvLinearLayoutManager(ModuleManager.getAppContext());
        videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(videoLayoutManager);
        videoListView.setAdapter(videoAdapter);

        // Page and exposure tracking for the episode grid run through this listener.
        videoListView.addOnScrollListener(new WeakHolderScrollListener(this));

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignored while ClickGuard blocks input.
                if (ClickGuard.isBlocked()) {
                    return;
                }

                PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
                PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();

                //点击的是当前播放项
                if (position == getCurrentPosition()) {
                    if (videoViewHolder != null && !videoViewHolder.isPlayerPlaying()) {
                        videoViewHolder.startPlayer(false);
                        //重置隐藏定时器
                        restartControlsTimer();
                    }
                } else {
                    // Episodes flagged as forbidden show a hint and are not played.
                    if (videoList != null && videoList.get(position) != null && videoList.get(position).isForbiddenWatch()) {
                        ToastHelper.showShortToast(ModuleManager.getAppContext(), getString(R.string.video_forbid_setting_hint));
                        return;
                    }
                    if (videoViewHolder != null && listViewHolder != null) {
                        videoViewHolder.hideBottomBar(true);
                        listViewHolder.hidePlayListPanel();
                    }
                    // Other episodes close the bottom bar and panel first, then switch playback.
                    playVideoAt(position);
                }
            }
        });
    }


    /**
     * 切换至专辑循环模式。
     * <p>
     * 调整两个图标按钮的可见状态，将播放器循环模式设为专辑循环，并向上报分析事件。
     * </p>
     *
     * @param view 被点击的专辑循环按钮视图。
     */
    private void onAlbumLoopClick(View view) {
        // Shows only the check icon of album loop, sets mode 0, closes the panels, reports the
        // event and shows a toast; onSingleLoopClick mirrors this with mode 1.
        playModeIcon2.setVisibility(GONE);
        playModeIcon1.setVisibility(VISIBLE);

        setLoopMode(0);

        PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        if (videoViewHolder != null && listViewHolder != null) {
            videoViewHolder.hideBottomBar(true);
            listViewHolder.hidePlayListPanel();
        }

        //添加日志埋点
        if (PlayCacheRegistry.getPlayState()!= null && PlayCacheRegistry.getPlayState().getVideoHolder() != null&&PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
            PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("循环设置-切换至专辑循环");
        }

        ToastHelper.showShortToast(ModuleManager.getAppContext(), "专辑循环");
    }

    /**
     * 切换至单曲循环模式。
     * <p>
     * 调整两个图标按钮的可见状态，将播放器循环模式设为单曲循环，并向上报分析事件。
     * </p>
     *
     * @param view 被点击的单曲循环按钮视图。
     */
    private void onSingleLoopClick(View view) {
        playModeIcon1.setVisibility(GONE);
        playModeIcon2.setVisibility(VISIBLE);

        setLoopMode(1);

        PlayVideoViewHolder videoViewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        PlayListViewHolder listViewHolder = PlayCacheRegistry.getPlayState().getListHolder();
        if (videoViewHolder != null && listViewHolder != null) {
            videoViewHolder.hideBottomBar(true);
            listViewHolder.hidePlayListPanel();
        }

        //添加日志埋点
        if (PlayCacheRegistry.getPlayState()!= null && PlayCacheRegistry.getPlayState().getVideoHolder() != null&&PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
            PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("循环设置-切换至单曲循环");
        }

        ToastHelper.showShortToast(ModuleManager.getAppContext(), "单曲循环");
    }

    /**
     * 下拉刷新触发。
     */
    private void onRefresh(RefreshLayout layout) {
        refreshVideoList();
    }

    /**
     * 上拉加载触发回调。
     */
    private void onLoadMore(RefreshLayout layout) {
        // When there is no next page, the load-more animation ends at once and the no-more-data
        // footer follows later; otherwise the next page is requested and tagged loadMore.
        if (!pagination.hasNextPage()) {
            refreshLayout.finishLoadMore(true);
            showNoMoreData();
        } else {
            requestVideoList("loadMore", pagination.nextPage());
        }
    }

    /**
     * 2.5 秒后在 Footer 显示“没有更多数据”提示。
     */
    private void showNoMoreData() {
        // The footer changes 2.5 seconds later and its drag rate is raised to 3.0; both views are
        // null-checked because the callback can run after they are gone.
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (footerView != null) {
                    footerView.setNoMoreData(true);
                    footerView.getTitleText().setText(getString(R.string.video_no_more_data));
                }
                if (refreshLayout != null) {
                    refreshLayout.setFooterMaxDragRate(3.0F);
                }
            }
        }, 2500);
    }

    /**
     * 播放列表按钮焦点变化处理。
     * <p>
     * 获得焦点时: 切換至列表 Tab，隐藏播放列表图标，设置白色字。
     * 失去焦点时: 根据当前 Tab 显示或隐藏播放列表的图标并设置颜色。
     * </p>
     *
     * @param view     播放列表按钮视图。
     * @param hasFocus true 表示获得焦点，false 表示失去焦点。
     */
    private void onPlayListFocusChange(View view, boolean hasFocus) {
        // Gaining focus switches to the list tab at once. On blur, the button keeps its highlight
        // only if the list tab is still active. switchPanel also resets the other button's icon
        // and color, which undoes a highlight applied on blur just before the tab changed.
        if (hasFocus) {
            switchPanel(true);//切换到列表tab
            playListButtonIcon.setVisibility(INVISIBLE);
            playListButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        } else {
            if (showingPlayList) {
                playListButtonIcon.setVisibility(VISIBLE);
                playListButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
            } else {
                playListButtonIcon.setVisibility(INVISIBLE);
                playListButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
            }
        }
    }

    /**
     * 播放模式按钮焦点变化处理。
     * <p>
     * 获得焦点时: 切換至播放模式 Tab，隐藏播放模式图标，设置白色字。
     * 失去焦点时: 根据当前 Tab 显示或隐藏播放模式的图标并设置颜色。
     * </p>
     *
     * @param view     播放模式按钮视图。
     * @param hasFocus true 表示获得焦点，false 表示失去焦点。
     */
    private void onPlayModeFocusChange(View view, boolean hasFocus) {
        // Mirror of onPlayListFocusChange for the play-mode tab.
        if (hasFocus) {
            switchPanel(false);//切换到播放模式tab
            playModeButtonIcon.setVisibility(INVISIBLE);
            playModeButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        } else {
            if (!showingPlayList) {
                playModeButtonIcon.setVisibility(VISIBLE);
                playModeButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.common_highlight_color));
            } else {
                playModeButtonIcon.setVisibility(INVISIBLE);
                playModeButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
            }
        }
    }

    /**
     * 刷新专辑视频列表数据。
     * <p>
     * 若缓存中存在专辑详情且仍有上一页，则重置 Footer 并从上一页开始刷新；
     * 否则直接结束刷新动作。
     * </p>
     */
    private void refreshVideoList() {
        // Pull-down fetches the page just before the loaded window when the album is cached and
        // such a page exists; otherwise it only ends the refresh animation after 200 ms.
        if (PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType) != null && pagination.hasPrePage()) {
            footerView.resetState();
            if (!pagination.hasPrePage()) {
                refreshLayout.finishRefresh(200);
                return;
            }

            requestVideoList("refresh", pagination.prePage());
        } else {
            refreshLayout.finishRefresh(200);
        }
    }

    /**
     * 上报视频曝光事件，参数为以逗号连接的视频 ID 列表。
     *
     * @param visibleIds 已曝光的视频 ID
     */
    public static void reportVideoShow(List<Integer> visibleIds) {
        // Joins the IDs with commas, so [5, 9, 12] becomes "5,9,12". An empty list produces an
        // empty string and nothing is reported. A Source entry is added from the video activity's
        // bundle parser when one is available.
        if (visibleIds == null) {
            return;
        }
        StringBuilder videoIDBuilder = new StringBuilder();
        for (int i = 0; i < visibleIds.size(); i++) {
            videoIDBuilder.append(visibleIds.get(i).intValue());
            if (i < visibleIds.size() - 1) {
                videoIDBuilder.append(",");
            }
        }
        String videoIDS = videoIDBuilder.toString();
        if (TextUtils.isEmpty(videoIDS)) {
            return;
        }
        Logger.logDebug("AnalysisUtil", "putVideoShowEvent：" + videoIDS);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("VideoIDS", videoIDS);
        if (PlayCacheRegistry.getPlayState().getVideoHolder() != null && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().getBundleDataParser()!=null) {
                paramsMap.put("Source", "视频播放页_" + PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().getBundleDataParser().getPage());

        }

        BaseSharjahAssistHelper.customEventsReport("视频曝光", paramsMap);
    }

    /**
     * 重启控制条的自动隐藏定时器。
     */
    public void restartControlsTimer() {
        // Delegates to the video holder's auto-hide scheduling and does nothing when no video
        // holder is registered.
        PlayVideoViewHolder viewHolder = PlayCacheRegistry.getPlayState().getVideoHolder();
        if (viewHolder != null) {
            viewHolder.scheduleAutoHide();
        }
    }

    /**
     * 将选集列表滚动到当前播放的视频位置并刷新页码选中状态。
     */
    public void scrollToCurrentPosition() {
        // Jumps the episode grid to the playing index without animation, refreshes the page flags
        // and marks the item selected; the page grid itself does not scroll.
        int position = getCurrentPosition();
        videoLayoutManager.scrollToPositionWithOffset(position, 0);
        refreshPageSelection();

        if (videoAdapter != null) {
            videoAdapter.setSelectedPosition(position);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据播放记录中的 itemID 定位当前应该播放的集数位置，并更新页码指示器。
     * <p>
     * 若缓存中没有集列表，或列表中找不到该集，则不改变当前位置。
     * </p>
     */
    public void updateCurrentPosition() {
        // currentId stays 0 when viewType is 0 or no play record exists, and then only an episode
        // whose ID is 0 matches.
        int currentId = 0;
        if (viewType != 0) {
            PlaybackCache playbackCache = PlayCacheRegistry.getAlbumCache();
            // Page code -1 is passed when there are no play params.
            RecordViewBean recordView = playbackCache.buildRecordView(item != null ? item.getPageCode() : -1, viewType);

            if (recordView != null) {
                currentId = IntParser.parseIntOrZero(recordView.getItemID());
            }
        }

        List<VideoDetailBean> items = PlayCacheRegistry.getAlbumCache().getEpisodes(viewType);
        if (items == null || items.isEmpty()) {
            return;
        }

        // A null entry stops the search and leaves the position unchanged, as does finding no
        // matching ID.
        for (int i = 0; i < items.size(); i++) {
            VideoDetailBean video = items.get(i);
            if (video == null) {
                return;
            }

            if (currentId != video.getID()) {
                continue;
            }

            //自动播放，判断下一集
            if (item != null && item.canPlayNext()) {
                if (i == (items.size() - 1)) {
                    currentPosition = 0;
                } else {
                    currentPosition = i + 1;
                }
            } else {
                currentPosition = i;
            }

            refreshPageSelection();
            break;
        }
    }

    /**
     * 直接使用外部传入的视频 ID 高亮选中列表中对应项。
     *
     * @param playItemId 要选中的视频 ID
     */
    public void selectVideoById(int playItemId) {
        // Linear search by ID; a null entry stops the search, and the page flags are refreshed
        // even when no ID matched.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        for (int i = 0; i < videoList.size(); i++) {
            VideoDetailBean videoBean = videoList.get(i);
            if (videoBean == null) {
                return;
            }
            if (playItemId == videoBean.getID()) {
                currentPosition = i;
                break;
            }
        }
        refreshPageSelection();
    }

    /**
     * 切换至列表/播放模式 Tab。
     * <p>
     * 参数为 true，显示列表内容；
     * 参数为false，显示播放模式按钮。
     * </p>
     *
     * @param isPlayList true 为列表 Tab，false 为播放模式 Tab
     */
    public void switchPanel(boolean isPlayList) {
        // Shows one content area and hides the other, and resets the opposite button's icon and
        // color. The report for the list tab is skipped while ClickGuard blocks.
        showingPlayList = isPlayList;

        if (!isPlayList) {
            if (PlayCacheRegistry.getPlayState().getVideoHolder()!= null&&PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区2-切换到循环设置");
            }
            playModeView.setVisibility(VISIBLE);
            pageListView.setVisibility(GONE);
            refreshLayout.setVisibility(GONE);

            playListButtonIcon.setVisibility(INVISIBLE);
            playListButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        } else {
            if (PlayCacheRegistry.getPlayState().getVideoHolder() != null&&PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null && !ClickGuard.isBlocked()) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区2-切换到播放列表");
            }
            playModeView.setVisibility(GONE);
            pageListView.setVisibility(VISIBLE);
            refreshLayout.setVisibility(VISIBLE);

            playModeButtonIcon.setVisibility(INVISIBLE);
            playModeButton.setTextColor(ModuleManager.getAppContext().getResources().getColor(com.ralbetec.jalnoren.base.R.color.white));
        }
    }

    /**
     * 显示加载指示器，并传入当前视频名称作为标题。
     *
     * @param videoTitle 当前视频标题，用于加载提示文案
     */
    public void showLoading(String videoTitle) {
        Logger.logTrace("test", " showLoading ");
        PlayLoadingViewHolder playLoadingViewHolder = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (playLoadingViewHolder != null) {
            playLoadingViewHolder.showLoading(videoTitle);
        }
    }

    /**
     * 显示单集选择面板，并在布局上可见后自动滚动到当前播放视频所在位置。
     */
    public void showPlayListPanel() {
        // The appear event is reported only when the panel was GONE, not merely invisible.
        if (videoListLayout == null) {
            return;
        }

        if (videoListLayout.getVisibility() == View.GONE && PlayCacheRegistry.getPlayState() != null
                && PlayCacheRegistry.getPlayState().getVideoHolder() != null && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
            PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区2-出现");
        }
        // Scrolls while the panel is still hidden, so it opens already at the playing episode.
        scrollToCurrentPosition();
        videoListLayout.setVisibility(View.VISIBLE);
        switchPanel(true);

        // 面板显示后滚动到当前位置
        videoListLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = videoListView.getChildAt(getPlaybackPosition() - videoLayoutManager.findFirstVisibleItemPosition());
                if (view != null) {
                    updatePageSelectionAndScroll(getPlaybackPosition(), true, true);
                    view.requestFocus();
                }
            }
        }, 100);
    }

    /**
     * 视频列表加载回调。
     * <p>
     * 处理下拉刷新（refresh）、上拉加载更多（loadMore）以及自动加载（preload）。
     * </p>
     *
     * @param page  请求的页码
     * @param items 当前页加载到的视频数据
     */
    public void onVideoListLoaded(int page, List<VideoDetailBean> items) {
        // An empty page ends whichever animation matches loadType and refreshes the footer state
        // without touching the list.
        if (items.isEmpty()) {
            if (loadType.contains("loadMore")) {
                refreshLayout.finishLoadMore(true);
            } else if (loadType.contains("refresh")) {
                refreshLayout.finishRefresh(200);
            }
            updateLoadState();
            return;
        }

        // 应用初始播放语言
        String initLang = item.getInitPlayLang();
        if (!TextUtils.isEmpty(initLang)) {
            for (VideoDetailBean video : items) {
                video.setDefaultLang(initLang);
            }
        }

        VideoAlbumDetailBean albumDetail = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType);
        // Without the album in cache, nothing from the response is merged.
        if (albumDetail == null) {
            return;
        }

        // A refresh for a page other than the one prePage reports (for example page 0 from the
        // wrap-around in loadMoreIfNeeded) restarts the window at that page and drops the loaded
        // list.
        if (loadType.contains("refresh") && page != pagination.prePage()) {
            pagination.resetPage(page);
            videoList.clear();
        }

        // The page window, the album's page index and the cached episode info are updated for
        // every non-empty response.
        pagination.extendRange(page);
        albumDetail.setPageIndex(page);
        PlayCacheRegistry.getAlbumCache().fillEpisodeInfo(albumDetail, items);

        if (loadType.contains("loadMore")) {
            // Appending leaves existing indexes, and so currentPosition, unchanged.
            videoList.addAll(items);
            refreshLayout.finishLoadMore(true);

            // A preload that finishes while loading is still showing hides it and advances
            // playback; from the last index, that moves into the new items.
            if (loadType.contains("preload") && isLoadingVisible()) {
                // 预加载完成，触发自动播放下一集
                hideLoading();
                playNextByMode();
            }
        } else if (loadType.contains("refresh")) {
            // Prepending shifts every index, so the position is moved by the number of new items:
            // 6 new items turn position 2 into 8. The grid scrolls to index items.size, so the
            // first previously loaded episode stays at the leading edge.
            videoList.addAll(0, items);
            setCurrentPosition(getCurrentPosition() + items.size());

            videoLayoutManager.scrollToPositionWithOffset(items.size(), 0);
            if (videoAdapter != null) {
                videoAdapter.setSelectedPosition(getCurrentPosition());
                videoAdapter.notifyDataSetChanged();
            }
            refreshLayout.finishRefresh(200);

            if (loadType.contains("preload") && isLoadingVisible()) {
                int nextPos;
                //重新赋值currentListPosition
                nextPos = VideoPlaylistNavigator.getPlayableVideo(-1, videoList, false, false, false).second;

                // -1 means nothing playable was found; the position is parked on the last index
                // and loading continues through loadMoreIfNeeded.
                if (nextPos == -1) {
                    //重新赋值currentListPosition
                    setCurrentPosition(videoList.size() - 1);
                    //继续加载
                    loadMoreIfNeeded();
                    return;
                } else {
                    //重新赋值currentListPosition
                    setCurrentPosition(nextPos);
                    hideLoading();
                    //更换playPosition，发送notify
                    notifyPlayerPosition(getCurrentPosition());
                }
            }
        } else {
            // Any other tag, such as an initial load, appends from position 0.
            if (isLoadingVisible()) {
                hideLoading();
            }
            setCurrentPosition(0);
            videoList.addAll(items);
        }

        // Writes the merged list back to the album cache so later lookups see it.
        albumDetail.setList(videoList);

        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }

        updateLoadState();
    }

    /**
     * 滚动到当前播放视频位置，并同步更新页码指示器。
     */
    public void scrollToPlaybackPosition() {
        // Like scrollToCurrentPosition, but also moves the page row to the matching page at once,
        // without animation.
        int position = getCurrentPosition();
        videoLayoutManager.scrollToPositionWithOffset(position, 0);

        if (videoAdapter != null) {
            videoAdapter.setSelectedPosition(position);
            videoAdapter.notifyDataSetChanged();
        }

        updatePageSelection(position, false);
    }


    /**
     * 设置当前播放集在列表中的绝对索引，并刷新页码选中状态。
     *
     * @param position 当前播放集在 videoList 中的索引
     */
    public void setCurrentPosition(int position) {
        // Routing position changes through here keeps the page flags in step with the playing
        // episode.
        this.currentPosition = position;
        refreshPageSelection();
    }

    /**
     * 绑定专辑数据至 ViewHolder，初始化视频列表及分页信息并写入缓存，然后通知适配器刷新UI。
     *
     * @param album 已加载的专辑详情对象
     */
    public void bindAlbum(VideoAlbumDetailBean album) {
        // Needs the album detail for viewType cached, since buildPageRanges reads its media count.
        // Page ranges and the episode list are refilled in place, the pager is rebuilt from the
        // album's page index and media count, and the episodes are cached before the adapters are
        // notified. A null or empty album changes nothing.
        if (album == null) return;
        List<VideoDetailBean> items = album.getList();
        if (videoList == null || items == null || items.isEmpty()) {
            return;
        }
        pageRanges.clear();
        if (buildPageRanges() != null) {
            pageRanges.addAll(buildPageRanges());
        }
        videoList.clear();
        videoList.addAll(items);
        pagination = new PageCounter(album.getPageIndex(), album.getMediaCount());
        PlayCacheRegistry.getAlbumCache().putEpisodes(viewType, items);
        notifyAdapters();
    }


    /**
     * 切换播放至列表中指定索引的视频。
     * <p>
     * 若点击的是当前播放项，直接恢复播放；否则播放目标视频并重置相关状态。
     * </p>
     *
     * @param position 要播放的视频在 videoList 中的索引
     */
    @SuppressLint("MissingPermission")
    void playVideoAt(int position) {
        // Selecting the playing index replays or resumes it instead of switching.
        if (getCurrentPosition() == position) {
            PlayCacheRegistry.getPlayState().getVideoHolder().replayOrResume();
        } else {
            // Switching episodes resets the scroll counter and reports a play event using the
            // holder's restart flag and play-mode policy.
            scrollRetries = 0;
            if (PlayCacheRegistry.getPlayState()!= null && PlayCacheRegistry.getPlayState().getVideoHolder() != null && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("播放列表-成功切换选集");
            }


            boolean isWaiting = false;
            boolean isCloud110 = false;

            if (PlayCacheRegistry.getPlayState() != null && PlayCacheRegistry.getPlayState().getVideoHolder() != null && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                isWaiting = PlayCacheRegistry.getPlayState().getVideoHolder().isRestartFlag();
                PlayModePolicy modePolicy = PlayCacheRegistry.getPlayState().getVideoHolder().getPlayModePolicy();
                if (modePolicy != null) {
                    isCloud110 = modePolicy.isCloud110();
                }
            }

            VideoPlayReporter.reportVideoPlay(0, isWaiting, isCloud110);

            setCurrentPosition(position);

            // The tick resumes only when the new position points at a loaded episode.
            if (getCurrentVideo() != null && getCurrentPosition() >= 0) {
                TimingStopDalroLia.getInstance().resumeTick();
            }

            notifyPlayerPosition(position);
        }
    }

    /**
     * 根据当前已加载的视频数量和总集数判断是否需要显示"没有更多数据"，并更新 Footer 显示。
     *
     * @see #showNoMoreData()
     */
    public void updateLoadState() {
        // Shows no-more-data when every episode is loaded or no next page exists, for example 40
        // loaded out of a media count of 40; otherwise the footer is reset.
        VideoAlbumDetailBean album = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType);
        if ((album != null && album.getMediaCount() == videoList.size()) || !pagination.hasNextPage()) {
            showNoMoreData();
        } else {
            footerView.resetState();
        }
    }

    /**
     * 收集当前可见范围内尚未记录过的视频 ID，供暂停时统一上报。
     * <p>
     * 根据 {@code videoLayoutManager} 的可见位置，将尚未出现在 {@code reportedVideoIds} 中的 ID 追加进去。
     * </p>
     */
    public void reportVisibleItems() {
        // Nothing is reported here; the IDs are only collected for onPause.
        if (videoLayoutManager != null) {
            // RecyclerView returns -1 when nothing is laid out, so both bounds are clamped to 0,
            // and the size check below skips indexes that videoList does not have.
            int startIndex = Math.max(0, videoLayoutManager.findFirstVisibleItemPosition());
            int endIndex = Math.max(0, videoLayoutManager.findLastVisibleItemPosition());

            if (endIndex < 0) {
                return;
            }

            Logger.logDebug("AnalysisUtil", "i=" + startIndex + "_" + endIndex);
            for (int i = startIndex; i <= endIndex; i++) {
                if (videoList != null && i < videoList.size()) {
                    VideoDetailBean item = videoList.get(i);
                    if (item == null) {
                        continue;
                    }
                    int vId = item.getID();
                    // Only positive IDs are kept, and each one once.
                    if (vId > 0 && !reportedVideoIds.contains(vId)) {
                        Logger.logDebug("AnalysisUtil", i + "_name=" + item.getName());
                        reportedVideoIds.add(vId);
                    }
                }
            }
        }
    }

    /**
     * 启用或禁用视频列表的下拉刷新与上拉加载功能。
     *
     * @param enable true 启用刷新与加载，false 禁用
     */
    public void setRefreshEnabled(boolean enable) {
        // Refresh and load-more are always toggled together.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
            refreshLayout.setEnableLoadMore(enable);
        }
    }

    /**
     * 通知 SmartRefreshLayout 结束刷新动画。
     *
     * @param delay 延迟结束刷新的时间，单位毫秒
     */
    public void finishRefresh(int delay) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(delay);
        }
    }


    /**
     * 获取当前播放位置对应的 VideoDetailBean，若状态无效则返回 null。
     *
     * @return 当前视频数据对象，无效时返回 null
     */
    public VideoDetailBean getCurrentVideo() {
        // Null for an empty list or a position outside it (negative or beyond the last index).
        if (isCurrentInvalid()) {
            return null;
        }
        return videoList.get(getCurrentPosition());
    }

    /**
     * 构建分页区间列表：按每 6 集为一组构建区间。
     * 区间最后一组按总集数补齐，不足 6 集时也单独成组。
     *
     * @return 分页区间列表；若总集数不足 30 则返回 null（无需分页）。
     */
    public ArrayList<FlaggedIntPair> buildPageRanges() {
        // Requires the album detail for viewType in cache. Ranges step by 6 and the last one is
        // trimmed to the total. With 32 episodes the result is (1,6), (7,12), (13,18), (19,24),
        // (25,30), (31,32); with 30 it ends at (25,30) and adds no extra range.
        int total = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType).getMediaCount();
        // Albums with fewer than 30 episodes get no page row.
        if (total < 30) {
            return null;
        }
        ArrayList<FlaggedIntPair> ranges = new ArrayList<>();
        int start = 1;
        int end = 6;
        while (end < total) {

            ranges.add(new FlaggedIntPair(start, end));
            start += 6;
            end += 6;
            // 补齐最后一组
            if (end >= total) {
                ranges.add(new FlaggedIntPair(start, total));
                // Setting end to total ends the loop after the trimmed range.
                end = total;
            }
        }
        return ranges;
    }

    /**
     * 隐藏加载指示器。
     */
    public void hideLoading() {
        Logger.logTrace("test", "hideLoading");
        PlayLoadingViewHolder playLoadingViewHolder = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (playLoadingViewHolder != null) {
            playLoadingViewHolder.hideLoading();
        }
    }

    /**
     * 隐藏单集选择面板。
     */
    public void hidePlayListPanel() {
        if (videoListLayout != null) {
            // The disappear event is reported only when the panel was visible.
            if (videoListLayout.getVisibility() == View.VISIBLE
                    && PlayCacheRegistry.getPlayState()!= null
                    && PlayCacheRegistry.getPlayState().getVideoHolder() != null
                    && PlayCacheRegistry.getPlayState().getVideoHolder().getActivity() != null) {
                PlayCacheRegistry.getPlayState().getVideoHolder().getActivity().report("功能区2-消失");
            }
            videoListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查加载指示器当前是否可见。
     *
     * @return true 加载指示器正在显示，false 已隐藏
     */
    public boolean isLoadingVisible() {
        // Reports false when no loading holder is registered.
        PlayLoadingViewHolder playLoadingViewHolder = PlayCacheRegistry.getPlayState().getLoadingHolder();
        if (playLoadingViewHolder != null) {
            return playLoadingViewHolder.isLoadingShowing();
        }
        return false;
    }

    /**
     * 判断单集选择面板当前是否可见。
     *
     * @return true 面板正在显示，false 面板已隐藏
     */
    public boolean isPlayListShowing() {
        return videoListLayout != null && videoListLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Activity/Fragment 进入暂停状态时调用。
     * <p>
     * 上报已收集的曝光视频 ID 列表并清空。
     * </p>
     *
     * @param owner 生命周期持有者
     */
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Flushes collected exposures and clears them, so each pause reports only what was seen
        // since the last pause.
        if (reportedVideoIds != null) {
            PlayListViewHolder.reportVideoShow(reportedVideoIds);
            reportedVideoIds.clear();
        }
    }

    /**
     * Activity/Fragment 进入恢复状态时调用。
     *
     * @param owner 生命周期持有者
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
    }

    /**
     * 释放所有 UI 资源、监听器与适配器。
     * <p>
     * 清理顺序：视频列表适配器及其监听器 → RecyclerView 滚动监听 → 当前位置重置 → 延迟任务 → 调用 super.release()。
     * </p>
     */
    @Override
    public void release() {
        // Detaches the episode adapter's lifecycle observer and click listeners, then empties the
        // grid. Position 0 also refreshes page flags through pageAdapter. The delayed exposure
        // collection is disposed so it cannot run after release.
        if (videoAdapter != null) {
            ComponentActivity activity = getActivity();
            // 移除适配器的生命周期观察
            if (activity != null && activity.getLifecycle() != null) {
                activity.getLifecycle().removeObserver(videoAdapter);
            }
            videoAdapter.setOnItemClickListener(null);
            videoAdapter.setOnItemChildClickListener(null);
            videoAdapter = null;
        }
        if (videoListView != null) {
            videoListView.clearOnScrollListeners();
            videoListView.setLayoutManager(null);
            videoListView.setAdapter(null);
            videoListView = null;
        }
        setCurrentPosition(0);

        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }

        super.release();
    }

    /**
     * 通知视频列表和分页适配器数据已变更，触发 UI 重绘。
     */
    public void notifyAdapters() {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按当前播放模式切换到下一个可播放的视频；
     * 已到已加载列表末尾且还有其他页时，先加载数据。
     */
    public void playNextByMode() {
        // Clears any pending seek first. In mode 1 (single loop) the position is kept, so the same
        // episode plays again; otherwise the navigator picks the next playable episode from the
        // current one.
        Logger.logDebug("test", "playNextByMode" +
                " currentListPosition=" + getCurrentPosition());
        PlayCacheRegistry.getPlayState().getVideoHolder().setPendingSeekPosition(-1);
        scrollRetries = 0;
        int total = videoList.size();
        int id = -1;
        if (getCurrentVideo() != null) {
            id = getCurrentVideo().getID();
        }
        if (PlayCacheRegistry.getPlayState().getVideoHolder().getMode() != 1) {
            IntPair playable =
                    VideoPlaylistNavigator.getPlayableVideo(getCurrentPosition(), videoList, false, false, false);
            // A first value of -1 or 0 is treated as no usable next episode in the loaded list. If
            // other pages exist, the position is parked on the last index and loading takes over;
            // otherwise the navigator's second value is used.
            if (playable.first != -1 && playable.first != 0) {
                setCurrentPosition(playable.second);
            } else {
                if (pagination.hasPrePage() || pagination.hasNextPage()) {
                    setCurrentPosition(videoList.size() - 1);
                    loadMoreIfNeeded();
                    return;
                }
                setCurrentPosition(playable.second);
            }
        }
        //位置为负值时回到第一个
        if (getCurrentPosition() < 0) {
            setCurrentPosition(0);
        }

        notifyPlayerPosition(getCurrentPosition());
    }

    /**
     * 当前播放的是已加载列表的最后一集时，预加载下一页（没有下一页时从头刷新）；
     * 否则直接播放下一集。
     */
    public void loadMoreIfNeeded() {
        // Acts only when the current episode is the last loaded one, compared by ID. It then
        // fetches the next page tagged loadMorepreload or, when the window does not start at page
        // 0, page 0 tagged refreshpreload, so playback wraps around. With the whole album already
        // loaded it plays the next episode directly. The loading view shows the current title, and
        // onVideoListLoaded finishes the step.
        if (viewType < 0) {
            return;
        }

        VideoAlbumDetailBean album = PlayCacheRegistry.getAlbumCache().getAlbumDetail(viewType);
        // Nothing happens for a negative viewType, an uncached album or an invalid position.
        if (album == null || isCurrentInvalid()) {
            return;
        }

        VideoDetailBean currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            int lastVideoId = videoList.get(videoList.size() - 1).getID();
            int curVideoId = currentVideo.getID();
            if (lastVideoId == curVideoId) {
                int requestPage;
                if (pagination.hasNextPage()) {
                    //超过本地数据总长度，自动拉取下一页
                    requestPage = pagination.nextPage();
                    loadType = "loadMore" + "preload";
                } else {
                    int start = pagination.getPageStart();
                    if (start == 0) {
                        playNextByMode();
                        return;
                    }
                    //到最后一条数据，重新刷新列表，重复播放
                    requestPage = 0;
                    loadType = "refresh" + "preload";
                }

                showLoading(currentVideo.getName());
                if (presenter != null) {
                    presenter.requestAlbumPage(viewType, "", album.getSortType(), requestPage);
                }
                return;
            }
        }

        playNextByMode();
    }

    /**
     * 获取当前正在播放的视频在列表中的绝对索引。
     *
     * @return 当前视频的索引值
     */
    private int getCurrentPosition() {
        // Same value as getPlaybackPosition; this private accessor is used inside the class.
        return currentPosition;
    }

    /**
     * 切换播放模式。
     * <p>
     * 将播放器实例的 modeValue 设置为指定值：0 为专辑循环，1 为单曲循环。
     * </p>
     *
     * @param mode 播放模式值
     */
    public void setLoopMode(int mode) {
        // 0 is album loop and 1 is single loop; playNextByMode reads the mode back from the video
        // holder.
        PlayCacheRegistry.getPlayState().getVideoHolder().setMode(mode);
    }

    /**
     * 获取当前播放集在列表中的索引。
     *
     * @return 当前播放集的索引
     */
    public int getPlaybackPosition() {
        return currentPosition;
    }

    /**
     * 更新指定位置对应的页码指示器。
     *
     * @param position     视频在总列表中的索引
     * @param smoothScroll true 平滑滚动，false 直接跳转
     */
    private void updatePageSelection(int position, boolean smoothScroll) {
        // Moves the page row only when the page changes, never forced.
        updatePageSelectionAndScroll(position, false, smoothScroll);
    }

    /**
     * 通知播放器切换至目标集。
     *
     * @param nextIndex 切换至目标集在列表中的索引
     */
    private void notifyPlayerPosition(int nextIndex) {
        // Expects a registered video holder; the index refers to videoList.
        PlayCacheRegistry.getPlayState().getVideoHolder().playVideo(nextIndex);
    }

    /**
     * 获取视频列表滚动停止（未等待焦点时）的计数，切换视频时清零。
     *
     * @return 当前计数
     */
    public int getScrollRetryCount() {
        // Reset to 0 on each episode switch and raised on each scroll stop that was not finishing
        // a deferred focus.
        return scrollRetries;
    }

    /**
     * 获取刷新阈值。
     *
     * @return 刷新阈值
     */
    public int getRefreshThreshold() {
        return refreshThreshold;
    }

    /**
     * 验证当前播放位置是否合法。
     *
     * @return true 列表为空或位置索引超出视频列表范围，false 位置有效
     */
    public boolean isCurrentInvalid() {
        // Valid positions run from 0 to size minus one; a null or empty list always counts as
        // invalid.
        return videoList == null || videoList.isEmpty() || getCurrentPosition() < 0 || getCurrentPosition() > videoList.size() - 1;
    }

    /**
     * 获取当前 ViewHolder 的类型标识。
     */
    @Override
    public String getViewHolderName() {
        // Fixed name returned for this holder type.
        return "view_holder_list";
    }
}
