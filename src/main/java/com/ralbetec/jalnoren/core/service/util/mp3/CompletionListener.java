/*
 * When the shared MediaPlayer finishes a track, notifies the optional callback with onCompleted
 * and then calls TipMp3Player.destroy to release the player and audio focus.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final TipMp3Player.ICallback callback;

    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompleted();
        }
        TipMp3Player.destroy();
    }


    CompletionListener(TipMp3Player.ICallback callback) {
        this.callback = callback;
    }
}
