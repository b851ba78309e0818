/*
 * Full-screen video player for a TV remote: it asks the presenter for an album's video list, shows
 * it in a side list and plays the chosen item, going on to the next one when an item completes and
 * wrapping to the first. The presenter drives the screen through the IVideoView callbacks, which
 * switch the Stutus value between loading, playing and error. That status decides whether D-pad
 * keys move the highlight, seek or act on the center button. Two Handler runnables share the
 * activity's fields: Task refreshes the seek bar and time text every 200 ms, and GuideTask shows
 * the list, title and progress row for 5 seconds before hiding them or clearing the highlight.
 */
package com.jalnoren.plugin.ott.act;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ott.R;
import com.jalnoren.plugin.ott.bean.VideoListBean;
import com.jalnoren.plugin.ott.presenter.VideoPresenter;
import com.jalnoren.plugin.ott.view.IVideoView;
import com.jalnoren.plugin.ott.widget.BBSeekBar;
import com.jalnoren.plugin.ott.widget.OlVideoView;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.widget.BBActivity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * FileName: com.jalnoren.plugin.ott.act.OTTVideoAct
 */

public class OTTVideoAct extends BBActivity implements IVideoView, OlVideoView.OlVideoStateChangeListener {

    private static final int SELECTED_NULL = -1;
    private VideoPresenter mPresenter;

    private RecyclerView mRv;
    private ListAdapter mAdapter;
    private OlVideoView mOlVideoView;

    private ImageView mIvLoading;
    private ImageView mIvForwardCenter;
    private BBSeekBar mSeekBar;
    private RelativeLayout mRlError;
    private View mVBackward;
    private View mVPlay;
    private View mVForward;
    private TextView mTvProgress;
    private TextView mTvName;
    private LinearLayout mLlProgress;

    private Task task;
    private GuideTask guideTask;

    /**
     * Index in the presenter's list of the item now playing; curSelected is the highlighted item,
     * which can differ while the user browses with up and down.
     */
    private int curPlay = 0;
    private int curSelected = 0;

    /**
     * Starts as LOADING, so D-pad actions in onKeyDown stay off until playback or an error changes
     * it.
     */
    private Stutus mStutus = Stutus.LOADING;

    /**
     * Whether the list draws its highlight; changeSelect sets it, and GuideTask clears it when 5
     * seconds pass while the video is not playing.
     */
    private boolean isShowSelected = false;
    /**
     * Whether the center icon is hidden when its fade ends; showPause clears it so the pause icon
     * stays, and getAlphaAnimation sets it again.
     */
    private boolean canHide = false;


    /**
     * Created on first use, so onDestroy checks the field for null instead of calling this getter.
     */
    private Task getTask() {
        if (task == null) {
            task = new Task();
        }
        return task;
    }

    private GuideTask getGuideTask() {
        if (guideTask == null) {
            guideTask = new GuideTask();
        }
        return guideTask;
    }


    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.act_ott_video, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOlVideoView.onResume();
    }

    @Override
    protected void onPause() {
        mOlVideoView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mOlVideoView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes pending posts from both handlers so neither runnable touches views after the
        // activity is destroyed.
        if (task != null) {
            task.stop();
        }
        if (guideTask != null) {
            guideTask.stop();
        }
        mOlVideoView.onDestory();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The album id from the launching intent is the presenter's only input for loading the
        // list.
        String mAlbumId = getIntent().getStringExtra("ALBUM_ID");
        mPresenter = new VideoPresenter(this, mAlbumId);
        // The loading image's drawable must be an AnimationDrawable, or the cast below throws.
        mIvLoading = (ImageView) findView(R.id.iv_loading);
        ((AnimationDrawable) mIvLoading.getDrawable()).start();

        mIvForwardCenter = (ImageView) findView(R.id.iv_forward_center);
        mRlError = (RelativeLayout) findView(R.id.rl_error);
        mTvName = (TextView) findView(R.id.tv_name);
        mLlProgress = (LinearLayout) findView(R.id.ll_progress);
        mRv = (RecyclerView) findView(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListAdapter();
        mRv.setAdapter(mAdapter);
        mOlVideoView = (OlVideoView) findView(R.id.olvv);
        mSeekBar = (BBSeekBar) findView(R.id.sb_progress);
        mTvProgress = (TextView) findView(R.id.tv_progress);

        mVBackward = findView(R.id.iv_backward);
        mVPlay = findView(R.id.iv_play);
        mVForward = findView(R.id.iv_forward);
    }

    @Override
    protected void initView() {
        initNormalView(mOlVideoView, 1920, 1080);
    }

    @Override
    protected void initListener() {
        mOlVideoView.setOlVideoStateChangeListener(this);
        // A click on the video does the same as releasing the center or enter key.
        mOlVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickCenter();
            }
        });
    }

    @Override
    protected void load() {
        mPresenter.loadVideoList();
    }

    @Override
    public void showLoading() {
        mOlVideoView.setVisibility(View.VISIBLE);
        // Lets a running fade of the center icon hide it again when the fade ends.
        canHide = true;
        mIvForwardCenter.setVisibility(View.GONE);
        mStutus = Stutus.LOADING;
        mRlError.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList() {
        mAdapter.notifyDataSetChanged();
        // Showing the list also starts the 5 second guide countdown.
        getGuideTask().showSomeTime();
    }

    @Override
    public void playVideoByIndex(int index) {
        // Playing an item also moves the highlight onto it; get(index) throws if index is outside
        // the list.
        curPlay = index;
        curSelected = index;
        mTvName.setText(UIUtil.getString(R.string.play_title, mPresenter.getListData().get(index).getName()));
        // The refresh moves the now-playing marker before the player is reset and the presenter is
        // asked to start the item.
        mAdapter.notifyDataSetChanged();
        mOlVideoView.resetPlayer();
        mPresenter.playByIndex(index);
        showSelectedVideo();
    }

    @Override
    public void showWebError() {
        mIvLoading.setVisibility(View.GONE);
        mRlError.setVisibility(View.VISIBLE);
        SoundUtil.get().playEffect(R.raw.nolist);
        mStutus = Stutus.ERROR;
    }

    @Override
    public void showNoNetTip() {
        mStutus = Stutus.ERROR;
        // The player is released and hidden, so a later retry in doClickCenter goes through the
        // error branch.
        mOlVideoView.releasePlayer();
        mOlVideoView.setVisibility(View.GONE);
        doNoNetTip();
        mIvLoading.setVisibility(View.GONE);
        mRlError.setVisibility(View.VISIBLE);
        getGuideTask().hide();
    }

    @Override
    public void doNoNetTip() {
        ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi));
        SoundUtil.get().playEffect(R.raw.nowifi);
    }

    @Override
    public void playLocal(String path) {
        // Setting PLAY here turns on key handling even before the player reports that playback has
        // started.
        mStutus = Stutus.PLAY;
        mIvLoading.setVisibility(View.GONE);
        mOlVideoView.playLocalUrl(path);
    }

    @Override
    public void playOlUrl(String url) {
        mStutus = Stutus.PLAY;
        mIvLoading.setVisibility(View.GONE);
        mOlVideoView.playOlUrl(url);
    }

    private void showSelectedVideo() {
        try {
            // Errors from scrolling or refreshing are only logged, so a failed scroll never stops
            // playback.
            mRv.scrollToPosition(curSelected);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void startLoading() {
        showLoading();
        getGuideTask().hide();
    }

    @Override
    public void onComplete() {
        // Wraps to the first item after the last, for example with 3 items curPlay 2 becomes 3,
        // equals the size, and goes back to 0.
        if (++curPlay == mPresenter.getListData().size()) {
            curPlay = 0;
        }
        playVideoByIndex(curPlay);
    }

    @Override
    public void onError() {
        showNoNetTip();
    }

    @Override
    public void onPlayerError() {
        ToastUtil.toastShort("加载视频错误！");
        showNoNetTip();
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void startPlay() {
        // Playback started: the progress updates start and the guide is shown for 5 seconds.
        mStutus = Stutus.PLAY;
        mIvLoading.setVisibility(View.GONE);
        mVPlay.setBackgroundResource(R.drawable.selector_play);
        getTask().start();
        getGuideTask().showSomeTime();
    }

    @Override
    public void pausePlay() {
        // Pausing keeps the PLAY status so keys still work; only the progress updates stop.
        mStutus = Stutus.PLAY;
        mIvLoading.setVisibility(View.GONE);
        mVPlay.setBackgroundResource(R.drawable.selector_pause);
        getTask().stop();
        getGuideTask().showSomeTime();
    }

    @Override
    public void showPlay() {
        mIvForwardCenter.setImageResource(R.mipmap.ic_play_center);
        mIvForwardCenter.startAnimation(getAlphaAnimation());
    }

    @Override
    public void showPause() {
        mIvForwardCenter.setImageResource(R.mipmap.ic_play_center);
        // Clearing canHide before the animation is cleared keeps the pause icon on screen with no
        // timeout.
        canHide = false;
        mIvForwardCenter.clearAnimation();
        mIvForwardCenter.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true; keys not in the switch, and all keys while loading, get the
        // superclass's key-up result.
        boolean result = true;
        if (mStutus == Stutus.LOADING) {
            result = super.onKeyUp(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    mVPlay.setSelected(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    changeSelect(-1);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    changeSelect(1);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mVBackward.setBackgroundResource(R.mipmap.ic_backward_pressed);
                    // Left seeks back 3 seconds and right forward 5; the pressed icons are reset
                    // in onKeyUp.
                    changeProgress(-3);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mVForward.setBackgroundResource(R.mipmap.ic_forward_pressed);
                    changeProgress(+5);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Menu moves the highlight back to the playing item and shows the guide.
                    curSelected = curPlay;
                    showSelectedVideo();
                    getGuideTask().showSomeTime();
                    break;
                default:
                    result = super.onKeyUp(keyCode, event);
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Center and enter act on release, so the button only looks selected while the key is
        // held.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mVBackward.setBackgroundResource(R.mipmap.ic_backward);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mVForward.setBackgroundResource(R.mipmap.ic_forward);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mVPlay.setSelected(false);
                doClickCenter();
                break;
        }
        // The superclass still receives every key-up, including back after finish.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Seeks by offsetSeconds and clamps the target to the range 0 to duration minus one second. For
     * example, at 58500 of 60000 ms, +5 lands on 59000. Playback resumes even if it was paused.
     */
    private void changeProgress(int offsetSeconds) {
        getGuideTask().showSomeTime();
        int progress = mOlVideoView.getCurrentPosition() + offsetSeconds * 1000;
        if (progress < 0) {
            progress = 0;
        } else {
            try {
                // If getDuration throws, the exception is logged and the target is sought without
                // the upper clamp.
                if (progress >= mOlVideoView.getDuration() - 1000) {
                    progress = mOlVideoView.getDuration() - 1000;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        mOlVideoView.seekTo(progress);
        mOlVideoView.play();
        // A positive offset shows the forward icon and anything else the backward icon, faded by
        // the shared animation.
        mIvForwardCenter.setImageResource(offsetSeconds > 0 ? R.mipmap.ic_forward_center : R.mipmap.ic_backward_center);
        mIvForwardCenter.startAnimation(getAlphaAnimation());
    }

    /**
     * One animation object is reused for every fade of the center icon, so its listener is
     * attached once.
     */
    private AlphaAnimation alphaAnimation;

    public AlphaAnimation getAlphaAnimation() {
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIvForwardCenter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // canHide is read when the fade ends, so a showPause during the fade keeps the
                    // icon visible.
                    if (canHide) {
                        mIvForwardCenter.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Each call re-arms hiding, undoing an earlier showPause when a new fade starts.
        canHide = true;
        return alphaAnimation;
    }


    /**
     * Moves the highlight by one row and keeps it in range, for example with 4 items, index 3 plus
     * 1 gives 4, which equals the size and becomes 3; the equality check is enough because steps
     * are plus or minus one.
     */
    private void changeSelect(int step) {
        // The highlight flag is set even when the list is still null.
        isShowSelected = true;
        if (mPresenter.getListData() != null) {
            getGuideTask().showSomeTime();
            curSelected += step;
            if (curSelected < 0) {
                curSelected = 0;
            } else if (curSelected == mPresenter.getListData().size()) {
                curSelected = mPresenter.getListData().size() - 1;
            }
            showSelectedVideo();
        }
    }


    private void doClickCenter() {
        // Progress updates stop on every center press; startPlay restarts them when playback
        // resumes.
        getTask().stop();
        LogUtil.t(mStutus.toString());
        if (mStutus != Stutus.LOADING) {
            // Checked in priority order: play a different highlighted item, then retry from the
            // error screen, then pass the click to the video view.
            if (mRv.getVisibility() == View.VISIBLE && isShowSelected && curSelected != curPlay) {
                playVideoByIndex(curSelected);
            } else if (mRlError.getVisibility() == View.VISIBLE) {
                // If the video view cannot resume by itself, the presenter reloads the item that
                // was playing.
                if (!mOlVideoView.playVideo()) {
                    mPresenter.reload(curPlay);
                }
            } else if (mRv.getVisibility() == View.GONE || !isShowSelected) {
                mOlVideoView.beClick();
            } else {
                if (curSelected != curPlay) {
                    playVideoByIndex(curSelected);
                } else {
                    mOlVideoView.beClick();
                }
            }
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<VideoItemHolder> {

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(App.get()).inflate(R.layout.item_video, parent, false);
            return new VideoItemHolder(view);
        }

        @Override
        public void onBindViewHolder(final VideoItemHolder holder, final int position) {
            // The image URL is the resource base URL joined with the item's relative path, drawn
            // with 10 dp rounded corners and a default image until it loads.
            VideoListBean.VideoItemBean bean = mPresenter.getListData().get(position);
            Glide.with(App.get()).load(UrlUtil.getUrl4ResourceUrl() + bean.getImg())
                    .placeholder(R.mipmap.ic_default_video)
                    .transform(new RoundedCornersTransformation(UIUtil.dip2Px(10), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.ivVideo);
            LogUtil.t(UrlUtil.getUrl4ResourceUrl() + bean.getImg());
            holder.tvVideoName.setText(bean.getName());
            setItemStatus(holder, position);
            // The listener captures the position at bind time; each rebind after
            // notifyDataSetChanged replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideoByIndex(position);
                }
            });
        }

        /**
         * 设置item状态
         *
         * @param holder   VideoItemHolder
         * @param position ListPosition
         */

        private void setItemStatus(VideoItemHolder holder, int position) {
            // An item looks selected only while the highlight is shown; the now-playing marker
            // below does not depend on it.
            holder.llBg.setSelected(position == curSelected && isShowSelected);
            if (position == curSelected && isShowSelected) {
                holder.tvVideoName.setTextColor(UIUtil.getColor(R.color.white));
            } else {
                holder.tvVideoName.setTextColor(UIUtil.getColor(R.color.gray));
            }
            holder.ivCurPlay.setVisibility(position == curPlay ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // Reports no items until the presenter has a list, so binding never reads a null list.
            return mPresenter.getListData() == null ? 0 : mPresenter.getListData().size();
        }
    }

    private class VideoItemHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the ViewHolder's own itemView field, which this field hides.
         */
        public View itemView;
        public TextView tvVideoName;
        public ImageView ivVideo;
        public LinearLayout llBg;
        public ImageView ivCurPlay;

        public VideoItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvVideoName = itemView.findViewById(R.id.tv_song_name);
            ivVideo = itemView.findViewById(R.id.iv_song);
            llBg = itemView.findViewById(R.id.ll_bg);
            ivCurPlay = itemView.findViewById(R.id.iv_current_play);
        }
    }

    private enum Stutus {
        //加载中
        LOADING,
        //播放中
        PLAY,
        //加载错误
        ERROR;
    }

    /**
     * Formats positions with a pattern chosen in start, so getFormatTime needs start to have run
     * first.
     */
    private class Task extends Handler implements Runnable {
        SimpleDateFormat aFormat;
        private String sTotal;

        public void reset() {
            stop();
            mSeekBar.setProgress(0);
            mTvProgress.setText("00:00/00:00");
        }

        public void stop() {
            removeCallbacksAndMessages(null);
        }

        public void start() {
            stop();
            long total = mOlVideoView.getDuration();
            // Videos longer than one hour show hours; shorter ones show only minutes and seconds.
            if (total > 3600000) {
                aFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                aFormat = new SimpleDateFormat("mm:ss");
            }
            sTotal = getFormatTime(total);
            // The seek bar works in whole seconds, so positions are divided by 1000.
            mSeekBar.setMaxProgress(total / 1000);
            post(this);
        }

        @Override
        public void run() {
            // Scheduling the next tick first keeps updates every 200 ms until stop removes them.
            postDelayed(this, 200);
            long curPosition = mOlVideoView.getCurrentPosition();
            mSeekBar.setProgress(curPosition / 1000);
            mTvProgress.setText(getFormatTime(curPosition) + "/" + sTotal);
        }

        private String getFormatTime(long total) {
            // The Date is printed in the default time zone, so subtracting its raw offset makes a
            // millisecond count print as elapsed time, for example 65000 prints 01:05.
            total = total - TimeZone.getDefault().getRawOffset();
            Date time = new Date(total);
            return aFormat.format(time);
        }
    }

    private class GuideTask extends Handler implements Runnable {

        public void stop() {
            removeCallbacksAndMessages(null);
        }

        /**
         * Each call restarts the 5 second countdown, so any key action keeps the guide visible
         * longer.
         */
        public void showSomeTime() {
            stop();
            postDelayed(this, 5000);
            showGuide();
        }

        public void hide() {
            stop();
            hideGuide();
        }

        @Override
        public void run() {
            LogUtil.t("run");
            // While playing, the whole guide hides; while paused or stopped it stays visible and
            // only the highlight is cleared.
            if (mOlVideoView.isPlaying()) {
                hideGuide();
            } else {
                LogUtil.t("hide");
                isShowSelected = false;
                mAdapter.notifyDataSetChanged();
            }
        }

        public void showGuide() {
            // Title and progress row follow the list's visibility, so the list alone decides
            // whether the three change.
            if (mRv.getVisibility() != View.VISIBLE) {
                mRv.setVisibility(View.VISIBLE);
                mTvName.setVisibility(View.VISIBLE);
                mLlProgress.setVisibility(View.VISIBLE);
            }
        }

        public void hideGuide() {
            if (mRv.getVisibility() != View.GONE) {
                mRv.setVisibility(View.GONE);
                mTvName.setVisibility(View.GONE);
                mLlProgress.setVisibility(View.GONE);
            }
        }
    }
}
