/*
 * Starts playback once asynchronous preparation finishes: start and full volume are posted to the
 * UI thread, while onStarted fires at once on the calling thread, so it can run before start does.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import android.media.MediaPlayer;

import com.ralbetec.android.util.Utils;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final TipMp3Player.ICallback callback;

    public void onPrepared(MediaPlayer mp) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared field is read again inside the task because destroy may have released
                // and nulled the player before the task runs.
                if (TipMp3Player.mediaPlayer != null) {
                    TipMp3Player.mediaPlayer.start();//播放。
                    TipMp3Player.mediaPlayer.setVolume(1, 1);
                }
            }
        });

        if (callback != null) {
            callback.onStarted();
        }
    }

    PreparedListener(TipMp3Player.ICallback callback) {
        this.callback = callback;
    }
}
