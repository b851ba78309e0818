/*
 * Plays one remote audio URL at a time through a single process-wide MediaPlayer owned by the
 * placeId passed to init. init releases any previous player and prepares the new one
 * asynchronously. Playback starts in onPrepared unless pause arrived during preparation, in which
 * case the prepared player waits for start. pause, start and release(placeId) are ignored when
 * another placeId owns the player, and completion releases the player.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public class AudioHelper {
    private static final String TAG = "Audio";
    private MediaPlayer mediaPlayer;
    private boolean playing;
    /**
     * Set by pause while preparation is still running and read by the onPrepared callback, which
     * then leaves the player prepared but unstarted.
     */
    private volatile boolean pauseAfterPrepare;
    /**
     * True from the end of initMediaPlayer until onPrepared runs; lets pause tell a player that is
     * still preparing from one that is idle.
     */
    private volatile boolean prepareing;
    private MediaInterface mediaInterface;
    private String audioUrl;
    private String placeId;

    private static class SingletonHolder {
        private static final AudioHelper instance = new AudioHelper();
    }

    public static AudioHelper getDefault() {
        return SingletonHolder.instance;
    }

    private void initMediaPlayer() {
        LogUtil.iP(placeId, TAG, () -> "AudioHelper_play: " + audioUrl);
        mediaPlayer = new MediaPlayer();
        pauseAfterPrepare = false;
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared");
                    try {
                        prepareing = false;
                        // Deferred pause: playing becomes false, so a later start(placeId) passes
                        // its check and starts the already prepared player.
                        if (pauseAfterPrepare) {
                            pauseAfterPrepare = false;
                            playing = false;
                            LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared pauseAfterPrepare");
                        } else {
                            if (mediaPlayer != null) {
                                LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared mediaPlayer.start");
                                mediaPlayer.start();
                            } else {
                                LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared mediaPlayer is null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onError what:" + what + ",extra：" + extra);
                    if (mediaInterface != null) mediaInterface.onError(what, extra);
                    // Returning false makes MediaPlayer invoke the OnCompletionListener after an
                    // error, so an error also ends in release.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onCompletion");
                    // Passes the current placeId field itself, so the ownership check in
                    // release(placeId) always passes and the finished player is stopped, released
                    // and nulled.
                    AudioHelper.this.release(placeId);
                }
            });
            // Set only after the data source and listeners are in place; if setDataSource throws,
            // neither flag is set here.
            prepareing = true;
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, String placeId, final String audioUrl, MediaInterface mediaInterface) {
        // The previous player is released unconditionally before ownership moves to the new
        // placeId, so init from any caller takes over playback.
        release();
        this.placeId = placeId;
        this.audioUrl = audioUrl;
        this.mediaInterface = mediaInterface;
        initMediaPlayer();
    }

    public void pause(final String placeId) {
        // A null owner lets any caller through; otherwise a different placeId is ignored. For
        // example, with owner A, pause of B only logs.
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }

        try {
            // Pauses a playing player; during preparation it only records a deferred pause;
            // otherwise nothing happens.
            if (playing && mediaPlayer != null && mediaPlayer.isPlaying()) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause, playing:" + playing + ",mediaPlayer isPlaying:" + mediaPlayer.isPlaying());
                mediaPlayer.pause();
                playing = false;
            } else if (prepareing) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause" + "prepareing:" + prepareing);
                pauseAfterPrepare = true;
            } else {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause has not excute" + ", playing:" + playing + ",mediaPlayer isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : "null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release(final String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_release placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }

        LogUtil.iP(placeId, TAG, () -> "AudioHelper_release");
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(final String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_start placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }

        try {
            // Starts only a prepared player that is not playing. While the player is still
            // preparing, playing is already true from initMediaPlayer, so a start call then does
            // nothing.
            if (!playing && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_start");
                mediaPlayer.start();
                playing = true;
                pauseAfterPrepare = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike release(placeId), this skips the owner check and leaves placeId unchanged; init uses
     * it to clear whatever player exists.
     */
    private void release() {
        LogUtil.iP(placeId, TAG, () -> "AudioHelper_release for init");
        try {
            // 如果正在播放，则停止并释放之前的资源
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
