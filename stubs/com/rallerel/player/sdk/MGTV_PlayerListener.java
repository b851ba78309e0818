package com.rallerel.player.sdk;

/**
 * Stand-in for the third-party player SDK's listeners (the SDK is not served), as
 * videocore.TestMGPlayActivity sets them on MGTV_MediaPlayer.
 */
public class MGTV_PlayerListener {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnTickListener {
        void onTick(int position, int count, int delay);
    }
}
