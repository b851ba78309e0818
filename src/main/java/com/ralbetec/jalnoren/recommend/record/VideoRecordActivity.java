/*
 * Shows the recently played videos in a four-column TV grid and starts playback of the one the
 * user clicks. Every onResume asks the presenter for data. showData refills the list the adapter
 * shares, then focuses the grid and jumps back to the first item. A key interceptor stops D-pad
 * focus at the grid edges, shaking or bouncing the focused card instead. Back returns to the first
 * item unless that item is already selected. A scroll listener adds up vertical scroll to fade in
 * the top image, and resetScroll sets that offset back to zero.
 */
package com.ralbetec.jalnoren.recommend.record;

import app.column.track.VideoPlayBuilder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;
import com.ralbetec.jalnoren.recommend.areainfo.widget.AverageColumnFocusLastRowVerticalGridView;
import com.ralbetec.jalnoren.recommend.record.adapter.VideoRecordAdapter;
import com.ralbetec.jalnoren.recommend.record.mvp.VideoRecordContract;
import com.ralbetec.jalnoren.recommend.record.mvp.VideoRecordPresenter;

import java.util.ArrayList;
import java.util.List;

import app.pagelayout.ViewAnimations;

import click.ClickGuard;

import app.utils.IntParser;

/**
 * packagename：com.ralbetec.jalnoren.recommend.record
 * describe: 最近播放视频列表
 */
@Route(path = "/recommend/videorecord")
public class VideoRecordActivity extends BaseActivity<VideoRecordContract.Presenter, VideoRecordContract.View> implements VideoRecordContract.View {
    private AverageColumnFocusLastRowVerticalGridView gridView;
    private ImageView     topImageView;
    private VideoRecordAdapter     adapter;
    /**
     * The same list instance is handed to the adapter and read by the click and key handlers.
     * showData refills it in place so that all of them see the current records.
     */
    private List<RecordViewBean>   records      = new ArrayList<>();
    /**
     * Running sum of vertical scroll (dy) since the last resetScroll. It approximates how far the
     * grid has moved from the top.
     */
    private int                    scrollOffset = 0;
    /**
     * Scroll distance in pixels over which the top image goes from transparent to opaque. With 30,
     * an offset of 15 gives alpha 0.5, and 30 or more gives 1. A value of 0 turns the fade off in
     * the scroll listener.
     */
    private int                    fadeDistance = 30;

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        gridView = findViewById(R.id.rvRecord);
        topImageView = findViewById(R.id.viewTop);
        adapter = new VideoRecordAdapter(records);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeated clicks so that one press does not start playback twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Ignores positions that fall outside the current list, for example a click that
                // arrives while the list is being refilled.
                if (CollectionUtils.isEmpty(records) || position >= records.size() || position < 0) {
                    return;
                }
                RecordViewBean data = records.get(position);
                playRecord(data);
                EventReporter.reportRecentPlay("点击视频", data.getItemID(), data.getAlbumID(), data.getItemName(), data.getAlbumName());
            }
        });
        // Both column setters use 4. The key handling here and the item decoration also hard-code
        // 4 through % 4 and < 4, so all of them must change together.
        gridView.setColumn(4);
        gridView.setNumColumns(4);
        adapter.setEnableLoadMore(false);
        gridView.setAdapter(adapter);
        gridView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // Reacts only to the first down event of Back, not to key repeats or the release.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    int selectedPosition = gridView.getSelectedPosition();
                    // From any item but the first, the key is consumed and the grid returns to the
                    // top. From the first item it is passed on, so the activity handles Back as
                    // usual.
                    if(selectedPosition != 0){//不是第一个
                        resetScroll();
                        return true;
                    }else{//第一个
                        EventReporter.reportRecentPlay("最近播放-返回",null,null,null,null);
                        return false;
                    }
                }
                // A position with position % 4 == 0 is in the leftmost column, for example
                // position 8. The key is consumed so focus cannot leave the grid, and the card
                // shakes as feedback.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (gridView.getSelectedPosition() % 4 == 0)) {
                    if(!ClickGuard.isFastClick() && gridView.getFocusedChild() != null){
                        ViewAnimations.shakeView(gridView.getFocusedChild());
                    }
                    return true;
                }
                // Blocks Right in the rightmost column, and also on the last record of a short
                // final row. For example, with 6 records, position 5 is the last record, so Right
                // is blocked there.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (gridView.getSelectedPosition() % 4 == 3 || (gridView.getSelectedPosition() == records.size() - 1))) {
                    if(!ClickGuard.isFastClick() && gridView.getFocusedChild() != null){
                        ViewAnimations.shakeView(gridView.getFocusedChild());
                    }
                    return true;
                }
                // Positions 0 to 3 form the top row, so Up is consumed and the card bounces.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN) && (gridView.getSelectedPosition() < 4)) {
                    if(!ClickGuard.isFastClick() && gridView.getFocusedChild() != null){
                        ViewAnimations.bounceView(gridView.getFocusedChild());
                    }
                    return true;
                }
                // Whether Down is blocked is decided by ViewAnimations.isSameRowGroup, from the
                // 1-based position, the record count and the column count of 4.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN) && ViewAnimations.isSameRowGroup(gridView.getSelectedPosition() + 1, records.size(), 4)) {
                    if(!ClickGuard.isFastClick() && gridView.getFocusedChild() != null){
                        ViewAnimations.bounceView(gridView.getFocusedChild());
                    }
                    return true;
                }
                return false;
            }
        });
        EventReporter.reportRecentPlay("最近播放-进入",null,null,null,null);
    }

    /**
     * Builds a player request from the record. Autoplay of the next item is disabled, and the
     * album ID string is turned into the topic id through IntParser. A null record starts nothing.
     */
    private void playRecord(RecordViewBean recordViewBean) {
        if (null == recordViewBean) {
            return;
        }
        VideoPlayBuilder.Factory2.createBuilder()
                .setPage("最近播放")
                .setCanPlayNext(false)
                .setTopicId(IntParser.parseIntOrZero(recordViewBean.getAlbumID()))
                .setAlbumName(recordViewBean.getAlbumName())
                .setInitPlayLang(recordViewBean.getLang())
                .setAlbumRecommendUrl(recordViewBean.getAlbumCoverUrl())
                .setPageCode(261)
                .play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != gridView) {
            // Removes the fade listener added in bindEventListener before the view reference is
            // dropped.
            gridView.clearOnScrollListeners();
            gridView = null;
        }
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }


    @Override
    protected VideoRecordContract.Presenter initPresenter() {
        return new VideoRecordPresenter();
    }

    @Override
    public void loadData() {
        // Runs on every onResume, so coming back from playback reloads the list.
        mPresenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


    @Override
    public void showData(List<RecordViewBean> list) {
        // A null list leaves the current records untouched. An empty list clears the grid.
        if (list == null) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        } else {
            records.clear();
        }
        records.addAll(list);
        adapter.setNewData(records);
        // Posted so that focus and scrolling happen after the adapter's new data has been laid
        // out.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocus();
                resetScroll();
            }
        });
    }

    /**
     * Stops any fling, jumps to and selects item 0, and sets the offset to zero, which makes the
     * top image fully transparent again.
     */
    private void resetScroll() {
        if(null != gridView){
            gridView.stopScroll();
            gridView.scrollToPosition(0);
            gridView.setSelectedPosition(0);
        }
        scrollOffset = 0;
        if(null != topImageView){
            // The ratio is clamped to the range 0 to 1, because the summed offset can go negative
            // or grow past fadeDistance.
            topImageView.setAlpha(Math.min(1,Math.max(0.f,scrollOffset * 1.0f / fadeDistance)));
        }
    }

    @Override
    public void showEmptyView(int res) {
        // Shows the shared empty view with this screen's own empty-list text.
        showEmptyView(res, ModuleManager.getAppContext().getString(R.string.recommend_video_record_empty));
    }

    @Override
    protected void bindEventListener() {
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Avoids dividing by zero when the fade distance is 0.
                if(fadeDistance == 0){
                    return;
                }
                // dy is positive when scrolling down. For example, 45 px down and then 20 px up
                // gives an offset of 25, and 25 / 30 gives an alpha of about 0.83.
                scrollOffset = scrollOffset + dy;
                topImageView.setAlpha(Math.min(1,Math.max(0.f,scrollOffset * 1.0f / fadeDistance)));
            }
        });
    }
}
