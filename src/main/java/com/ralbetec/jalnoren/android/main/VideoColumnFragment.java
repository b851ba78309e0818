/*
 * Shows the sub-columns of the column passed in the fragment arguments as a paged four-column TV
 * grid, and opens VideoOttActivity when an item is clicked. onViewCreated reads the column info
 * and sets up the grid, adapter, load-more listener and key interceptor. onActivityCreated then
 * asks for page 0, and each load-more callback bumps pageIndex and asks for the next page.
 * Responses arrive on the main thread and change columnList, which the adapter reads directly. A
 * page shorter than 30 items sets noMoreData, so a D-pad down press on the last row shows a hint.
 */
package com.ralbetec.jalnoren.android.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.leanback.widget.BaseGridView;
import com.open.leanback.widget.VerticalGridView;
import com.ralbetec.jalnoren.android.main.ott.OttColumnBean;
import com.ralbetec.jalnoren.android.main.ott.OttColumnInfoBean;
import com.ralbetec.jalnoren.android.main.ott.OttColumnRequest;
import com.ralbetec.jalnoren.android.main.ott.request.ColumnRequest;
import com.ralbetec.jalnoren.android.main.view.SpaceItemDecoration;
import com.ralbetec.jalnoren.base.stats.StatsLogger;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.android.util.ToastUtil;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoColumnFragment extends Fragment {

    @BindView(R.id.vgv_video_column_list)
    VerticalGridView videoColumnGridView;

    VideoColumnAdapter videoColumnAdapter;

    /**
     * Parent column read from the arguments; while it is null, loadColumns returns without
     * requesting anything.
     */
    OttColumnInfoBean columnInfo;
    /**
     * Shared list backing the adapter: the first page replaces its contents and each later page is
     * appended.
     */
    List<OttColumnBean> columnList = new ArrayList<>();
    /**
     * Zero-based page sent with the request; bumped before each load-more request, stepped back
     * when it fails, and reset to 0 when the view is destroyed.
     */
    int pageIndex = 0;
    /**
     * Set once a page returns fewer than 30 items; read by the key interceptor to decide whether
     * to show the no-more-data hint.
     */
    boolean noMoreData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_column, container, false);
        AutoUtils.autoSize(root);
        // Fills videoColumnGridView, which onViewCreated uses right after this returns.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) { // 获取专辑信息
            // If the key is absent, columnInfo stays null and no page is ever requested.
            columnInfo = getArguments().getParcelable("ARG_COLUMN_INFO");
        }
        // The count of 4 is also assumed by getColumnIndex, getRowNumber, the item decoration and
        // setSelectedPosition(currentRow * 4).
        videoColumnGridView.setNumColumns(4);
        int horizontalSpace = AutoUtils.getPercentHeightSize(32);
        int verticalSpace = AutoUtils.getPercentWidthSize(60);
        videoColumnGridView.addItemDecoration(new SpaceItemDecoration(4, verticalSpace, horizontalSpace)); // 注意Item间距处理
        // Focus may leave the grid past its first and last rows, but not past its left and right
        // sides.
        videoColumnGridView.getBaseGridViewLayoutManager().setFocusOutAllowed(true, true);
        videoColumnGridView.getBaseGridViewLayoutManager().setFocusOutSideAllowed(false, false);
        AutoUtils.autoSize(videoColumnGridView);
        videoColumnAdapter = new VideoColumnAdapter();
        videoColumnGridView.setAdapter(videoColumnAdapter);
        // Triggers the load-more listener when 8 items, two rows of 4, remain past the selection.
        videoColumnGridView.setRemainderItemsToLoadMore(8); // 设置加载更多
        videoColumnGridView.setOnLoadMoreListener(new VerticalGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that loadColumns sends the next page; a failed
                // load steps it back.
                pageIndex++;
                loadColumns(true);
            }
        });
        /* no more data */
        videoColumnGridView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // Rows are 1-based. With 10 items, the last index 9 gives lastRow 3, and selecting
                // index 5 gives currentRow 2.
                int currentRow = getRowNumber(videoColumnGridView.getSelectedPosition());
                int lastRow = getRowNumber(columnList.size() - 1);
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
                        && currentRow == lastRow && noMoreData) {
                    ToastUtil.showToast(getActivity(), R.string.hint_no_more_data);
                }

                /* scroll to leftmost */
                int nextItem = videoColumnGridView.getSelectedPosition() + 1;
                int nextColumn = getColumnIndex(nextItem);
                int lastColumn = getColumnIndex(columnList.size());
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
                        && currentRow == lastRow - 1 && nextColumn > lastColumn && lastColumn > 0) {
                    videoColumnGridView.setSelectedPosition(currentRow * 4);
                }
                // The key is never consumed here, so the grid still handles it normally after
                // these checks.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so columnInfo and the adapter are already set when the first
        // page is asked for.
        loadColumns(false); // 默认拉取第一页
    }

    @Override
    public void onDestroyView() {
        // Only the page number is reset; columnList and noMoreData are left as they are.
        pageIndex = 0;
        super.onDestroyView();
    }

    public boolean hasColumns() {
        return columnList != null && !columnList.isEmpty();
    }

    public int getSelectedPosition() {
        // Returns 0 while the grid field is not bound.
        return videoColumnGridView != null ? videoColumnGridView.getSelectedPosition() : 0; // 默认获取第一个位置
    }

    // 获取指定位置的列号 (1-4)
    private int getColumnIndex(int position) {
        if (columnList == null) {
            return 0;
        }
        return position % 4 == 0 ? 4 : position % 4;
    }

    // 获取当前行号
    private int getRowNumber(int position) {
        if (columnList == null) {
            return 0;
        }
        // Ceiling of (position + 1) / 4: index 3 gives row 1 and index 4 gives row 2.
        int count = position + 1;
        return count / 4 + (count % 4 > 0 ? 1 : 0);
    }

    @SuppressLint("CheckResult")
    private void loadColumns(final boolean loadMore) {
        if (columnInfo == null) {
            return;
        }
        // The page size of 30 must match the size < 30 check below, or the last page will be
        // detected wrongly.
        new OttColumnRequest().requestColumnList(new ColumnRequest()
                .setColumnId(columnInfo.getID()) // 设置父ID
                .setPage(pageIndex) // 设置页码 --从0 开始
                .setPageSize(30)) // 设置每页大小
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<OttColumnBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<OttColumnBean>> result) throws Exception {
                        // A null response or null data leaves the list unchanged and is taken as a
                        // failure below.
                        if (result != null && result.getData() != null) {
                            // A load-more ends the grid's loading state and appends, while a
                            // first-page load clears the list so the new data replaces it.
                            if (loadMore) {
                                videoColumnGridView.endMoreRefreshComplete();
                            } else {
                                columnList.clear();
                            }
                            columnList.addAll(result.getData());
                            videoColumnAdapter.notifyDataSetChanged();
                            // A short page is taken as the last one: for example, 12 items
                            // returned stops further load-more and sets noMoreData.
                            if (result.getData().size() < 30) {
                                videoColumnGridView.endRefreshingWithNoMoreData();
                                noMoreData = true;
                            }
                        } else if (loadMore) {
                            pageIndex--;
                            videoColumnGridView.endMoreRefreshComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged and the list is unchanged; a failed load-more steps
                        // pageIndex back and completes, so the same page is asked for again.
                        Log.i("Ott_test"," accept throwable: "+throwable.getMessage());
                        if (loadMore) {
                            pageIndex--;
                            videoColumnGridView.endMoreRefreshComplete();
                        }
                    }
                });
    }

    public class VideoColumnAdapter extends RecyclerView.Adapter<VideoColumnAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's XML layout params are not applied;
            // AutoUtils then scales the sizes.
            View root = View.inflate(parent.getContext(), R.layout.item_column_layout, null); // 加载xml布局为view
            // Items must be focusable for D-pad focus to land on them and fire the focus listener
            // set in onBindViewHolder.
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            AutoUtils.autoSize(root); // 自适应
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (columnList != null) {
                final OttColumnBean bean = columnList.get(position);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                        .error(R.drawable.replaceable_drawable_elite_album_default);
                // The same default drawable shows while loading and when the image fails to load.
                Glide.with(holder.itemView).load(bean.getImg()).apply(options).into(holder.columnImageView);
                holder.columnNameView.setText(bean.getName());
                // Only one flag is shown, chosen in the order new, hot, recommend. INVISIBLE keeps
                // its space and also clears a flag left by a recycled holder.
                if (bean.getIsNew() == 1) {
                    holder.columnFlagView.setVisibility(View.VISIBLE);
                    holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_new);
                } else if (bean.getIsHot() == 1) {
                    holder.columnFlagView.setVisibility(View.VISIBLE);
                    holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_hot);
                } else if (bean.getIsRecommend() == 1) {
                    holder.columnFlagView.setVisibility(View.VISIBLE);
                    holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_recommend);
                } else {
                    holder.columnFlagView.setVisibility(View.INVISIBLE);
                }

                // Listeners are set again on every bind because holders are reused for other
                // positions and must capture the current bean.
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        holder.columnBoardView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                        holder.columnNameView.setBackgroundResource(hasFocus ? R.drawable.orange_bottom_corner : R.drawable.blue_bottom_corner);
                        // 获得焦点时放大, 失去焦点时还原
                        float fromX = hasFocus ? 1f : 1.16f;
                        float toX = hasFocus ? 1.16f : 1f;
                        float fromY = hasFocus ? 1 : 1.16f;
                        float toY = hasFocus ? 1.16f : 1f;
                        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(150);
                        scaleAnimation.setFillAfter(true);
                        v.startAnimation(scaleAnimation);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsLogger.recordAction("点击专辑");
                        // The label joins the parent column name, item id and item name with
                        // underscores, for example "Parent_12_Child".
                        StatsLogger.recordLabel(columnInfo.getName()+"_"+bean.getID()+"_"+bean.getName());
                        // The item's id is passed as both the child and the column id, and its
                        // name as both the page and the album name.
                        openVideoActivity(bean.getName(), bean.getID(), bean.getID(), bean.getName());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return columnList != null ? columnList.size() : 0;
        }

        // 跳转页面 --详情页
        protected void openVideoActivity(String page, int childColumnId, int columnId, String topicName) {
            Bundle bundle = new Bundle(16);
            bundle.putString("page", page);
            bundle.putBoolean("is_off_line_page", false);
            // columnId is stored under "topic_id" and childColumnId under "column_id".
            bundle.putInt("topic_id", columnId);
            bundle.putInt("column_id", childColumnId);
            bundle.putString("album_name", topicName);
            bundle.putBoolean("can_play_next", false);
            Intent intent = new Intent(VideoColumnFragment.this.getContext(), VideoOttActivity.class);
            intent.putExtras(bundle);
            VideoColumnFragment.this.startActivity(intent);
        }

        /**
         * The four fields are filled by ButterKnife.bind in the constructor and must match the ids
         * in item_column_layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imv_column_img)
            ImageView columnImageView;
            @BindView(R.id.txv_column_name)
            TextView columnNameView;
            @BindView(R.id.view_column_board)
            View columnBoardView;
            @BindView(R.id.view_column_flag)
            ImageView columnFlagView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
