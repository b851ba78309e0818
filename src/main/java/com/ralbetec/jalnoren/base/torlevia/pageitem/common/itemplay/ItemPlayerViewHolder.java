/*
 * Binds one recommendation item that shows a cover, an optional background image and an inline
 * video while the item has focus. Gaining focus calls startPlayback, which resumes a paused player
 * or requests a play URL through ImmItemPlayerPresenter. Three seconds after the URL arrives, it
 * moves the single SimpleExoPlayerView into the item's container and starts it. Losing focus only
 * clears the bound flag; the owner calls pausePlayback, stopPlayback or release. The active flag
 * links these steps: the delayed start and resumePlayback run only while it is true, and the
 * PlayStateCallback hides the cover on success and stops playback on error.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.network.CacheTransformers;

import event.FocusEvent;

import app.grid.PageItemState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import video.control.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

import provider.BaseItemProvider;

import app.utils.DimenUtils;

/**
 * 公版推荐位列表ViewHolder
 */
public class ItemPlayerViewHolder extends BaseItemProvider<DataBean<MainFieldDataBean>> {
    /**
     * There is one player per provider instance; convert overwrites coverView, videoContainer and
     * itemData, so the player follows the most recently bound item.
     */
    protected VideoPlayerManager playerManager;
    private CommonItemPlayerVideoCallBack videoCallBack;
    private ImageView coverView;
    private FrameLayout videoContainer;
    /**
     * True from startPlayback until pausePlayback, stopPlayback or release. It is checked when the
     * URL arrives, when the delay fires and in resumePlayback, so a late result after focus is
     * lost does not start video.
     */
    private boolean active;
    private DataBean<MainFieldDataBean> itemData;
    private SimpleExoPlayerView playerView;

    /**
     * This is the pending delayed start. It is disposed before each new load and on pause, stop
     * and release, so at most one start is pending.
     */
    private Disposable disposable;
    private ImmItemPlayerPresenter presenter;
    /**
     * Shared page state that is updated when the player item gains or loses focus.
     */
    private PageItemState listController;

    public ItemPlayerViewHolder(PageItemState listController) {
        initPlayer(ModuleManager.getAppContext());
        presenter = new ImmItemPlayerPresenter();
        this.listController = listController;

    }
    /**
     * The callback hides the cover when playback succeeds and runs the full stopPlayback when it
     * fails.
     */
    private void initPlayer(Context context) {

        videoCallBack = new CommonItemPlayerVideoCallBack(new PlayStateCallback() {
            @Override
            public void onPlaySuccess() {
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayError() {
                stopPlayback();
            }
        });
        playerManager = VideoPlayerManager.create(context, new ExoVideoCoreControl(context), new ExoModeControl(), videoCallBack);
        // The callback pauses, stops and seeks this manager; without this call its
        // onPlayStateChanged ignores every event.
        videoCallBack.setPlayManager(playerManager);
        playerView = new SimpleExoPlayerView(context);
        // Hides ExoPlayer's on-screen controls, so playback is driven only by focus.
        playerView.setUseController(false);
        playerManager.initPlayer(playerView);
        playerManager.setOnConnectStateChangedListener(this::logConnectStateChanged);
    }

    /**
     * Keeps the top activity's screen awake while video plays; does nothing when there is no top
     * activity or window.
     */
    private void keepScreenOn() {
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getWindow() != null) {
            ActivityUtils.getTopActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }
    /**
     * Counterpart of keepScreenOn, called on pause and stop.
     */
    private void clearScreenOn() {
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getWindow() != null) {
            ActivityUtils.getTopActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    private void logConnectStateChanged() {
        Log.e("Fragment_TEST", "onConnectStateChanged");
    }

    @Override
    public int getItemViewType() {
        return 20;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_pager_item;
    }

    /**
     * Cancels any pending delayed start, then requests a URL only when the whole album path in the
     * item data is non-null; otherwise, or when the URL fails, nothing happens and the cover stays
     * visible.
     */
    private void loadVideo(FrameLayout container, DataBean<MainFieldDataBean> itemData, ImageView coverView) {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        if (itemData != null && itemData.getFieldData() != null && itemData.getFieldData().getLocalDataModel() != null && itemData.getFieldData().getLocalDataModel().getAlbum() != null) {
            presenter.requestPlayUrl(
                    itemData.getFieldData().getLocalDataModel().getAlbum().getId(), itemData.getFieldData().getLocalDataModel().getAlbum().getSourceType(), 1, new PlayUrlCallback() {
                        @Override
                        public void onUrlReady(VideoUrlBean bean) {
                            // active is checked here and again when the delay fires, because focus
                            // may be lost during the request or during the three-second wait.
                            if (coverView != null && active) {
                                //延迟3秒后开始播放
                                disposable =  Observable.just(1)
                                        .delay(3000, TimeUnit.MILLISECONDS)
                                        .compose(CacheTransformers.noDialogTransformer())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(integer -> {
                                            if (active) {
                                                // The player view may still belong to another item's
                                                // container, and a view can have only one parent, so
                                                // that parent is emptied before adding.
                                                // removeAllViews removes every child of that parent,
                                                // not only the player.
                                                ViewGroup viewGroup = ((ViewGroup) playerView.getParent());
                                                if (viewGroup != null) {
                                                    viewGroup.removeAllViews();
                                                }
                                                container.addView(playerView);
                                                playerManager.playPrepare(bean.getPlayUrl(), bean.getFileType());
                                                playerManager.playStart();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onUrlFailed() {

                        }
                    });
        }
    }

    /**
     * Binds the item's views. The background loads only when bgImg is non-empty and is hidden if
     * the load fails. The focus background gets rounded corners and is shown to match the current
     * focus, and the cover is loaded. It then installs the focus listener that starts playback and
     * updates listController.
     */
    @Override
    public void convert(BaseViewHolder holder, DataBean<MainFieldDataBean> itemData) {
        coverView = holder.getView(R.id.iv_cover);
        videoContainer = holder.getView(R.id.fl_video);
        this.itemData = itemData;
        if (itemData.getFieldData() != null && !TextUtils.isEmpty(itemData.getFieldData().getBgImg())) {
            ImageView bgView = holder.getView(R.id.iv_bg);

            Glide.with(ModuleManager.getAppContext()).setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).load(itemData.getFieldData().getBgImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    bgView.setImageDrawable(resource);
                    bgView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    bgView.setVisibility(View.INVISIBLE);
                }
            });
        }
        GradientDrawable playerFocusedBg = (GradientDrawable) holder.getView(R.id.playerFocusedBg).getBackground();
        // mutate gives this view its own drawable state, so the corner radius does not change
        // other views that share the same background resource.
        playerFocusedBg.mutate();
        playerFocusedBg.setCornerRadius(DimenUtils.dpToPx(47));
        holder.getView(R.id.playerFocusedBg).setBackground(playerFocusedBg);
        loadImage(coverView, itemData.getPicUrl());
        // Makes the highlight match the focus the view already has at bind time, since the
        // listener fires only on later changes.
        holder.setVisible(R.id.playerFocusedBg, holder.getView(R.id.playerFocusedBg).isFocused());
        holder.getView(R.id.rl_player).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.setVisible(R.id.playerFocusedBg, hasFocus);
                if (hasFocus) {
                    startPlayback();
                    EventBus.getDefault().post(new FocusEvent());
                    listController.setSelected(true);

                    listController.setBound(true);
                    listController.setSelected(true);
                    listController.setExpanded(true);
                    listController.setPosition(getItemViewType());
                    listController.setItemView(holder.getView(R.id.cl_item));


                    //设置gridView选中位置
                    if(listController.getGridView() != null) {
                        listController.getGridView().setSelectedPosition(holder.getLayoutPosition());
                    }


                } else {
                    listController.setBound(false);
                }
            }
        });
        holder.addOnClickListener(R.id.rl_player);
    }

    /**
     * Returns 0 once release has cleared playerManager.
     */
    public Long getPlayPosition() {
        if (playerManager != null) {
            return playerManager.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Clears active and shows the cover. A playing player is paused and its view detached; a
     * player that is neither playing nor paused is stopped. A paused player stays paused, so a
     * later startPlayback resumes it instead of reloading. Player exceptions are caught and
     * ignored.
     */
    public void pausePlayback() {
        active = false;
        clearScreenOn();
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();;
        }
        if (playerManager != null) {
            try {
                if (playerManager.isPlaying()) {
                    playerManager.playPause();
                    ViewParent viewParent = playerView.getParent();
                    if (viewParent != null) {
                        // Detaches only when the parent is a FrameLayout that really holds the
                        // player view.
                        if (viewParent instanceof FrameLayout) {
                            int index = ((FrameLayout) viewParent).indexOfChild(playerView);
                            if (index > -1 && index < ((FrameLayout) viewParent).getChildCount()) {
                                ((FrameLayout) viewParent).removeView(playerView);
                            }
                        }
                    }
                } else if (!playerManager.isPause()) {
                    playerManager.playStop();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs only while active and not already playing. It reattaches the view to the current
     * container and restarts without a new URL request, hiding the cover at once instead of
     * waiting for onPlaySuccess.
     */
    public void resumePlayback() {
        if (playerManager != null && !playerManager.isPlaying() && active) {
            ViewGroup viewGroup = ((ViewGroup) playerView.getParent());
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            videoContainer.addView(playerView);
            playerManager.playStart();
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing while already playing. It sets active and opens the can-play gate before
     * loading, so the callback does not stop the player when it becomes ready. A paused player
     * resumes; otherwise a fresh URL request leads to the delayed start.
     */
    public void startPlayback() {
        if (playerManager != null && !playerManager.isPlaying()) {
            active = true;
            videoCallBack.setCanPlay(true);
            if (playerManager.isPause()) {
                resumePlayback();
            } else {
                loadVideo(videoContainer, itemData, coverView);
            }
            keepScreenOn();
        }
    }

    /**
     * Also reached through PlayStateCallback.onPlayError. It closes the can-play gate, so later
     * ready or success events stop the player again, and calls playStop whatever the player state.
     * The cover is shown only while playerManager still exists.
     */
    public void stopPlayback() {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();;
        }
        presenter.detachView();
        active = false;
        videoCallBack.setCanPlay(false);
        clearScreenOn();
        if (playerManager != null) {
            try {
                playerManager.playStop();
                ViewParent viewParent = playerView.getParent();
                if (viewParent != null) {
                    if (viewParent instanceof FrameLayout) {
                        int index = ((FrameLayout) viewParent).indexOfChild(playerView);
                        if (index > -1 && index < ((FrameLayout) viewParent).getChildCount()) {
                            ((FrameLayout) viewParent).removeView(playerView);
                        }
                    }
                }
            } catch (Exception e) {

            }
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops and releases the player, then drops the references. Afterward getPlayPosition returns
     * 0, and startPlayback and resumePlayback skip the player.
     */
    @Override
    public void release() {
        super.release();
        active = false;
        if (playerManager != null) {
            playerManager.playStop();
            playerManager.release();
            playerManager = null;

        }
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();;
        }
        videoCallBack = null;
        playerView = null;

    }

    /**
     * Receives the outcome of ImmItemPlayerPresenter.requestPlayUrl.
     */
    public interface PlayUrlCallback {
        void onUrlReady(VideoUrlBean bean);

        void onUrlFailed();
    }
}
