package com.rallerel.player.sdk;

import com.rallerel.playersdkauth.PlayerSdkAuthWrapper;

/**
 * Stand-in for the third-party player SDK's player (the SDK is not served). A video plays only
 * after the SDK's auth module has authorised its id; that licence check always refuses here
 * (PlayerSdkAuthWrapper), so nothing starts: no listener is called, the player is never playing
 * and the start point stays 0.
 */
public class MGTV_MediaPlayer {

    private final PlayerSdkAuthWrapper authWrapper;

    MGTV_MediaPlayer(MGTV_VideoView videoView, PlayerSdkAuthWrapper authWrapper) {
        this.authWrapper = authWrapper;
    }

    /** Plays the video only once the auth module has authorised its id, which it never does. */
    public void startPlay(String videoId) {
        authWrapper.auth(videoId);
    }

    public boolean isPlaying() {
        return false;
    }

    /** No ad is ever loaded. */
    public boolean isAdPlaying() {
        return false;
    }

    public int getStartPoint() {
        return 0;
    }

    // With no authorised video, the controls and settings below have nothing to act on.
    public void play() {
    }

    public void pause() {
    }

    public void seekTo(int position) {
    }

    public void changeDefinition(int definition) {
    }

    public void setJumpPlay(boolean enable) {
    }

    public void setBreakPoint(boolean enable) {
    }

    public void setOnStartListener(MGTV_PlayerListener.OnStartListener listener) {
    }

    public void setOnPreparedListener(MGTV_PlayerListener.OnPreparedListener listener) {
    }

    public void setOnTickListener(MGTV_PlayerListener.OnTickListener listener) {
    }
}
