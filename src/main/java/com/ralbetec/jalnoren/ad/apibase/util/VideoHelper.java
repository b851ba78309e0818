/*
 * Plays one video at a time into a TextureView through a single shared MediaPlayer and reports
 * progress to a MediaInterface. init tears down any earlier playback, builds the player from a
 * local path or URL and registers this object as the texture listener. Playback starts in the
 * prepared callback, and the texture callbacks attach the Surface or save the playback point so it
 * can resume later. The public pause, start, setMute and release calls are ignored, apart from a
 * log line, when their placeId differs from the one passed to the last init.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.IOException;

public class VideoHelper implements TextureView.SurfaceTextureListener {
    private static final String TAG = "Video";
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    /**
     * When false the player loops, so the completion callback does not fire and onComplete is not
     * reported.
     */
    private boolean isAutoClose;
    /**
     * Toggled only by setMute, and reset to false on each init so that a user-mute request mutes
     * rather than unmutes.
     */
    private boolean isMute = false;

    private String videoUrl;
    private String videoPath;
    /**
     * Gate checked by start: set once the player has started or a Surface is attached, and cleared
     * on completion, surface destruction and release.
     */
    private volatile boolean isAvailable;
    private MediaInterface mediaInterface;
    private String placeId;
    /**
     * Limits the frame-update log to the first frame after each init.
     */
    private boolean printUpdated = false;

    //初始化媒体文件
    private void initMediaPlayer(final boolean isUserMute) {
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_play: " + videoUrl);
        // A non-empty local path wins over the URL, and because it overwrites videoUrl, reStart
        // also reads the local file.
        if (!TextUtils.isEmpty(videoPath)) {
            videoUrl = videoPath;
        }
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_play_local: " + videoUrl);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoUrl);
            // Returns at once, so playback begins only in the prepared listener below.
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(!isAutoClose);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is truncated to whole seconds, and one is added for a countdown
                    // display: 15500 ms gives 15 and 16.
                    int duration = mediaPlayer.getDuration() / 1000;
                    int finalDuration = duration + 1;
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_onPrepared: " + finalDuration);
                    if (mediaInterface != null) {
                        mediaInterface.onPrepared(duration, finalDuration);
                    }
                    try {
                        if (mediaPlayer != null) {
                            // On API 26 and later SEEK_CLOSEST lands on the exact frame; the older
                            // seekTo may stop at a nearby key frame.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                            } else {
                                mediaPlayer.seekTo(0);
                            }
                            mediaPlayer.start();
                            isAvailable = true;
                            // isMute is false after init, so this single toggle leaves the player
                            // muted; setMute acts only while isPlaying is true, which is why it
                            // runs after start.
                            if (isUserMute) {
                                setMute(placeId);
                            }
                        }
                    } catch (final Exception e) {
                        LogUtil.eP(placeId, TAG, () -> "VideoHelper_onPrepared start:", e);
                        e.printStackTrace();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.eP(placeId, TAG, () -> "VideoHelper_onError what:" + what + "," + "extra：" + extra);
                    if (mediaInterface != null) {
                        mediaInterface.onError(what, extra);
                    }
                    // Returning false makes MediaPlayer go on to call the completion listener as
                    // well.
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        int duration = mediaPlayer.getDuration() / 1000;
                        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onCompletion: " + duration);
                        if (mediaInterface != null) {
                            mediaInterface.onComplete(duration);
                        }
                        // Completion stops start from restarting playback until reStart or a new
                        // Surface sets the flag again.
                        isAvailable = false;
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_initMediaPlayer:", e);
            e.printStackTrace();
            // A failure while setting the source is reported as an unknown error with the IO extra
            // code.
            if (mediaInterface != null) {
                mediaInterface.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    //设置Surface
    private void setSurface(SurfaceTexture surfaceTexture) {
        // Only the first texture is wrapped. onSurfaceTextureUpdated calls this every frame, and
        // those calls do nothing until release or onSurfaceTextureDestroyed clears surface.
        if (surface == null) {
            // Only the first texture is wrapped; later update callbacks skip this block until the
            // Surface is cleared.
            surface = new Surface(surfaceTexture);
            try {
                // isAvailable is set before start because start does nothing while it is false.
                if (mediaPlayer != null && surface.isValid()) {
                    isAvailable = true;
                    mediaPlayer.setSurface(surface);
                    // A positive position exists only after pause or surface destruction saved it
                    // in milliseconds; start seeks there, and clearing it afterwards means a later
                    // start begins from zero.
                    if (position > 0) {
                        LogUtil.iP(placeId, TAG, () -> "VideoHelper_setSurface start: " + position);
                        start(placeId);
                        position = 0;
                    }
                }
            } catch (final Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_setSurface:", e);
                e.printStackTrace();
            }
        }
    }

    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                // Milliseconds truncated to whole seconds; 0 is returned when there is no player
                // or the call throws.
                int position = mediaPlayer.getCurrentPosition() / 1000;
                LogUtil.iP(placeId, TAG, () -> "VideoHelper_getCurrentPosition: " + position);
                return position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //初始化并开始播放
    public void init(Context context, final String placeId, final boolean isAutoClose, final TextureView textureView, final String videoUrl, final String videoPath, final MediaInterface mediaInterface, final boolean isUserMute) {
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_init");
        // The helper is a shared singleton, so the previous player, Surface and listener are torn
        // down before new state is stored.
        release();
        isMute = false;
        this.placeId = placeId;
        this.isAutoClose = isAutoClose;
        this.textureView = textureView;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.mediaInterface = mediaInterface;
        printUpdated = false;

        // The player is created before the listener is registered so that setSurface finds a
        // non-null player.
        initMediaPlayer(isUserMute);
        this.textureView.setSurfaceTextureListener(this);

    }

    //当SurfaceTexture可用的时候调用
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureAvailable");
        setSurface(surface);
    }

    //当SurfaceTexture大小改变的时候调用
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    //当SurfaceTexture即将被销毁的时候被调用
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The texture is released here, and returning false tells TextureView not to release it
        // itself.
        surface.release();
        try {
            isAvailable = false;
            if (mediaPlayer != null) {
                // Saves the millisecond position so the next setSurface can resume from it.
                position = mediaPlayer.getCurrentPosition();
                mediaPlayer.setSurface(null);
            }
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureDestroyed:", e);
            e.printStackTrace();
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onDestroyed: " + position);
        return false;
    }

    //当SurfaceTexture内容更新的时候被调用
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (!printUpdated) {
            printUpdated = true;
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureUpdated");
        }
        setSurface(surface);
    }

    //暂停视频播放
    public void pause(String placeId) {
        // A call with a different placeId is only logged; while no init has run, this.placeId is
        // null and every caller passes.
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause, mediaPlayer isPlaying:" + mediaPlayer.isPlaying());
                    mediaPlayer.pause();
                    // Stored so that start or the next surface attach seeks back to this point.
                    position = mediaPlayer.getCurrentPosition();
                } else {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause has not excute, mediaPlayer isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : "null"));
                }
            } catch (final Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_pause:", e);
                e.printStackTrace();
            }
        }
    }

    //重新设置数据源并同步准备
    public void reStart() {
        // Synchronous prepare blocks the caller and does not start playback; position 0 and
        // isAvailable true let the next start play from the beginning.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepare();
                position = 0;
                isAvailable = true;
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_reStart:", e);
                e.printStackTrace();
            }
        }
    }

    //释放资源
    public void release(String placeId) {
        // Same teardown as the private release, but guarded by placeId.
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_release placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_release");
            isAvailable = false;
            position = 0;
            if (surface != null) {
                surface.release();
                surface = null;
            }

            try {
                if (mediaPlayer != null) {
                    // stop may throw in some player states; the finally block still releases the
                    // player and drops the reference.
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_release:", e);
                e.printStackTrace();
            } finally {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

            if (textureView != null) {
                // Detaching the listener stops texture callbacks from reaching this helper once
                // its player is gone.
                textureView.setSurfaceTextureListener(null);
            }
            textureView = null;
        }
    }

    public void setMute(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_setMute placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                // Acts only while playing; when paused or not yet started the call does nothing
                // and isMute stays as it was.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_mute");
                    if (isMute) {
                        mediaPlayer.setVolume(1f, 1f);
                    } else {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                    isMute = !isMute;
                }
            } catch (final Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_setMute:", e);
                e.printStackTrace();
            }
        }
    }

    public void start(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_start placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                // Requires isAvailable, so a call before prepare completes or before a Surface is
                // attached is skipped.
                if (mediaPlayer != null && !mediaPlayer.isPlaying() && isAvailable) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_start: " + mediaPlayer.getDuration() / 1000 + "_" + mediaPlayer.getCurrentPosition() / 1000);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(position);
                    }
                    mediaPlayer.start();
                    // Remaining seconds plus one: a 15500 ms video at 4200 ms gives 11300 / 1000 +
                    // 1 = 12.
                    int finalCountdown = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000 + 1;
                    if (mediaInterface != null) {
                        mediaInterface.onUpdated(finalCountdown);
                    }
                } else {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_start has not excute");
                }
            } catch (final Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_start:", e);
                e.printStackTrace();
            }
        }
    }

    //释放资源
    private void release() {
        // Unguarded teardown used by init, regardless of which placeId owns the player.
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_release");
        isAvailable = false;
        position = 0;
        if (surface != null) {
            surface.release();
            surface = null;
        }

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_release:", e);
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        textureView = null;
    }

    /**
     * Playback point in milliseconds, volatile because player and texture callbacks write it and
     * start reads it.
     */
    volatile private int position;

    /**
     * Every caller shares this one instance, which is why each public control method checks
     * placeId.
     */
    public static VideoHelper getDefault() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM creates the instance once, when getDefault first loads this holder class.
     */
    private static class SingletonHolder {
        private static final VideoHelper instance = new VideoHelper();
    }

    public boolean isMute() {
        return isMute;
    }
}
