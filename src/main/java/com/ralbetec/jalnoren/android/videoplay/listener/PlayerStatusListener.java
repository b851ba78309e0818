/*
 * Keeps one flag between the two call callbacks; the playView argument is ignored.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

import com.ralbetec.jalnoren.android.videocore.control.player.VideoPlayerController;

/**
 * Pauses the play screen's player while a phone call rings or is taken, and plays on when the
 * call ends, if the call had paused it.
 */
public class PlayerStatusListener {

    /**
     * True only between a pause made here and the next onCallEnded. A pause the user made earlier
     * leaves it false, so that player stays paused after the call.
     */
    private boolean pausedByCall;

    public PlayerStatusListener(Object playView) {
    }

    public void onCallStarted(VideoPlayerController player) {
        // A second ring or answer while the player is already paused does nothing, so the flag
        // survives until the call ends.
        if (player.isPlaying()) {
            pausedByCall = true;
            player.pause();
        }
    }

    public void onCallEnded(VideoPlayerController player) {
        if (pausedByCall) {
            pausedByCall = false;
            player.start();
        }
    }
}
