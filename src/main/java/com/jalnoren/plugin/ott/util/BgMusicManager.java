/*
 * Plays background music from five raw audio resources through one instance, created on first use.
 * setCanPlay opens or closes the gate: closing releases the player, and opening calls playBgMusic,
 * which starts a track only when nothing is playing. playNextBgMusic releases the old player,
 * advances an index kept through SpUtil and builds a new MediaPlayer. When a track finishes it
 * restarts itself, so the track changes only on a later playNextBgMusic call.
 */
package com.jalnoren.plugin.ott.util;

import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.plugin.ott.R;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;

/**
 * Description :音乐管理
 */
public class BgMusicManager implements MediaPlayer.OnCompletionListener {

    private static final int[] rawIds = {
            R.raw.bg0,
            R.raw.bg1,
            R.raw.bg2,
            R.raw.bg3,
            R.raw.bg4
    };
    private MediaPlayer mMediaPlayer;
    private int tag;
    private boolean canPlay;

    private static class Holder {
        private final static BgMusicManager INSTANCE = new BgMusicManager();
    }

    private BgMusicManager() {
    }

    public static BgMusicManager get() {
        return Holder.INSTANCE;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
        if (canPlay) {
            playBgMusic();
        } else {
            releaseBgMusic();
        }
    }

    public void releaseBgMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void playBgMusic() {
        if (!canPlay) {
            return;
        }
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            playNextBgMusic();
        }
    }

    public void playNextBgMusic() {
        releaseBgMusic();
        if (!canPlay) {
            return;
        }
        try {
            // 轮换到下一首背景音乐，并记录当前序号
            int num = SpUtil.getInt(OTTConst.BG_MUSIC, 1);
            // With nothing stored, the default 1 becomes 2, so bg2 plays first; a stored 4 wraps
            // round to 0.
            num = (num + 1) % rawIds.length;
            SpUtil.putInt(OTTConst.BG_MUSIC, num);
            int musicId = rawIds[num];
            mMediaPlayer = MediaPlayer.create(App.get(), musicId);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Loops the finished track instead of moving on to the next one.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }
}
