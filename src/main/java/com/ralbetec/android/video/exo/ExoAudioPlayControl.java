package com.ralbetec.android.video.exo;

import util.ArrayUtil;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import source.MediaSourceFactoryImpl;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import datasource.OkHttpSourceFactory;

import video.player.PlayerEventListener;

import trackselection.TrackSelectorImpl;

/**
 * Exo 内核时的音频播放器
 */
public class ExoAudioPlayControl extends ExoVideoPlayer {
    @Override
    public void initPlayer(View videoView) {
        // Read, write and connect each time out after 5 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        initPlayer(videoView, builder.build());
    }

    @Override
    public void initPlayer(View videoView, Call.Factory callFactory) {
        OkHttpSourceFactory dataSourceFactory = new OkHttpSourceFactory(
                callFactory,
                ArrayUtil.getUserAgent(context, context.getPackageName()),
                null
        );
        mediaSourceFactory = new MediaSourceFactoryImpl(dataSourceFactory);
        TrackSelectorImpl trackSelector = new TrackSelectorImpl(context);
        SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();
        newPlayer.addListener(this);
        setPlayer2(newPlayer);
    }

    public ExoAudioPlayControl(Context context, PlayerEventListener listener) {
        super(context, listener);
    }

}
