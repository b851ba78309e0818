/*
 * Loads a rest-time native ad and shows it; for items from the OWN provider it plays each item's
 * video or audio material through one shared MediaPlayer, optionally after a short tip audio.
 * requestAD builds the BNative once with its listener and starts a load, and onLoad stores the
 * item list. showAd then picks an item, preferring the material id that BbAdShowManager remembered
 * from the last onDestroy and otherwise the first item. It renders that item and starts the tip,
 * which hands off to patchPlayAdNative when it ends. When a material finishes, playNext advances
 * to the next item until the last one, which sets isCompletionPlay. The flags isPlayingTip,
 * isPausedAdState and isCompletionPlay, plus the position field, decide what playStart, playPause
 * and the lifecycle callbacks do.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.sleep.render.SleepOwnRenderView;
import com.ralbetec.android.ad.ui.library.sleep.render.SleepRenderView;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.ad.apibase.util.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.own.internal.util.OwnUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>类描述：</b> 休息广告对外接口<br>
 */
public class SleepProvider extends BaseADProvider<BNative> {


    /**
     * Container passed to showAd; showAdNative clears it and attaches either a cached view or a
     * freshly rendered one.
     */
    private ViewGroup rootView;
    /**
     * Set in showAd and cleared in onDestroy; receives play-state changes and play-control updates
     * for the current item.
     */
    private ISleepMediaPlayCallback iSleepMediaPlayCallback;
    /**
     * Items from the last successful onLoad. Their order sets the playNext sequence, which wraps
     * from the last item back to index 0.
     */
    private List<AdNativeBean> list;
    /**
     * One player reused for tip and material: initMediaPlay stops and resets it, and only creates
     * a new one after releaseMediaPlayer has set this to null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set only when the last item's material finishes without a next one; it makes playPause a
     * no-op and makes onDestroy store 0 instead of the current material id.
     */
    private boolean isCompletionPlay = false;
    /**
     * Set by onPauseMediaPlay (pause or audio-focus loss). The prepared listener checks it so that
     * material prepared while paused does not start. onResume and playStart's material branch
     * clear it.
     */
    private boolean isPausedAdState = false;
    /**
     * True while the tip audio owns the player; playNext ignores requests then, and playStart only
     * resumes the tip.
     */
    private boolean isPlayingTip = false;
    /**
     * Created once in requestAD and registered for the OWN provider; it provides the TextureView
     * for video and the root view that is cached per material.
     */
    private SleepOwnRenderView sleepOwnRenderView;
    /**
     * Cache from material id to the rendered view root, so switching back to an item reattaches
     * its view instead of calling ad.show again.
     */
    private Map<Integer, ViewGroup> viewGroupHashMap = new HashMap<>();

    /**
     * Created lazily once and reused, so abandonAudioFocus always gets the same listener that
     * requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager mAudioManager;

    /**
     * Current item; onLoad sets it to null after each non-empty load so showAd chooses again.
     */
    private AdNativeBean adNativeBean;


    @Override
    protected int getAdPlaceType() {
        // Fixed placement type used for the config lookup, setAdPlacementId and every adLoadStatus
        // callback.
        return 47;
    }

    @Override
    public void reloadAD(Activity activity) {

    }

    /**
     * True when the current item is not the last one. For example, with 3 items, index 1 gives 1 <
     * 2, so true; index 2 gives false. A list with one item always gives false.
     */
    private boolean hasNextMedia() {
        return list != null && list.size() > 1 && list.indexOf(adNativeBean) < list.size() - 1;
    }


    /**
     * reset returns an existing player to the idle state so setDataSource can be called again;
     * audio focus is requested on every init.
     */
    private void initMediaPlay(Activity activity) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        requestAudioFocus(activity);
    }

    /**
     * Pauses only on the first call of a pause period, so repeated focus losses or onPause calls
     * do not report the pause twice.
     */
    private void onPauseMediaPlay() {
        if (!isPausedAdState) {
            playPause();
        }
        isPausedAdState = true;
    }


    /**
     * 播放当前广告的视频或音频素材
     */
    private void patchPlayAdNative(Activity activity) {
        // Clearing the tip flag here lets playNext work again once the tip hands off, even when no
        // material turns out to be playable.
        isPlayingTip = false;
        if (adNativeBean == null) {
            return;
        }
        // Mode 4 looks up a cached video file and mode 7 a cached audio file; any other mode plays
        // nothing.
        String materialUrl = adNativeBean.getContent().getMaterialUrl();
        int mode = adNativeBean.getMode();
        switch (mode) {
            case 4:
                String videoPath = VideoUtil.getVideoDownloadPathOkHttp(ModuleManager.getAppContext(), materialUrl);
                // An empty path means the material is not stored locally yet; nothing plays and no
                // download is started here.
                if (!TextUtils.isEmpty(videoPath)) {
                    //拿到本地视频路径后，立即播放
                    playVideoPlay(activity, videoPath);
                }
                break;
            case 7:
                String audioPath = OwnUtil.getAudioDownloadPath(ModuleManager.getAppContext(), materialUrl);
                if (!TextUtils.isEmpty(audioPath)) {
                    //拿到本地音频路径后，立即播放
                    playAudioPlay(activity, audioPath);
                }
                break;
        }
    }

    private void playAudioPlay(Activity activity, String audioPath) {
        startPlayMedia(activity, audioPath, null);
    }


    /**
     * Video needs the own render view and the TextureView it creates; if either is missing,
     * nothing plays.
     */
    private void playVideoPlay(Activity activity, String videoPath) {
        if (null == sleepOwnRenderView) {
            return;
        }
        TextureView textureView = sleepOwnRenderView.initVideoPlayView();
        if (null == textureView) {
            return;
        }
        //需注意surfaceTexture生命周期
        if (textureView.isAvailable()) {
            startPlayMedia(activity, videoPath, textureView);
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    startPlayMedia(activity, videoPath, textureView);
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // The player that draws to this surface is released with it; returning true
                    // lets the TextureView release the SurfaceTexture.
                    releaseMediaPlayer();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

                }
            });
        }
    }

    private void releaseAudioFocus() {
        // Focus is held only after requestAudioFocus has created both objects, so calling this
        // earlier does nothing.
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    /**
     * Abandons focus first, then stops and releases the player and sets it to null so the next
     * initMediaPlay builds a new one; state errors from stop are caught and printed.
     */
    private void releaseMediaPlayer() {
        try {
            releaseAudioFocus();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests transient focus on the music stream and returns the AudioManager result. Any loss,
     * including a duckable one, pauses through onPauseMediaPlay.
     */
    private int requestAudioFocus(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            onPauseMediaPlay();
                            break;
                    }
                }
            };
        }
        return mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }


    /**
     * 显示广告
     */
    private boolean showAdNative(Activity activity) {
        // Returns true with nothing rendered when there is no current item.
        if (adNativeBean == null) {
            return true;
        }
        ViewGroup viewGroup = viewGroupHashMap.get(adNativeBean.getContent().getMaterialId());
        if (viewGroup == null) {
            // Only a successful render is cached, and what is stored is the own render view's
            // current root view.
            boolean isShow = ad.show(activity, rootView, adNativeBean);
            if (isShow) {
                //收集当前的view 减少切换时，重复创建视图
                viewGroupHashMap.put(adNativeBean.getContent().getMaterialId(), sleepOwnRenderView.getRootView());
            }
            return isShow;
        } else {
            rootView.removeAllViews();
            rootView.addView(viewGroup);
            return true;
        }
    }


    /**
     * 播放视频
     *
     * @param videoPath 路径
     */
    private void startPlayMedia(Activity activity, String videoPath, TextureView textureView) {

        try {
            // Clears completion before a new material so that pause, resume and onDestroy treat it
            // as unfinished.
            isCompletionPlay = false;
            initMediaPlay(activity);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
            if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            }
            // Starts only if no pause happened while preparing; the control gets whether the list
            // has more than one item.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (!isPausedAdState) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (iSleepMediaPlayCallback != null) {
                        iSleepMediaPlayCallback.showOrUpdatePlayControl(list.size() > 1, adNativeBean);
                        iSleepMediaPlayCallback.onPlayState(true);
                    }
                }
            });
            // Returning false makes MediaPlayer call the completion listener as well, so an error
            // advances or finishes exactly like a normal end.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (iSleepMediaPlayCallback != null) {
                    iSleepMediaPlayCallback.onPlayState(false);
                }
                return false;
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayer != null) {
                    // Forces position to the duration. For example, with duration 30000, a later
                    // non-click playStart seeks to 29900 and replays only the last 100 ms.
                    position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (position != duration) {
                        position = duration;
                    }
                }
                // Moves on to the next item, or marks the whole list as finished, reports stopped
                // playback and gives up audio focus.
                if (hasNextMedia()) {
                    playNext(activity);
                } else {
                    isCompletionPlay = true;
                    if (iSleepMediaPlayCallback != null) {
                        iSleepMediaPlayCallback.onPlayState(false);
                    }
                    releaseAudioFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 进入补丁开始时播放
     *
     * @param path 路径
     */
    private void startPlayTipAudio(Activity activity, String path) {
        // The tip occupies the shared player; when it ends, or fails, the current item's material
        // starts if the activity is still alive.
        try {
            isPlayingTip = true;
            initMediaPlay(activity);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                isPlayingTip = false;
                if (ActivityUtils.isActivityAlive(activity)) {
                    patchPlayAdNative(activity);
                }
                // Returning true keeps the completion listener from also running, so the material
                // is not started twice after an error.
                return true;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlayingTip = false;
                //播放补丁视频
                if (ActivityUtils.isActivityAlive(activity)) {
                    patchPlayAdNative(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last playback position in milliseconds; saved on pause and on completion, read by playStart
     * and set back to 0 after a resume.
     */
    int position = 0;

    public void requestAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus) {
        // Reports failure and stops early when there is no activity or no placement config for
        // this placement type.
        if (activity == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "activity is null", "", "");
            }
            return;
        }
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "没有广告配置数据", "", "");
            }
            return;
        }
        // The ad and its listener are built only on the first call, so width, height and the
        // adLoadStatus captured here stay fixed; later calls only load again.
        if (ad == null) {
            ad = new BNative();
            AdParam.Base param = new AdParam.Native();
            // Non-positive sizes fall back to 322 by 182.
            width = (width <= 0) ? 322 : width;
            height = (height <= 0) ? 182 : height;
            param.setHeight(height);
            param.setWidth(width);
            /**
             * 强制自渲染资源文件加载
             */
            param.setPreloadRes(true);
            /**
             * true-等待部分资源加载到SDK缓存 false-不等待，有多少加载多少
             */
            param.setForcePreloadResReady(false);

            /**
             * SDK自己加载图片
             */
            param.setSelfLoadImage(true);
            /**
             * 过滤拉取数据时的一些参数(频次等)
             */
            filterAdData(param);
            Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();

            sleepOwnRenderView = new SleepOwnRenderView();
            baseNativeViewMap.put(AdProviderType.OWN, sleepOwnRenderView);
            /**
             * 自渲染渲染视图,默认布局
             */
            param.setDefaultBaseNativeView(new SleepRenderView());
            /**
             * 设置不同provider对应的自定义view
             */
            param.setBaseNativeViewMap(baseNativeViewMap);
            param.setLandscape(true);
            /**
             * 禁用自采广告的自动播放，需手动实现播放逻辑
             */
            param.setDisableOwnAudioAutoPlay(true);
            ad.setParam((AdParam.Native) param);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new BNativeListener() {
                @Override
                public void onLoad(BAdInfo adInfo) {

                    // Replaces the previous list; an empty or null list is reported as a load
                    // failure and leaves adNativeBean unchanged.
                    list = adInfo.getAdNativeList();
                    if (list == null || list.isEmpty()) {
                        if (adLoadStatus != null) {
                            adLoadStatus.onLoadFail(getAdPlaceType(), "", "休息广告未下发数据", "", "");
                        }
                    } else {
                        adNativeBean = null;
                        if (adLoadStatus != null) {
                            adLoadStatus.onLoadSuccess(getAdPlaceType(), adInfo);
                        }
                    }
                }

                @Override
                public void onShow(BAdInfo adInfo) {
                    if (adLoadStatus != null) {
                        adLoadStatus.onAdShow(getAdPlaceType(), adInfo);
                    }
                }

                @Override
                public void onClick(BAdInfo adInfo) {
                    if (adLoadStatus != null) {
                        adLoadStatus.onAdClick(getAdPlaceType(), adInfo);
                    }
                }

                @Override
                public void onClose(BAdInfo adInfo) {
                    // The player is released before the dismiss callback is reported.
                    releaseMediaPlayer();
                    if (adLoadStatus != null) {
                        adLoadStatus.onAdDismiss(getAdPlaceType(), "adClose", adInfo);
                    }
                }

                @Override
                public void onFail(AdError adError) {
                    if (adLoadStatus != null) {
                        if (adError != null) {
                            // Forwards the SDK error fields unchanged; a null error gets a fixed
                            // description.
                            adLoadStatus.onLoadFail(getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
                        } else {
                            adLoadStatus.onLoadFail(getAdPlaceType(), "", "未知异常，休息广告 adError是空的", "", "");
                        }
                    }
                }
            });
        }
        ad.load(activity);

    }


    /**
     * 关闭广告
     */
    public void closeAd() {
        // Does nothing before requestAD has created the ad.
        if (ad != null) {
            showLog("method :close");
            releaseMediaPlayer();
            ad.close(ModuleManager.getAppContext());
        }
    }

    public void showAd(Activity activity, ViewGroup parentView, ISleepMediaPlayCallback iSleepMediaPlayCallback) {
        // Does nothing until a load has delivered a non-empty list.
        if (ad == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        showLog("method :show");
        this.iSleepMediaPlayCallback = iSleepMediaPlayCallback;
        rootView = parentView;
        // Resumes the material remembered by onDestroy; 0 means none. If no item matches,
        // adNativeBean stays as it was and may fall back to the first item.
        int lastSleepAdId = BbAdShowManager.getInstance().getLastSleepAdId();
        if (lastSleepAdId != 0) {
            for (AdNativeBean bean : list) {
                if (lastSleepAdId == bean.getContent().getMaterialId()) {
                    adNativeBean = bean;
                    break;
                }
            }
        }
        if (null == adNativeBean) {
            adNativeBean = list.get(0);
        }
        if (null != adNativeBean) {

            // OWN items are rendered and played here; items from other providers are only passed
            // to ad.show.
            if (adNativeBean.getAdProviderType() == AdProviderType.OWN) {
                if (sleepOwnRenderView != null) {
                    sleepOwnRenderView.setMode(adNativeBean.getMode());
                }
                boolean isShow = showAdNative(activity);
                if (isShow) {
                    int adMode = adNativeBean.getMode();
                    // After a successful render, modes 4 and 7 start the tip-then-material
                    // sequence.
                    if (adMode == 4 || adMode == 7) {
                        playSleepTip(activity);
                    }
                } else {
                    int adMode = adNativeBean.getMode();
                    if (adMode == 4 || adMode == 7) {
                        // When the render fails, the tip audio is downloaded in the background if
                        // it is not cached yet, and a shared-preference flag is recorded, so a
                        // later show can find the file.
                        String audioUrl = adNativeBean.getContent().getAudioLink();
                        String audioDownloadPath = OwnUtil.getAudioDownloadPath(activity, audioUrl);
                        if (TextUtils.isEmpty(audioDownloadPath)) {
                            SPUtil.putBoolean(activity, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                            OkDownloadUtil.startDownload(activity, audioUrl, 2);
                        }
                    }
                }
            } else {
                ad.show(activity, parentView, adNativeBean);
            }
        }
    }


    /**
     * With no tip link, or a tip not yet cached, the material plays at once; a missing tip is also
     * downloaded for next time. With a cached tip, the tip plays first. The play control is
     * updated in every case.
     */
    private void playSleepTip(Activity activity) {
        String audioLog = adNativeBean.getContent().getAudioLink();
        if (TextUtils.isEmpty(audioLog)) {
            patchPlayAdNative(activity);
        } else {
            String path = OwnUtil.getAudioDownloadPath(activity, audioLog);
            if (TextUtils.isEmpty(path)) {
                patchPlayAdNative(activity);
                SPUtil.putBoolean(activity, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                OkDownloadUtil.startDownload(activity, audioLog, 2);
            } else {
                startPlayTipAudio(activity, path);
            }
        }
        if (iSleepMediaPlayCallback != null) {
            iSleepMediaPlayCallback.showOrUpdatePlayControl(list.size() > 1, adNativeBean);
        }
    }


    /**
     * Releases the player and view cache and remembers the current material id for the next
     * showAd, or 0 after the whole list completed, before dropping the ad and callback.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (viewGroupHashMap != null) {
            viewGroupHashMap.clear();
        }
        releaseMediaPlayer();
        if (adNativeBean != null) {
            if (isCompletionPlay) {
                BbAdShowManager.getInstance().setLastSleepAdId(0);
            } else {
                BbAdShowManager.getInstance().setLastSleepAdId(adNativeBean.getContent() != null ? adNativeBean.getContent().getMaterialId() : 0);
            }

        }
        if (iSleepMediaPlayCallback != null) {
            iSleepMediaPlayCallback.hidePlayControl();
        }
        sleepOwnRenderView = null;
        iSleepMediaPlayCallback = null;
        ad = null;
        adNativeBean = null;
    }

    /**
     * OWN items pause playback; for other providers only audio focus is given up.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.OWN) {
            onPauseMediaPlay();
        } else {
            releaseAudioFocus();
        }
    }

    /**
     * OWN items resume unless the list already completed; for other providers focus is requested
     * again.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.OWN) {
            if (!isCompletionPlay) {
                playStart(activity, false);
            }
            isPausedAdState = false;
        } else {
            requestAudioFocus(activity);
        }
    }

    /**
     * Advances in a loop. For example, with 3 items, index 2 wraps to 0. A single-item list and a
     * playing tip are ignored.
     */
    public void playNext(Activity activity) {
        if (isPlayingTip) {
            return;
        }
        if (list != null && list.size() > 1) {
            int index = list.indexOf(adNativeBean);
            if (index < list.size() - 1) {
                adNativeBean = list.get(index + 1);
            } else {
                adNativeBean = (list.get(0));
            }
            if (sleepOwnRenderView != null) {
                sleepOwnRenderView.setMode(adNativeBean.getMode());
            }
            showAdNative(activity);
            patchPlayAdNative(activity);
        }
    }

    /**
     * Returns true when paused now or already completed; returns false when nothing was playing or
     * pausing threw.
     */
    public boolean playPause() {
        try {
            if (isCompletionPlay) {
                return true;
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                releaseAudioFocus();
                mediaPlayer.pause();
                position = mediaPlayer.getCurrentPosition();
                if (iSleepMediaPlayCallback != null) {
                    iSleepMediaPlayCallback.onPlayState(false);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * There are three branches: resume the tip; after completion, replay from the start on a click
     * or seek near the saved end otherwise; or resume the paused material, reloading it when there
     * is no paused player to resume.
     */
    public void playStart(Activity activity, boolean isFromClick) {
        try {
            if (isPlayingTip) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    requestAudioFocus(activity);
                    mediaPlayer.start();
                }
            } else if (isCompletionPlay) {
                if (isFromClick) {
                    patchPlayAdNative(activity);
                } else {
                    if (mediaPlayer != null) {
                        if (position > 0) {
                            // On API 26 and later, SEEK_CLOSEST seeks to the exact position; older
                            // versions use the plain seekTo.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mediaPlayer.seekTo(position - 100, MediaPlayer.SEEK_CLOSEST);
                            } else {
                                mediaPlayer.seekTo(position - 100);
                            }
                        }
                        mediaPlayer.start();
                        position = 0;
                    }
                }

            } else {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    requestAudioFocus(activity);
                    mediaPlayer.start();
                    if (iSleepMediaPlayCallback != null) {
                        iSleepMediaPlayCallback.onPlayState(true);
                    }
                } else {
                    // With no player, or one that is already playing, the current item's material
                    // is loaded again from the start.
                    patchPlayAdNative(activity);
                }
                isPausedAdState = false;
            }
        } catch (Exception e) {
            // Any player exception falls back to reloading the current material.
            patchPlayAdNative(activity);
            e.printStackTrace();
        }

    }


}
