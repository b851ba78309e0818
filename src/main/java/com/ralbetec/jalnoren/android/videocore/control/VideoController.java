/*
 * Stores one address, and startPlay then prepares and starts it in a single step; bindPlayerView
 * passes the view to attachPlayerView with no certificates.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.android.videocore.control.player.VideoPlayerController;

/**
 * The debug screen's player: a VideoPlayerController with the ExoPlayer core that plays one
 * address set beforehand.
 */
public class VideoController extends VideoPlayerController {

    private String videoUrl;

    public VideoController(Context context) {
        super(context, 1);
    }

    public void bindPlayerView(View playerView) {
        attachPlayerView(playerView);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void startPlay() {
        // Prepare comes before start; if setVideoUrl was never called, null is passed to play.
        play(videoUrl);
        start();
    }
}
