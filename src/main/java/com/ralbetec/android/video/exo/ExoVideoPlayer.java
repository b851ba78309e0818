/*
 * Wraps an ExoPlayer instance behind the PlayControl interface and turns the player's callbacks
 * into PlayerEventListener calls. It also builds still frames of the video into an in-memory
 * cache. initPlayer must run before playPrepare: it creates the player, the OkHttp-based media
 * source factory and the view binding. The other control and query methods do nothing, or return
 * idle or zero, while the player is null. Two kinds of background work fill frameCache: a single
 * on-demand frame task from getFrameAtTime, and per-video prefetch tasks started when playback
 * reaches READY with preloading on. Stopping, releasing or evicting a cache entry cancels the
 * tasks tied to that video.
 */
package com.ralbetec.android.video.exo;

import com.google.android.exoplayer2.util.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.error.ServiceException;
import app.log3.DebugLog;
import app.thumbnail.PrefetchThumbTask;
import app.thumbnail.SingleThumbTask;
import app.thumbnail.ThumbLruCache;
import app.thumbnail.ThumbnailUtils2;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.SeekParameters;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import player.okhttp.OkHttpDataSourceFactory;

import video.player.FrameCallback;
import video.player.PlayControl;
import video.player.PlayerEventListener;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoVideoPlayer implements PlayControl, Player.Listener {

    private static final String logTag = "b";
    private String version = "2.18.5";
    /**
     * 媒体类型
     */
    private int mediaType;

    /**
     * Null until initPlayer or setPlayer runs; isInitialized and every control method key off this
     * reference, and releasePlayer nulls it again.
     */
    private ExoPlayer player;

    private SimpleExoPlayerView playerView;
    /**
     * Last state code reported to the listener, using getPlaybackState's mapping rather than raw
     * ExoPlayer values. onPlaybackStateChanged uses it to drop repeat reports, and playStop and
     * seekTo reset it to IDLE so the next real change is sent again.
     */
    private int playbackState;

    /**
     * Set through startPreLoadFrame; when true, reaching READY with playWhenReady on starts a
     * prefetch for the current URL.
     */
    private boolean preloadFrames;

    /**
     * Raised by seekTo's re-prepare path so that the next onTracksChanged is swallowed;
     * onTracksChanged lowers it after one callback.
     */
    private boolean ignoreTrackChange;

    protected final Context context;

    protected PlayerEventListener listener;

    /**
     * The one in-flight on-demand frame task; a new getFrameAtTime request cancels it, and its own
     * callback clears it only if it is still the current task.
     */
    private SingleThumbTask frameTask;

    protected MediaSource.Factory mediaSourceFactory;

    // 任务集合
    private CopyOnWriteArraySet<PrefetchThumbTask> pendingTasks = new CopyOnWriteArraySet<>();

    // key: 由视频地址生成 value: <时间，bitmap>
    private ThumbLruCache<String, ConcurrentHashMap<String, Bitmap>> frameCache = new ThumbLruCache<>(3, new ThumbLruCache.EvictionListener<String, ConcurrentHashMap<String, Bitmap>>() {
        // Runs when the cache drops an entry: prefetch tasks for that video key are cancelled and
        // removed, whether finished or not, and every bitmap of the dropped time map is recycled,
        // so callers must not keep using frames they got from an evicted entry.
        @Override
        public void onEntryEvicted(String key, ConcurrentHashMap<String, Bitmap> value) {
            //取消任务
            if (!TextUtils.isEmpty(key)) {
                cancelTasksByKey(key, true);
            }

            //回收内存
            if (value != null) {
                for (Bitmap bitmap : value.values()) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

        }
    });


    /**
     * Only stores the context and listener; no player exists until initPlayer is called.
     */
    public ExoVideoPlayer(Context context, PlayerEventListener playerEventListener) {
        this.context = context;
        this.listener = playerEventListener;
    }

    @Override
    public boolean isInitialized() {
        return player != null;
    }

    /**
     * Lets a caller inject a ready player; this bypasses initPlayer, so mediaSourceFactory and
     * playerView stay unset and playPrepare's non-HLS path will try initPlayer itself.
     */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void initPlayer(View playerView) {
        DebugLog.logInfo(logTag, "initPlayer");
        initPlayer(playerView, createCallFactory());
    }

    /**
     * Each of the read, write and connect timeouts is set to 5 seconds.
     */
    private Call.Factory createCallFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        return builder.build();
    }

    @Override
    public void initPlayer(View playerView, Call.Factory callFactory) {
        DebugLog.logInfo(logTag, "initPlayer callFactory");

        // The user agent is built from the app's package name and feeds the factory used for every
        // non-HLS source.
        OkHttpDataSourceFactory okHttpDataSourceFactory = new OkHttpDataSourceFactory(callFactory, Util.getUserAgent(context, context.getPackageName()), null);
        mediaSourceFactory = new DefaultMediaSourceFactory(okHttpDataSourceFactory);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        // Extension renderer mode 0 is DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF, so
        // only the built-in renderers are used.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context).setExtensionRendererMode(0);

        player = new ExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setRenderersFactory(renderersFactory)
                .setSeekParameters(SeekParameters.DEFAULT).build();
        // Registering this object as listener is what routes all the Player.Listener overrides
        // below to the PlayerEventListener.
        player.addListener(this);
        // 设置播放速度
        player.setPlaybackSpeed(1f);
        // The false argument means the player does not handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, false);
        // 绑定播放器到视图
        this.playerView = (SimpleExoPlayerView) playerView;

        // The cast above throws ClassCastException for any view that is not a SimpleExoPlayerView.
        this.playerView.setPlayer(player);
    }

    @Override
    public void releasePlayer() {

        DebugLog.logInfo(logTag, "releasePlayer");

        if (player != null) {
            // After release the reference is nulled, so every later call sees isInitialized() as
            // false until initPlayer runs again.
            player.release();
            player = null;
        }

        // Frame tasks and the whole frame cache are torn down even when no player existed.
        releaseFrameTasks();
    }

    @Override
    public void playPause() {
        DebugLog.logInfo(logTag, "playPause");
        if (isInitialized()) {
            // Pause only clears playWhenReady; the source stays prepared, which is what isPause
            // and the mapped state 5 detect.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void playStart() {
        DebugLog.logInfo(logTag, "playStart");
        if (isInitialized()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void playStop() {
        DebugLog.logInfo(logTag, "playStop");

        String url = "";
        if (isInitialized()) {
            // The URL has to be read before clearMediaItems, because getCurrentUrl reads it from
            // the current media item.
            url = getCurrentUrl();
            // Resetting the cached state means the next non-idle state after a later prepare is
            // reported even if it equals the last one.
            playbackState = Player.STATE_IDLE;
            player.stop();
            player.clearMediaItems();
        }
        // With no player the URL stays empty, and then only the on-demand frame task is cancelled.
        cancelTasksForUrl(url);

    }

    @Override
    public void playPrepare(String playUrl, int fileType, boolean isAutoPlay) {

        DebugLog.logInfo(logTag, "playPrepare videoUrl = " + playUrl + ", fileType = " + fileType + ", isAutoPlay = " + isAutoPlay);
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        try {
            mediaType = fileType;
            // fileType 1 is the HLS path: it builds its own DefaultHttpDataSource-backed
            // HlsMediaSource.Factory, held in a local that hides the field, so the OkHttp factory
            // is not used for HLS.
            if (1 == fileType) {

                // 构建 HttpDataSourceConfig
                DefaultHttpDataSource.Factory httpDataSourceBuilder = new DefaultHttpDataSource.Factory()
                        .setUserAgent(Util.getUserAgent(context, "exampleapp"));

                // 创建 DataSource.Factory
                DefaultDataSource.Factory dataSourceFactoryBuilder = new DefaultDataSource.Factory(context, httpDataSourceBuilder);
                DefaultHlsExtractorFactory default_extractor_factory = new DefaultHlsExtractorFactory();
                HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactoryBuilder);
                mediaSourceFactory.setExtractorFactory(default_extractor_factory);
                MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(playUrl)));

                prepareMediaSource(mediaSource);
            } else {

                // Lazy setup for non-HLS sources when initPlayer was skipped but a view is known;
                // if both are null the next line throws, the catch below reports it, and the
                // notifications after the try still run if a player exists.
                if (mediaSourceFactory == null && playerView != null) {
                    initPlayer(playerView);
                }
                MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(playUrl)));
                prepareMediaSource(mediaSource);

            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logInfo(logTag, "playPrepare onPlayerError = " + e.getMessage());
            if (listener != null) {
                // Setup failures are reported with code 0 and a ServiceException carrying the
                // exception's message.
                listener.onPlayFailed(0, new ServiceException(e.getMessage()));
            }
        }

        // These notifications run whether or not preparation succeeded, as long as a player
        // exists.
        if (isInitialized()) {
            if (listener != null) {
                listener.onPlayStateChanged(false, Player.STATE_IDLE);
                // Two notices follow: first STATE_IDLE, then the code 7.
                listener.onPlayStateChanged(false, 7);
            }
            if (isAutoPlay) {
                player.setPlayWhenReady(true);
            }
        }

    }

    /**
     * A no-op when the player is null, so a source built before initPlayer is simply dropped.
     */
    private void prepareMediaSource(MediaSource mediaSource) {
        DebugLog.logInfo(logTag, "playPrepareInternal = mediaSource");
        if (isInitialized()) {
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    @Override
    public void playLocalPlayer(String url, boolean isAutoPlay) {
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (isInitialized()) {
            player.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void getFrameAtTime(String url, long timeUs, FrameCallback callback) {
        //任务失效
        if (frameTask != null) {
            // Only one on-demand task is kept: an unfinished earlier one is flagged cancelled and
            // cancelled through ThreadUtils, so its callback stores the bitmap but does not
            // deliver it.
            if (!frameTask.isDone()) {
                frameTask.setCancelled(true);
                ThreadUtils.cancel(frameTask);
            }
            frameTask = null;
        }

        String videoUrl = url;
        if (TextUtils.isEmpty(videoUrl)) {
            // An empty URL falls back to the player's current media item; if that is also absent
            // the callback gets null right away.
            videoUrl = getCurrentUrl();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        // timeUs is cast to int and then rounded to a multiple of 1000 by roundToNearestSecond;
        // that rounded value is the time-map key.
        long fetchTime = roundToNearestSecond((int) timeUs);

        //1. 首先从缓存中取
        try {
            // The URL is decoded before the key is made so that encoded and plain forms of one
            // address share a cache entry; UTF-8 is always supported, so the catch is never
            // reached in practice.
            videoUrl = URLDecoder.decode(videoUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        final String finalVideoUrl = videoUrl;
        String cachedKey = "";
        // The key is only computed here when the cache holds something; otherwise cachedKey stays
        // empty and the task callback computes it.
        if (frameCache != null && frameCache.size() > 0) {
            String key = ThumbnailUtils2.getThumbnail(finalVideoUrl);
            cachedKey = key;
            if (!TextUtils.isEmpty(key)) {
                ConcurrentHashMap<String, Bitmap> largeConCurrentHashMap = frameCache.get(key);
                // A stored null bitmap would not count as a hit here, but the task callback never
                // stores null.
                if (largeConCurrentHashMap != null && largeConCurrentHashMap.containsKey(String.valueOf(fetchTime))) {
                    Bitmap bitmap = largeConCurrentHashMap.get(String.valueOf(fetchTime));
                    if (callback != null) {
                        callback.onResult(bitmap);
                    }
                    return;
                }
            }
        }


        //2. 取不到起任务
        try {
            SingleThumbTask task = new SingleThumbTask();
            frameTask = task;
            int finalFetchTime = (int) fetchTime;
            String finalCachedKey = cachedKey;
            frameTask.setup(finalVideoUrl, fetchTime, new FrameCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap bitmap) {
                    //2.1 将fetchTime对应的bitmap放进容器；按videoUrl加key放进LRU
                    if (bitmap != null) {
                        // The key is recomputed if the cache was empty when the request started.
                        String key = finalCachedKey;
                        if (TextUtils.isEmpty(key)) {
                            key = ThumbnailUtils2.getThumbnail(finalVideoUrl);
                        }
                        if (!TextUtils.isEmpty(key)) {
                            ConcurrentHashMap<String, Bitmap> map = frameCache.get(key);
                            if (map == null) {
                                map = new ConcurrentHashMap<>();
                                // First frame for this video: a new time map becomes a cache
                                // entry, and adding it can make the cache evict another video's
                                // entry.
                                frameCache.put(key, map);
                            }
                            map.put(String.valueOf(finalFetchTime), bitmap);
                        }
                    }

                    //2.2 提前回收
                    boolean isCancelled = task.isCancelled();
                    // Only clear the field if no newer request has replaced this task, so a late
                    // result cannot drop the newer task's handle.
                    if (frameTask == task) {
                        frameTask = null;
                    }

                    //2.3 继续
                    if (isCancelled) {
                        return;
                    }

                    //2.4 同步UI线程
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(bitmap);
                            }
                        }
                    });
                }
            });
            ThreadUtils.executeByIo(frameTask);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // A failure while creating or starting the task gives the callback null.
                callback.onResult(null);
            }
        }

    }

    @Override
    public boolean isPlaying() {
        // True only when the flag read from player.getPlayWhenReady() is set and the state is BUFFERING or READY.
        if (isInitialized()) {
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            DebugLog.logInfo(logTag, "isPlaying playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            if (playWhenReady && (Player.STATE_BUFFERING == playbackState || Player.STATE_READY == playbackState)) {
                return true;
            } else {
                return false;
            }
        }

        DebugLog.logInfo(logTag, "isPlaying");
        return false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isBuffer() {
        DebugLog.logInfo(logTag, "isBuffer");
        // True only while the player itself reports BUFFERING; playWhenReady is not checked.
        return isInitialized() && Player.STATE_BUFFERING == player.getPlaybackState();
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isPause() {
        DebugLog.logInfo(logTag, "isPause");
        // Paused means prepared and READY with playWhenReady off; an ended or buffering player is
        // not counted as paused.
        return isInitialized() && !player.getPlayWhenReady() && Player.STATE_READY == player.getPlaybackState();
    }

    @Override
    public boolean isIdle() {
        DebugLog.logInfo(logTag, "isIdle");
        // Reads the cached playbackState field rather than the player, so it turns true right
        // after playStop or a Xiaomi re-prepare even before any callback arrives.
        return isInitialized() && Player.STATE_IDLE == playbackState;
    }

    @Override
    public void setBackPlayStartEnable(boolean backPlayStartEnable) {
    }

    @Override
    public void startPreLoadFrame(boolean onoff) {
        this.preloadFrames = onoff;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        DebugLog.logInfo(logTag, "onTimelineChanged_onPlayStateChanged：" + timeline.isEmpty() + "_" + reason);
        // Reason 0 is Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED; source updates to the
        // timeline are only logged.
        if (reason == 0) {
            if (listener != null) {
                listener.onPlayStateChanged(false, Player.STATE_IDLE);
            }
        }

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        DebugLog.logInfo(logTag, "onTracksChanged: " + tracks.getGroups().size());
        // seek 后重新准备引起的轨道变化不通知
        if (listener != null && !ignoreTrackChange) {
            listener.onTracksChanged(tracks.getGroups().size());
        }
        // The flag is cleared after every call, so only the first track change after a re-prepare
        // is hidden.
        ignoreTrackChange = false;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        DebugLog.logInfo(logTag, "onPlayerError：" + error.errorCode + "_" + error.getMessage());
        if (listener != null) {
            ServiceException serviceException = null;
            // The player's error type picks the ServiceException code: source errors become 2001,
            // renderer errors 2002, and unexpected or other types 2009. Each message is prefixed
            // with the media type name from getMediaTypeName.
            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException e = (ExoPlaybackException) error;
                switch (e.type) {

                    case ExoPlaybackException.TYPE_SOURCE:
                        serviceException = new ServiceException(getMediaTypeName() + "播放资源出现问题：地址视频文件源错误-" + e.getSourceException().getMessage());
                        serviceException.setErrorCode(2001);
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        serviceException = new ServiceException(getMediaTypeName() + "播放资源出现问题：视频渲染失败-" + e.getRendererException().getMessage());
                        serviceException.setErrorCode(2002);
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                    default:
                        serviceException = new ServiceException(getMediaTypeName() + "播放资源出现问题：视频未知播放错误-" + e.getUnexpectedException().getMessage());
                        serviceException.setErrorCode(2009);
                        break;
                }
            } else {
                // A PlaybackException that is not an ExoPlaybackException gets code 2009, with
                // ExoPlayer's errorCode in the message.
                serviceException = new ServiceException(getMediaTypeName() + "-" + error.errorCode + "-" + error.getMessage(), 2009);
            }
            listener.onPlayFailed(0, serviceException);
        }
    }

    @NonNull
    private String getMediaTypeName() {
        if (0 == mediaType) {
            return "MP4";
        } else if (1 == mediaType) {
            return "HLS";
        } else if (2 == mediaType) {
            return "MOV";
        }

        return "MP4";
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onPlaybackStateChanged(int playbackState) {
        DebugLog.logInfo(logTag, "onPlaybackStateChanged_onPlayStateChanged：" + playbackState + "_" + this.playbackState + "_" + player.getPlayWhenReady());
        // The callback argument is ignored in favour of the mapped code, which also folds in
        // playWhenReady.
        int state = getPlaybackState();
        // Repeats of the same mapped code are dropped, but READY while playing (3) and READY while
        // paused (5) count as different codes.
        if (this.playbackState == state) {
            return;
        }
        this.playbackState = state;
        // IDLE is never forwarded from here, and BUFFERING is always reported with playWhenReady
        // false.
        if (listener != null && Player.STATE_IDLE != state) {
            if (Player.STATE_BUFFERING != state) {
                listener.onPlayStateChanged(player.getPlayWhenReady(), state);
            } else {
                listener.onPlayStateChanged(false, state);
            }
        }
        // Since mapped READY is 3 only while playWhenReady is true, prefetching starts only when
        // playback is actually running, not when it is prepared but paused (code 5).
        if (preloadFrames && Player.STATE_READY == state) {
            prefetchFrames(getCurrentUrl());
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Pausing or resuming while READY does not change the player's state, so this is where the
        // listener learns of it; it does not update the cached playbackState.
        DebugLog.logInfo(logTag, "onPlayWhenReadyChanged_onPlayStateChanged：" + playWhenReady + "_" + player.getPlaybackState() + "_" + reason);
        int state = getPlaybackState();
        // Changes made while buffering are not forwarded; the listener hears the new playWhenReady
        // at the next state change.
        if (listener != null && Player.STATE_BUFFERING != state) {
            listener.onPlayStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width;
        DebugLog.logInfo(logTag, "onVideoSizeChanged：" + width + "_" + videoSize.height);
        // Fires on each size report with a positive width, so onPlaySuccess can be called more
        // than once for one source.
        if (width > 0) {
            if (listener != null) {
                listener.onPlaySuccess();
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        DebugLog.logInfo(logTag, "onRenderedFirstFrame");
        if (listener != null) {
            listener.onRenderedFirstFrame();
        }
    }

    @Override
    public void seekTo(long mss) {
        DebugLog.logInfo(logTag, "seekTo");
        if (isInitialized()) {
            // The position is in milliseconds, as ExoPlayer's seekTo expects.
            player.seekTo(mss);
            // 小米 Android 12 及以上：seek 后重新准备播放器
            if (RomUtils.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ignoreTrackChange = true;
                playbackState = Player.STATE_IDLE;
                player.stop();
                player.prepare();
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        if (isInitialized()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        DebugLog.logInfo(logTag, "getDuration");

        if (isInitialized()) {
            // ExoPlayer returns C.TIME_UNSET, which is negative, while the duration is unknown;
            // prefetchFrames treats any value of zero or below as a reason not to prefetch.
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Maps ExoPlayer states to the listener's codes: BUFFERING→2, READY→3 when player.getPlayWhenReady() is true
     * else 5, ENDED→4, anything else→STATE_IDLE. Codes 2, 3 and 4 equal ExoPlayer's own BUFFERING,
     * READY and ENDED constants; 5 has no ExoPlayer counterpart.
     */
    @Override
    public int getPlaybackState() {
        DebugLog.logInfo(logTag, "getPlaybackState");

        if (!isInitialized()) {
            return Player.STATE_IDLE;
        } else {
            int state = player.getPlaybackState();
            if (state == Player.STATE_BUFFERING) {
                return 2;
            } else if (state == Player.STATE_READY) {
                return player.getPlayWhenReady() ? 3 : 5;
            } else if (state == Player.STATE_ENDED) {
                return 4;
            } else {
                return Player.STATE_IDLE;
            }
        }
    }

    @Override
    public void resetPlayState() {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        DebugLog.logInfo(logTag, "onPlaybackSuppressionReasonChanged：" + playbackSuppressionReason);
        if (listener != null) {
            // Zero is Player.PLAYBACK_SUPPRESSION_REASON_NONE, so the listener gets true for any
            // real suppression reason and false once it is lifted.
            listener.onPlaySuppressed(playbackSuppressionReason != 0);
        }
    }

    /**
     * Starts at most one PrefetchThumbTask per video key, seeded with that key's current cache
     * map, which may be null. A task whose result is non-empty stores the map under the key and
     * stays in pendingTasks, so later READY events for the same URL do nothing until the task is
     * cancelled and removed. An empty or null result removes the task so that a later attempt can
     * retry.
     */
    private void prefetchFrames(String url) {
        long duration = getDuration();

        //不符合预取条件
        if (duration <= 0) {
            DebugLog.logInfo("FetchAllFrameAtTimeTask", "预取任务duration <= 0");
            return;
        }

        //1. 生成任务
        if (!TextUtils.isEmpty(url)) {
            try {
                // Decoded the same way as in getFrameAtTime so that both paths produce the same
                // cache key for one address.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            final String videoUrl = url;
            try {
                String key = ThumbnailUtils2.getThumbnail(videoUrl);
                if (TextUtils.isEmpty(key)) {
                    DebugLog.logInfo("FetchAllFrameAtTimeTask", "预取key生成失败");
                    return;
                }
                //预取任务是否重复了
                if (pendingTasks != null && !pendingTasks.isEmpty()) {
                    for (PrefetchThumbTask task : pendingTasks) {
                        if (task != null && task.getTaskName().equals(key)) {
                            DebugLog.logInfo("FetchAllFrameAtTimeTask", "已经有任务存在了：" + key + "__" + videoUrl);
                            return;
                        }
                    }
                }

                PrefetchThumbTask task = new PrefetchThumbTask();
                task.setup(videoUrl, duration, key, frameCache.get(key), new FrameCallback<ConcurrentHashMap<String, Bitmap>>() {
                    @Override
                    public void onResult(ConcurrentHashMap<String, Bitmap> bitmaps) {
                        //成功了，就缓存起来
                        if (bitmaps != null && !bitmaps.isEmpty()) {
                            if (!TextUtils.isEmpty(key)) {
                                // Storing the map replaces the entry for this key; since the task
                                // was seeded with the existing map, this may be the same object.
                                frameCache.put(key, bitmaps);
                            }
                        } else {
                            //失败了，任务清理
                            pendingTasks.remove(task);
                        }

                    }
                });

                //2. 任务入队
                pendingTasks.add(task);

                //3. 执行任务
                ThreadUtils.executeByIo(task);


            } catch (Exception e) {
                // Any failure while setting up or starting the task is only printed; no task is
                // retried.
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns the URI of the current media item as a string, or null if there is no player, no
     * item, or no local configuration.
     */
    private String getCurrentUrl() {
        String url = null;
        if (player != null) {
            MediaItem mediaItem = player.getCurrentMediaItem();
            if (mediaItem != null) {
                MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                if (localConfiguration != null) {
                    url = localConfiguration.uri.toString();
                }
            }
        }

        return url;
    }


    /**
     * Full teardown used by releasePlayer: the on-demand task, every prefetch task and every
     * cached bitmap. Removing entries while iterating is allowed because pendingTasks is a
     * CopyOnWriteArraySet.
     */
    private void releaseFrameTasks() {
        //释放主任务
        if (frameTask != null) {
            if (!frameTask.isDone()) {
                frameTask.setCancelled(true);
                frameTask.cancel();
            }
            frameTask = null;
        }

        //释放子任务
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            for (PrefetchThumbTask task : pendingTasks) {
                if (task != null) {
                    if (!task.isDone()) {
                        task.setCancelled(true);
                        task.cancel();
                    }
                    pendingTasks.remove(task);
                }
            }
        }

        //释放bitmap等缓存
        if (frameCache != null) {
            // Bitmaps are recycled from a snapshot of the cache, and then evictAll clears the
            // cache itself, which also runs the eviction listener for each entry.
            Map<String, ConcurrentHashMap<String, Bitmap>> map = frameCache.snapshot();
            if (map != null && !map.isEmpty()) {
                Collection<ConcurrentHashMap<String, Bitmap>> maps = map.values();
                if (maps != null) {
                    for (ConcurrentHashMap<String, Bitmap> largeConCurrentHashMap : maps) {
                        if (largeConCurrentHashMap != null) {
                            for (Bitmap bitmap : largeConCurrentHashMap.values()) {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    maps.clear();
                }
            }

            frameCache.evictAll();

        }


    }

    /**
     * Used by playStop: the on-demand task is always cancelled, but only the prefetch tasks for
     * this URL's key are touched, and with isClear false so finished tasks are kept.
     */
    private void cancelTasksForUrl(String videoUrl) {

        // 1.取消主任务
        if (frameTask != null) {
            if (!frameTask.isDone()) {
                frameTask.setCancelled(true);
                frameTask.cancel();
            }
            frameTask = null;
        }

        // 2.获取目标视频的key（先解码地址）
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                videoUrl = URLDecoder.decode(videoUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            // The key is derived after decoding, matching how getFrameAtTime and prefetchFrames
            // build keys.
            String key = ThumbnailUtils2.getThumbnail(videoUrl);

            // 3.取消指定key集合里的预取任务
            cancelTasksByKey(key, false);
        }
    }


    /**
     * With isClear true, every matching task is cancelled if it is still running and then removed.
     * With isClear false, only matching tasks that are not done are cancelled and removed, so a
     * finished task stays and keeps blocking new prefetches for that key.
     */
    private void cancelTasksByKey(String key, boolean isClear) {
        //取消并清理指定key集合里的预取任务
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            for (PrefetchThumbTask task : pendingTasks) {
                //取消并清理指定key集合里的预取任务
                if (null != task && task.getTaskName().equals(key)) {
                    if (isClear) {
                        if (!task.isDone()) {
                            task.setCancelled(true);
                            task.cancel();
                        }
                        pendingTasks.remove(task);
                    } else if (task.getTaskName().equals(key)) {
                        //取消task，并移除
                        if (!task.isDone()) {
                            task.setCancelled(true);
                            task.cancel();
                            pendingTasks.remove(task);
                        }
                    }
                }
            }
        }

    }

    /**
     * Rounds half up to a multiple of 1000: 12,499 gives remainder 499 and so 12,000, while 12,500
     * gives 13,000. For negative input the remainder is negative, so -1,700 gives -1,000.
     */
    private int roundToNearestSecond(int ms) {
        int remainder = ms % 1000;

        if (remainder < 500) {
            return ms - remainder;
        } else {
            return ms - remainder + 1000;
        }
    }

}
