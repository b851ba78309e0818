/*
 * Shows the album grid of the TV build and moves a highlight through it with the remote's D-pad
 * keys. AlbumPresenter owns the album list, and the IAlbumView callbacks switch the screen between
 * the loading, error and list states. Both the grid adapter and the detail panel read the item at
 * mPosition from that list. Arrow keys shift mPosition by one, or by a row of three, and
 * noticeChange then redraws the detail panel and rebinds the grid. Center or Enter opens the video
 * page for the selected album, or asks the presenter to reload in the error state, and Back raises
 * a reused exit dialog.
 */
package com.jalnoren.plugin.ott.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.bos.VideoViewBo;
import com.jalnoren.plugin.ott.R;
import com.jalnoren.plugin.ott.bean.AlbumBean;
import com.jalnoren.plugin.ott.presenter.AlbumPresenter;
import com.jalnoren.plugin.ott.util.BgMusicManager;
import com.jalnoren.plugin.ott.view.IAlbumView;
import com.jalnoren.plugin.ott.widget.FlowLayout;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.widget.BBActivity;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 描述：专辑列表页面
 */
public class AlbumAct extends BBActivity implements IAlbumView {

    /**
     * Time of the last accepted center press, also reset on each resume; doClickCenter drops
     * presses that come within 500 ms of it.
     */
    private long lastTime = -1;
    /**
     * Index into the presenter's list for the highlighted album; the adapter compares each bound
     * position with it to decide which cell to highlight.
     */
    private int mPosition = 0; // 当前选中位置
    /**
     * Arrow keys only move the selection in SUCCESS. The center key plays a video in SUCCESS and
     * reloads in ERROR, and in LOADING both are ignored.
     */
    private Status mStatus = Status.SUCCESS; // 当前状态
    /**
     * Built once on first use by getDialog and reused for every later Back press.
     */
    private AlertDialog mDialog;
    /**
     * Columns per grid row. It is used both for the GridLayoutManager and as the index step for
     * the up and down keys, so the two always agree.
     */
    private static final int ONE_LINE_ITEM_NUM = 3;
    private AlbumAdapter mAdapter;
    private AlbumPresenter mPresenter;
    // 各种控件
    private LinearLayout mLlType;
    private FlowLayout mFlowLayout;
    private ImageView mIvSelectedPic;
    private TextView mTvDes;
    private TextView mTvTitle;
    private RelativeLayout mRlDes;
    private ImageView mIvLoading;
    private RelativeLayout mRlError;
    private RecyclerView mRv;

    /**
     * 当前页面状态
     * <p>
     * <ul>
     * <li>LOADING : loading页面，表示正在加载中
     * <li>ERROR : 错误页面
     * <li>SUCCESS : 成功页面
     * </ul>
     */
    private enum Status {
        LOADING, ERROR, SUCCESS;
    }

    @Override
    protected View initContentView() {
        // Registers this screen as the app's main activity; onDestroy clears it again.
        App.get().mainActivity = this;
        LogUtil.t("initContentView");
        return View.inflate(this, R.layout.act_album, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the click window here means a center key released right after this screen
        // resumes is ignored for 500 ms.
        lastTime = System.currentTimeMillis();
        // 恢复音频
        BgMusicManager.get().playNextBgMusic();
    }

    @Override
    protected void onPause() {
        // 释放声音资源
        BgMusicManager.get().releaseBgMusic();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.t("onDestroy");
        App.get().mainActivity = null;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        LogUtil.t("initData showVideo");

        // 初始化视频
        VideoViewBo.showVideo();

        // The presenter is created before the adapter, because getItemCount and selectGuide both
        // call getListData on it.
        mPresenter = new AlbumPresenter(this);

        mTvTitle = (TextView) findView(R.id.tv_title);
        mLlType = (LinearLayout) findView(R.id.ll_type);
        mFlowLayout = (FlowLayout) findView(R.id.fl_type_content);
        mTvDes = (TextView) findView(R.id.tv_des);
        mIvSelectedPic = (ImageView) findView(R.id.iv_selected_pic);
        mRlDes = (RelativeLayout) findView(R.id.rl_des);

        mIvLoading = (ImageView) findView(R.id.iv_loading);
        // The loading image's drawable must be an AnimationDrawable, or this cast fails. The
        // animation starts here, before showLoading is ever called.
        AnimationDrawable animation = (AnimationDrawable) mIvLoading.getDrawable();
        animation.start();

        mRlError = (RelativeLayout) findView(R.id.rl_error);

        mRv = (RecyclerView) findView(R.id.rv);
        // Three columns, matching ONE_LINE_ITEM_NUM, so adding or subtracting that value moves
        // exactly one row.
        GridLayoutManager mRvManager = new GridLayoutManager(App.get(), ONE_LINE_ITEM_NUM);
        mRv.setLayoutManager(mRvManager);

        // The adapter starts with whatever list the presenter holds; getItemCount reports zero
        // while that list is null.
        mAdapter = new AlbumAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        // 适配
        ImageView ivBgBottom = (ImageView) findView(R.id.iv_bottom);
        initNormalView(ivBgBottom, 1920, 130);

        initNormalView(mRv, 0, 0, 72, 125, 10, 140);
        mRv.setPadding(0, 0, UIUtil.unit2Px(60), 0);

        initNormalView(mRlDes, 600, 788, 92, 140);

        RelativeLayout rlDesContent = (RelativeLayout) findView(R.id.rl_des_content);
        initNormalView(rlDesContent, 500, 720);

        TextView tvType = (TextView) findView(R.id.tv_type);
        initTextSize(tvType, 10);
        initTextSize(mTvTitle, 14);
        initTextSize(mTvDes, 8);

        initNormalView(mLlType, 500, 0, 0, 25, 0, 40);
        // 选中专辑的图片
        initNormalView(mIvSelectedPic, 600, 386);

        View vSelectedPic = findView(R.id.v_selected_pic);
        initNormalView(vSelectedPic, 600, 386);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from a screen started with REQUEST_VIDEO reloads the album list through
            // the presenter; other request codes are ignored.
            case VideoViewBo.REQUEST_VIDEO:
                LogUtil.t("onActivityResult");
                mPresenter.loadAlbum();
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // The detail panel and grid are hidden with INVISIBLE rather than GONE, so they keep their
        // space in the layout while the spinner shows.
        mStatus = Status.LOADING;
        mRlError.setVisibility(View.GONE);

        mIvLoading.setVisibility(View.VISIBLE);
        mRlDes.setVisibility(View.INVISIBLE);
        mRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showList() {
        // 开启音频
        BgMusicManager.get().setCanPlay(true);
        // Once data is shown, background music is allowed again. noticeChange then fills the
        // details for the current mPosition and rebinds the grid.
        mStatus = Status.SUCCESS;
        mRlError.setVisibility(View.GONE);

        mIvLoading.setVisibility(View.GONE);
        mRlDes.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.VISIBLE);

        noticeChange();
    }

    @Override
    public void showError() {
        // Music is blocked while the error page is up, and the no-network toast and sound play
        // each time this state is entered.
        BgMusicManager.get().setCanPlay(false);
        mStatus = Status.ERROR;
        mRlError.setVisibility(View.VISIBLE);

        mIvLoading.setVisibility(View.GONE);
        mRlDes.setVisibility(View.INVISIBLE);
        mRv.setVisibility(View.INVISIBLE);

        // 提示
        noWifiTip();
    }

    @Override
    public void noWifiTip() {
        // Shows the no-network text as a short toast and plays the matching sound effect.
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        SoundUtil.get().playEffect(R.raw.nowifi);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Only the four arrow keys are handled: the selection moves first, then the default
        // handling runs. Any other key returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                changeSelectAlbum(keyCode);
                result = super.onKeyDown(keyCode, event);
                break;

            default:
                break;
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts on key release. It returns false for every key, including the ones handled here, so
        // the release is always reported as not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitConfirm();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                doClickCenter();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 获取系统退出对话框
     */
    private AlertDialog getDialog() {
        // Created lazily and cached. The negative button's empty listener simply lets the dialog
        // close.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this).setTitle("确认退出？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes this screen and then asks App to exit.
                    finish();
                    App.get().exit();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only key releases are checked: left plays the cancel sound and right plays
                    // the exit sound. Returning false leaves the key to the dialog's normal
                    // handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                SoundUtil.get().playEffect(R.raw.cancel);
                                break;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                SoundUtil.get().playEffect(R.raw.exit);
                                break;

                            default:
                                break;
                        }
                    }

                    return false;
                }
            }).create();
        }
        return mDialog;
    }

    /**
     * 弹出确认对话框
     */
    private void showExitConfirm() {
        long curTime = System.currentTimeMillis();
        if (curTime - App.get().lastTime < 1500) {

        } else {
            lastTime = curTime;
            // When at least 1500 ms have passed since App.get().lastTime, the prompt sound plays
            // and the dialog shows; within that window Back does nothing.
            SoundUtil.get().playEffect(R.raw.sure_exit);
            getDialog().show();
        }
    }

    /**
     * 上下左右切换选中的专辑
     */
    private void changeSelectAlbum(int keyCode) {
        // The click sound plays on every arrow press, even while loading or on the error page,
        // where the position stays unchanged.
        SoundUtil.get().playEffect(R.raw.click);
        if (mStatus == Status.SUCCESS) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Positions are a flat row-major index, so up and down move by a whole row of
                    // three and left and right move by one. Left from the first column lands on
                    // the last item of the row above.
                    mPosition -= ONE_LINE_ITEM_NUM;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    mPosition += ONE_LINE_ITEM_NUM;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mPosition -= 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mPosition += 1;
                    break;

                default:
                    break;
            }

            // 处理越界情况
            if (mPosition < 0) {
                // Moving above the first row is pinned to the first album: up from index 1 gives
                // -2, which becomes 0.
                mPosition = 0;
            } else if (mPosition >= mPresenter.getListData().size()) {
                // Moving past the end is pinned to the last album: with 8 albums, down from index
                // 6 gives 9, which becomes 7.
                mPosition = mPresenter.getListData().size() - 1;
            }

            // Redraws even when the pinned position did not change.
            noticeChange();
        }
    }

    /**
     * 确认键处理
     */
    private void doClickCenter() {
        SoundUtil.get().playEffect(R.raw.click);
        long curTime = System.currentTimeMillis();
        // Presses within 500 ms of lastTime are dropped, though the click sound above still plays
        // for them. lastTime only updates on an accepted press, so with a press every 300 ms
        // starting at time 0, the presses at 0 and 600 pass and the one at 300 is dropped.
        if (curTime - lastTime < 500) {
        } else {
            // 限制500毫秒
            lastTime = curTime;

            if (mStatus == Status.SUCCESS) {
                toPlayVideo();

            } else if (mStatus == Status.ERROR) {
                mPresenter.reload();
            }
        }
    }

    /**
     * 来到视频
     */
    private void toPlayVideo() {
        Intent in = new Intent(this, OTTVideoAct.class);

        // The selected album's id goes to the video page as the ALBUM_ID extra, and its name is
        // sent with an analytics event.
        in.putExtra("ALBUM_ID", mPresenter.getListData().get(mPosition).getId());
        BBUmengAnalytics.get().sendEventWithMap("53124839248E991C9035E4ECDCC2C468", "专辑栏点击次数", mPresenter.getListData().get(mPosition).getName());
        startActivity(in);
    }

    /**
     * 更新选中专辑的详情和列表
     */
    private void noticeChange() {
        selectGuide();
        // 更新
        try {
            // Rebinding every item repaints both the old and the new highlight, and scrolling
            // brings the selected cell into view. Exceptions from these two steps are logged and
            // swallowed; selectGuide above runs outside this try.
            mAdapter.notifyDataSetChanged();
            mRv.scrollToPosition(mPosition);
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * 作用：根据选择的索引，填充专辑详情区域
     */
    private void selectGuide() {
        // Fills the panel from the album at mPosition, so mPosition must be a valid index into the
        // presenter's list.
        AlbumBean.AlbumItemBean bean = mPresenter.getListData().get(mPosition);
        // 加载图片
        Glide
                .with(this)
                .load(UrlUtil.getUrl4ResourceUrl() + bean.getImg())
                .transform(new RoundedCornersTransformation(UIUtil.dip2Px(16), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                .into(mIvSelectedPic);
        // 详情
        mTvTitle.setText(UIUtil.getString(R.string.des_title, bean.getName()));
        mTvDes.setText(UIUtil.getString(R.string.des_content, bean.getNote()));
        // 添加类型
        mFlowLayout.removeAllViews();

        // The tag area is cleared first so that tags of the previous album do not remain. One
        // rounded, colored label is then built for each tag.
        for (AlbumBean.AlbumItemBean.TagBean tagEntity : bean.getTag()) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = UIUtil.unit2Px(36);
            params.height = height;
            int padding = UIUtil.unit2Px(10);
            int marginTop = UIUtil.unit2Px(5);
            // Each label gets a small top margin and a right margin equal to its side padding,
            // which spaces the labels apart inside the flow layout.
            params.setMargins(0, marginTop, padding, 0);
            textView.setLayoutParams(params);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(tagEntity.getName());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            initTextSize(textView, 7);

            // Blue is the fallback: if parseColor throws on the tag's color string, the label
            // keeps this color.
            int bgColor = Color.BLUE;
            try {
                bgColor = Color.parseColor(tagEntity.getColor());
            } catch (Exception e) {

            }
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(bgColor);// 设置颜色
            gd.setCornerRadius(UIUtil.unit2Px(10));
            textView.setBackgroundDrawable(gd);
            mFlowLayout.addView(textView);
        }
    }

    /**
     * 设置选中或不选中状态
     */
    private void setImageViewSelected(AlbumItemHoler holder, boolean isSelected) {
        // Selection shows three ways: the view's selected state, white instead of gray name text,
        // and a 1.1 scale on both axes.
        holder.itemView.setSelected(isSelected);
        if (isSelected) {
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.tvName.setTextColor(UIUtil.getColor(R.color.gray));
        }

        holder.itemView.setScaleX(isSelected ? 1.1f : 1);
        holder.itemView.setScaleY(isSelected ? 1.1f : 1);
    }

    /**
     * Binds the presenter's album list into the grid. Every cell reads the shared mPosition, so a
     * full notifyDataSetChanged is how the highlight moves.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumItemHoler> {

        @Override
        public AlbumItemHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(App.get(), R.layout.item_album, null);
            return new AlbumItemHoler(v);
        }

        @Override
        public void onBindViewHolder(AlbumItemHoler holder, final int position) {
            AlbumBean.AlbumItemBean bean = mPresenter.getListData().get(position);

            // 图片
            Glide
                    .with(App.get())
                    .load(UrlUtil.getUrl4ResourceUrl() + bean.getImg())
                    .placeholder(R.mipmap.ic_default_album)
                    .transform(new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.ivIcon);
            holder.tvName.setText(bean.getName());

            // Every bind sets or clears the highlight, which matters because a recycled holder may
            // still carry the scale and color of an earlier selected cell.
            setImageViewSelected(holder, position == mPosition);
            // The listener captures this bind's position. A tap moves the selection there,
            // redraws, then opens the video page without the 500 ms limit the center key has.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = position;
                    noticeChange();
                    toPlayVideo();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing until data arrives.
            return mPresenter.getListData() == null ? 0 : mPresenter.getListData().size();
        }
    }

    /**
     * Holds the icon and name views of one grid cell and applies the layout sizing once, when the
     * cell is created.
     */
    private class AlbumItemHoler extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public View itemView;

        public AlbumItemHoler(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            // 适配
            initNormalView(itemView, 298, 240, 15, 15, 15, 17);
            initNormalView(ivIcon, 280, 180, 0, 9);
            initNormalView(tvName, 0, 51);
            initTextSize(tvName, 8);
        }
    }
}
