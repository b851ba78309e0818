/*
 * Builds the audio player for the Exo core, which fetches media over OkHttp. The one-argument
 * initPlayer creates a client with 5-second read, write and connect timeouts and passes it to the
 * two-argument form. That form wraps the call factory in a data source and builds the player with
 * a default track selector. It then registers this object as the player's listener and installs
 * the player with setPlayer.
 */
package com.ralbetec.android.video.exo;

import com.google.android.exoplayer2.util.Util;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import player.okhttp.OkHttpDataSourceFactory;

import video.player.PlayerEventListener;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Exo 内核时的音频播放器
 */
public class ExoAudioPlayControl extends ExoVideoPlayer {
    @Override
    public void initPlayer(View videoView) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        initPlayer(videoView, builder.build());
    }

    @Override
    public void initPlayer(View videoView, Call.Factory callFactory) {
        // The user agent is built from the package name. context and mediaSourceFactory are
        // inherited fields.
        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(
                callFactory,
                Util.getUserAgent(context, context.getPackageName()),
                null
        );
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();
        // The listener is attached before setPlayer, so player events reach this control as soon
        // as the player is installed.
        newPlayer.addListener(this);
        setPlayer(newPlayer);
    }

    public ExoAudioPlayControl(Context context, PlayerEventListener listener) {
        super(context, listener);
    }

}
