/*
 * Plays short key sounds from raw resources through the app context.
 */
package com.jalnoren.utils;

import android.media.MediaPlayer;

import com.jalnoren.app.App;

/**
 * 按键音效
 */
public class SoundUtil {

    private static final SoundUtil INSTANCE = new SoundUtil();

    public static SoundUtil get() {
        return INSTANCE;
    }

    /**
     * Plays a raw sound once; each effect has its own player, released when it ends.
     */
    public void playEffect(int rawId) {
        try {
            MediaPlayer player = MediaPlayer.create(App.get(), rawId);
            // create returns null when the sound cannot be prepared, and then nothing plays.
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            // Errors from create or start are logged and never reach the caller.
            LogUtil.e(e);
        }
    }
}
