package com.rallerel.player.sdk;

import android.content.Context;

import com.rallerel.playersdkauth.PlayerSdkAuthWrapper;

/**
 * Stand-in for the third-party player SDK's factory (the SDK is not served): makes the video view
 * and the player that plays into it under the given auth module.
 */
public class MGTV_PlayerFactory {

    public MGTV_VideoView createVideoView(Context context) {
        return new MGTV_VideoView(context);
    }

    public MGTV_MediaPlayer getMediaPlayer(Context context, MGTV_VideoView videoView, PlayerSdkAuthWrapper authWrapper) {
        return new MGTV_MediaPlayer(videoView, authWrapper);
    }
}
