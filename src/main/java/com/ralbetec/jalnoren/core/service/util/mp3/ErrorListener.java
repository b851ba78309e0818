/*
 * On a MediaPlayer error, reports onCompleted to the optional callback, releases the shared player
 * through TipMp3Player.destroy, and returns false, leaving the error marked as not handled.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final TipMp3Player.ICallback callback;

    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onCompleted();
        }
        TipMp3Player.destroy();
        return false;
    }

    ErrorListener(TipMp3Player.ICallback callback) {
        this.callback = callback;
    }
}
