/*
 * Shows a TV-style screen with a horizontal row of columns above a pager of per-column fragments.
 * On create it binds views, registers for bus events and download broadcasts, and sets up the row
 * and the pager. It then either fetches the column list from the network or shows the no-network
 * panel. The fetched list fills columnInfos, which the row adapter reads, and columnFragments,
 * which the pager serves, one fragment per column at the same index. Selecting a row item moves
 * the pager to that index. D-pad key interceptors on the row, the pager and the privacy link pass
 * focus among them and toggle the row item's highlight background.
 */
package com.ralbetec.jalnoren.android.main;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.open.leanback.widget.BaseGridView;
import com.open.leanback.widget.HorizontalGridView;
import com.open.leanback.widget.OnChildSelectedListener;
import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.receiver.SystemDownloadReceiver;
import com.ralbetec.jalnoren.android.main.ott.OttColumnInfoBean;
import com.ralbetec.jalnoren.android.main.ott.OttColumnRequest;
import com.ralbetec.jalnoren.android.main.privacealert.PrivacyDefaultActivity;
import com.ralbetec.jalnoren.android.main.util.PageTracker;
import com.ralbetec.jalnoren.android.main.util.PrivacyHelper;
import com.ralbetec.jalnoren.android.main.util.ViewInflaterHelper;
import com.ralbetec.jalnoren.android.main.view.TvViewPager;
import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.videoplay.helper.VideoPlayHelper;
import com.ralbetec.jalnoren.base.config.listener.ConfigDataListener;
import com.ralbetec.jalnoren.base.config.listener.ConfigStateListener;
import com.ralbetec.jalnoren.base.stats.StatsLogger;
import com.ralbetec.jalnoren.config.ui.widget.ConfigWidgetManager;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.android.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Focus moves among three areas: the privacy link on top, the column row, and the pager below.
 * setColumnSelected shows the highlight on the current row item when focus returns to the row and
 * clears it when focus goes down into the pager or up to the link.
 */
public class VideoColumnListActivity extends AppCompatActivity {
    @BindView(R.id.ll_no_network)
    View noNetworkView;
    @BindView(R.id.ll_video_list_content)
    View videoListContentView;
    @BindView(R.id.ll_video_privacy)
    AutoLinearLayout privacyLayout;
    @BindView(R.id.hgv_video_column_list)
    HorizontalGridView videoColumnListView;
    @BindView(R.id.tvp_video_column_pager)
    TvViewPager videoColumnPagerView;
    @BindView(R.id.imv_video_column_shadow)
    ImageView videoColumnListShadow;
    @BindView(R.id.tv_show_privacy)
    TextView tvShowPrivacy;
    /**
     * Filled by loadColumns. The row adapter reads names from it by position, so its order sets
     * the order of the row items.
     */
    List<OttColumnInfoBean> columnInfos = new ArrayList<>();
    /**
     * One fragment per entry of columnInfos, in the same order, so a row index is also a pager
     * index. loadColumns appends to it after the response arrives.
     */
    List<VideoColumnFragment> columnFragments = new ArrayList<>();
    VideoColumnListAdapter columnAdapter;
    ColumnPagerAdapter pagerAdapter;
    private SystemDownloadReceiver downloadReceiver;
    private PageTracker pageTracker;

    @Override
    public View onCreateView(String name, final Context context, final AttributeSet attrs) {
        // The helper gets the first chance to create each inflated view. Only when it returns null
        // does the platform build the view.
        View view = ViewInflaterHelper.createView(name, context, attrs);
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_column_list);
        pageTracker = new PageTracker();
        // Started here and ended in onDestroy.
        pageTracker.start(null);
        // Pairs with the unregister in onDestroy. Without it, onEventHomeCode would not be
        // delivered.
        EventBus.getDefault().register(this);
        // Binding must come after setContentView, because the required lookups search the layout
        // that was just set.
        ButterKnife.bind(this);
        // 注册广播
        downloadReceiver = new SystemDownloadReceiver();
        // Download-complete and notification-click broadcasts go to the same receiver, which is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        this.registerReceiver(downloadReceiver, intentFilter);
        BbAd.postAdCount(this);
        // The row and pager adapters are created here, before loadColumns, because its callback
        // notifies both of them.
        initPrivacyPanel();
        initColumnList();
        initColumnPager();
        if (NetworkUtils.isNetworkAvailable(this)) {//有网的情况下
            loadColumns();
            // Content is shown before the request returns, so the row and pager stay empty until
            // the callback fills them.
            showContent();
        } else {//无网的情况下
            showNoNetwork();
            ToastUtil.showToast(this, R.string.hint_no_network);
        }
        // The widget state listener is registered whether or not there is a network, but widget
        // data is loaded only when online.
        initConfigWidget();
        VideoPlayHelper.init();
    }

    /**
     * Shows the privacy panel only when privacy is enabled. Pressing D-pad down on the link sends
     * focus back to the column row and highlights the current item.
     */
    private void initPrivacyPanel() {
        if (PrivacyHelper.isPrivacyEnabled()) {
            privacyLayout.setVisibility(View.VISIBLE);
        }

        tvShowPrivacy.setOnClickListener(this::onPrivacyClick);
        tvShowPrivacy.setOnFocusChangeListener(this::onPrivacyFocusChange);
        tvShowPrivacy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of a down press is handled and consumed. The up event and
                // every other key go to default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    videoColumnListView.requestFocusFromTouch();
                    setColumnSelected(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void onPrivacyClick(View v) {
        startActivity(new Intent(this, PrivacyDefaultActivity.class));
    }

    /**
     * When the link loses focus it becomes unfocusable, so plain D-pad moves cannot land on it
     * again. Only the row's up-key interceptor makes it focusable and gives it focus. When it
     * gains focus while the pager does not hold focus, the row is kept focusable.
     */
    private void onPrivacyFocusChange(View v, boolean hasFocus) {
        if (null != videoColumnListView) {
            if (!hasFocus) {
                tvShowPrivacy.setFocusable(false);
            } else {//获取焦点
                if (!videoColumnPagerView.hasFocus()) {
                    videoColumnListView.setFocusable(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread. A code of 3 closes this screen, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeCode(HomeCodeEvent event) {
        if (event.getCode() == 3) {
            LogUtils.debug("test", "video column list onEventHomeCode");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (downloadReceiver != null) {
            this.unregisterReceiver(downloadReceiver);
        }
        // Closes the page span opened by start in onCreate.
        pageTracker.end();
        super.onDestroy();
    }

    private void initConfigWidget() {
        ConfigWidgetManager.getInstance().register(this, new ConfigStateListener(this));
        if (NetworkUtils.isNetworkAvailable(this)) {
            ConfigWidgetManager.getInstance().load(this, new ConfigDataListener(this));
        }
    }

    /**
     * showContent and showNoNetwork set the two panels in opposite ways. The privacy panel changes
     * only when privacy is enabled; otherwise its visibility stays as it was.
     */
    private void showContent() {
        noNetworkView.setVisibility(View.GONE);
        videoListContentView.setVisibility(View.VISIBLE);
        if (PrivacyHelper.isPrivacyEnabled()) {
            privacyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNoNetwork() {
        noNetworkView.setVisibility(View.VISIBLE);
        videoListContentView.setVisibility(View.GONE);
        if (PrivacyHelper.isPrivacyEnabled()) {
            privacyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化栏目列表
     */
    private void initColumnList() {
        // Sets up the column row: its adapter, the divider, a selection listener that switches
        // pages, and a key interceptor that manages focus.
        columnAdapter = new VideoColumnListAdapter();
        // Scales the row's layout values for the screen before the adapter is attached.
        com.zhy.autolayout.utils.AutoUtils.autoSize(videoColumnListView);
        videoColumnListView.setAdapter(columnAdapter);
        LineDividerDecoration divider = new LineDividerDecoration(this, LinearLayoutManager.HORIZONTAL);
        videoColumnListView.addItemDecoration(divider);
        // Selection of a row item, not just focus, styles it as the chosen column and switches the
        // pager. Moving along the row therefore changes the page at once.
        videoColumnListView.getBaseGridViewLayoutManager().setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View child, int position, long id) {
                // A null child gives no view to style and no tag to read, so the call does
                // nothing.
                if (child == null) {
                    return;
                }
                child.findViewById(R.id.lin_column_info)
                        .setBackgroundResource(R.drawable.bg_column_selected);
                ((ImageView) child.findViewById(R.id.imv_column_info_icon))
                        .setImageResource(R.drawable.ic_recommend_focused);
                TextView textView = child.findViewById(R.id.txv_column_info_name);
                textView.setTextColor(getResources().getColor(R.color.orange_1));
                textView.setTextSize(40f);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                ((ImageView) child.findViewById(R.id.imv_column_info_light))
                        .setBackgroundResource(R.drawable.orange_gradient);
                // The tag is the adapter position set in bindItemView, so it indexes both
                // columnInfos and columnFragments. Example: selecting the third item gives tag 2,
                // and the pager shows page 2.
                int tagId = (int) child.getTag();
                if (tagId >= 0) {
                    videoColumnPagerView.setCurrentItem(tagId);
                    StatsLogger.logEvent("切换栏目");
                    StatsLogger.logColumnName(columnInfos.get(position).getName());
                }
            }

        });
        // Runs before the row handles each key. Returning true swallows the key; false lets normal
        // navigation go on.
        videoColumnListView.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                LogUtils.debug("test", "333 code = " + event.getKeyCode() + " action = " + event.getAction());
                // getItem returns the stored fragment for the current page. When no columns have
                // loaded it returns a plain new Fragment, which fails the instanceof checks below.
                Fragment fragment = pagerAdapter.getItem(videoColumnPagerView.getCurrentItem());
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && fragment instanceof VideoColumnFragment) {
                    // D-pad down is swallowed while the current column fragment reports no
                    // content, so focus stays in the row.
                    if (!((VideoColumnFragment) fragment).hasColumns()) {
                        return true;
                    }
                }
                // Moving down out of the row clears the row item's highlight background.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    setColumnSelected(false);
                }
                // D-pad up from the focused row jumps to the privacy link only if the link is
                // visible. The link is made focusable first, because it makes itself unfocusable
                // whenever it loses focus. The key still returns false, so the row also handles
                // it.
                if (isPrivacyVisible() && isColumnListFocused() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    tvShowPrivacy.setFocusable(true);
                    tvShowPrivacy.requestFocus();
                    videoColumnListView.clearFocus();
                    setColumnSelected(false);
                }
                return false;
            }
        });
    }

    /**
     * Tests the link's own visibility, not privacyLayout's.
     */
    private boolean isPrivacyVisible() {
        return null != tvShowPrivacy && tvShowPrivacy.getVisibility() == View.VISIBLE;
    }

    private void initColumnPager() {
        pagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager());
        videoColumnPagerView.setAdapter(pagerAdapter);
        // Up from the pager returns to the row only when the current fragment's selected position
        // is below 4, that is 0 to 3. From position 4 on, the key stays inside the fragment. The
        // link is made unfocusable so focus lands on the row and not on it.
        videoColumnPagerView.setOnKeyInterceptListener(new androidx.leanback.widget.BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                Fragment fragment = pagerAdapter.getItem(videoColumnPagerView.getCurrentItem());
                if (fragment instanceof VideoColumnFragment) {
                    int selectedPosition = ((VideoColumnFragment) fragment).getSelectedPosition();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && selectedPosition < 4) {
                        tvShowPrivacy.setFocusable(false);
                        setColumnSelected(true);
                        videoColumnListView.requestFocusFromTouch();
                    }
                }
                return false;
            }
        });
    }

    private void setColumnSelected(boolean selected) {
        // Finds the row item for the pager's current page, so row and pager indices must match. If
        // that item is not laid out, for instance scrolled off screen, the result is null and
        // nothing changes.
        View child = videoColumnListView.getBaseGridViewLayoutManager().findViewByPosition(videoColumnPagerView.getCurrentItem());
        if (child == null) {
            return;
        }
        child.findViewById(R.id.lin_column_info)
                .setBackgroundResource(selected ? R.drawable.bg_column_selected : android.R.color.transparent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first Back press (repeat count 0) is handled here. If focus is elsewhere it
        // returns to the row; if the row already has focus, the exit dialog opens. Repeats of a
        // held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (videoColumnListView != null && !videoColumnListView.hasFocus()) {
                    videoColumnListView.requestFocusFromTouch();
                    setColumnSelected(true);
                } else {
                    showExitDialog();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isColumnListFocused() {
        return videoColumnListView != null && videoColumnListView.hasFocus();
    }

    private void showExitDialog() {
        // The dialog is created before its view, so both button listeners can capture it.
        final AlertDialog exitDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).create();
        View dialogView = View.inflate(this, R.layout.dialog_exit, null);
        dialogView.findViewById(R.id.btn_dialog_exit_cancel).requestFocusFromTouch();
        dialogView.findViewById(R.id.btn_dialog_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.btn_dialog_exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm dismisses the dialog, logs the exit, ends the SDK analytics session and
                // finishes the activity.
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    StatsLogger.logEvent("退出应用");
                    SharjahSDK.getInstance().analyticsTerminate(null);
                    finish();
                }
            }
        });
        exitDialog.setView(dialogView);
        exitDialog.show();
    }

    @SuppressLint("CheckResult")
    private void loadColumns() {
        // The request runs on an IO thread and the result comes back on the main thread, where the
        // adapters and views can be touched. The returned subscription is not stored, which is
        // what the CheckResult suppression covers.
        new OttColumnRequest().request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<List<OttColumnInfoBean>>>() {
                    @Override
                    public void accept(ApiResponse<List<OttColumnInfoBean>> responseBean) throws Exception {
                        // A null response or null data leaves both lists and the UI unchanged.
                        if (responseBean == null || responseBean.getData() == null) {
                            return;
                        }
                        // columnInfos is replaced, then one fragment per column is appended in the
                        // same order. Each fragment gets its column as a parcelable argument.
                        columnInfos.clear();
                        columnInfos.addAll(responseBean.getData());
                        columnAdapter.notifyDataSetChanged();

                        for (OttColumnInfoBean info : columnInfos) {
                            Bundle arguments = new Bundle();
                            arguments.putParcelable("ARG_COLUMN_INFO", info);
                            VideoColumnFragment fragment = new VideoColumnFragment();
                            fragment.setArguments(arguments);
                            columnFragments.add(fragment);
                        }
                        // The pager is notified only after every fragment exists; until then
                        // getCount is 0.
                        pagerAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is logged and reported as an error stat. The row
                        // stays empty and the no-network panel is not shown.
                        Log.i("Ott_test", " accept throwable: " + throwable.getMessage());
                        String errorMsg = "首页接口请求失败：" + throwable.getMessage();
                        StatsLogger.logError(errorMsg);
                    }
                });
    }

    /**
     * Draws one horizontal line under each visible row item with its own drawable, replacing the
     * base class's drawing.
     */
    class LineDividerDecoration extends DividerItemDecoration {
        private Drawable divider;

        public LineDividerDecoration(Context context, int orentatation) {
            super(context, orentatation);
            divider = ContextCompat.getDrawable(context, R.drawable.line_blue);
        }

        //此处用于绘制分割线
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Example: with 20 px left padding, a line drawable 4 px tall, and a 1000 px wide list
            // with 20 px right padding, each line runs from x 24 to x 980.
            int left = parent.getPaddingLeft() + divider.getIntrinsicHeight();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // The line starts 26 px above the item's bottom. An item ending at y 150 gets a
                // line from y 124 to y 128 with that 4 px drawable.
                int top = child.getBottom() - 26;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * 栏目列表Adapter
     */
    public class VideoColumnListAdapter extends RecyclerView.Adapter {
        /**
         * Stored on attach so that createItemViewHolder can size items from the row's width.
         */
        private RecyclerView recyclerView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemView((ViewHolder) holder, position);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        public ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            // The item is inflated with no parent, so the column block's size is set in code after
            // layout.
            View itemView = View.inflate(viewGroup.getContext(), R.layout.item_column_info_layout, null);
            itemView.setDuplicateParentStateEnabled(true);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            final View layout = itemView.findViewById(R.id.rl_column_info);

            // Posted so it runs after measuring. The width is the row's width divided by 5.7, but
            // never below the item's own measured width, and the height is fixed at 106. Example:
            // a 1140 px row gives 200, so a 180 px item becomes 200 wide and a 230 px item stays
            // 230.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    int itemWidth = (int) (recyclerView.getMeasuredWidth() / 5.7d);
                    layout.setLayoutParams(new FrameLayout.LayoutParams(
                            Math.max(itemWidth, itemView.getMeasuredWidth()), 106));
                }
            });
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);

            return new ViewHolder(itemView);
        }

        public void bindItemView(ViewHolder viewHolder, int position) {
            // Names come from the activity's columnInfos by position, so position must be below
            // its size.
            if(columnInfos == null){
                return;
            }
            viewHolder.columnInfoName.setText(columnInfos.get(position).getName());
            // Only the first column shows the icon.
            viewHolder.columnInfoIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The position tag is read back by the row's selection listener and by the focus
            // listener below.
            viewHolder.itemView.setTag(position);
            // The listener is replaced on each bind, so it acts on this holder's current views.
            viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (view == null) {
                        return;
                    }
                    int position = (int) view.getTag();
                    // Focus changes on the selected item are skipped, since the selection listener
                    // styles that item. Any other item gets a focus look, undone when focus is
                    // lost: highlight background, a 1.16x scale over 200 ms, the focused icon,
                    // bold orange text, the glow, and 30 px side padding.
                    if (position == videoColumnListView.getSelectedPosition()) {
                        return;
                    }
                    viewHolder.columnInfo.setBackgroundResource(hasFocus ?
                            R.drawable.bg_column_selected : android.R.color.transparent);
                    float scale = hasFocus ? 1.16f : 1f;
                    ViewCompat.animate(viewHolder.columnInfo)
                            .scaleX(scale).scaleY(scale)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(200)
                            .withLayer().start();
                    viewHolder.columnInfoIcon.setImageResource(hasFocus ?
                            R.drawable.ic_recommend_focused : R.drawable.ic_recommend);
                    viewHolder.columnInfoName.setTextColor(getResources().getColor(hasFocus ?
                            R.color.orange_1 : R.color.white_1));
                    viewHolder.columnInfoName.setTypeface(hasFocus ?
                            Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    viewHolder.columnInfoLight
                            .setBackgroundResource(hasFocus ? R.drawable.orange_gradient : android.R.color.transparent);
                    viewHolder.columnInfoLayout.setPadding(hasFocus ? 30 : 0, 0, hasFocus ? 30 : 0, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero before loading, so the row shows no items.
            return columnInfos != null ? columnInfos.size() : 0;
        }

        /**
         * Its view fields are filled by ButterKnife when the holder is constructed.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl_column_info)
            View columnInfoLayout;
            @BindView(R.id.lin_column_info)
            View columnInfo;
            @BindView(R.id.txv_column_info_name)
            TextView columnInfoName;
            @BindView(R.id.imv_column_info_icon)
            ImageView columnInfoIcon;
            @BindView(R.id.imv_column_info_light)
            ImageView columnInfoLight;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Serves columnFragments by index. The base class calls getItem whenever it has to create a
     * page's fragment.
     */
    private class ColumnPagerAdapter extends FragmentStatePagerAdapter {

        private ColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With no columns loaded, a bare Fragment is returned, which the key interceptors
            // treat as having no column fragment.
            return getCount() > 0 ? columnFragments.get(position) : new Fragment();
        }

        @Override
        public int getCount() {
            return columnFragments != null ? columnFragments.size() : 0;
        }
    }

}
