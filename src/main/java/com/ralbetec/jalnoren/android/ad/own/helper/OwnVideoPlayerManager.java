/*
 * Process-wide singleton that plays one video ad at a time through VideoHelper's shared player,
 * keyed by the last place ID passed to play. play looks up a finished local download for the URL
 * and hands both the URL and that path to VideoHelper; pause and release then act on the same key.
 */
package com.ralbetec.jalnoren.android.ad.own.helper;

import android.content.Context;
import android.view.TextureView;

import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.android.ad.interfaces.VideoInterface;

/**
 * 自有视频广告播放：一次只播一个视频（VideoHelper 的共用播放器），已下载的文件优先于网络地址
 */
public class OwnVideoPlayerManager {
    private static final OwnVideoPlayerManager INSTANCE = new OwnVideoPlayerManager();

    /**
     * Kept as a string because VideoHelper keys players by string; each play call replaces it, so
     * pause and release affect only the latest place.
     */
    private String placeId;

    public static OwnVideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(Context context, int placeId, TextureView textureView, String videoUrl, final VideoInterface videoInterface) {
        this.placeId = String.valueOf(placeId);
        String videoPath = AdConfigHelper.getDownloadedPath(context, videoUrl);
        VideoHelper.getDefault().init(context, this.placeId, true, textureView, videoUrl, videoPath, new MediaInterface() {
            @Override
            public void onPrepared(int duration, int countdown) {
                videoInterface.onPrepared(duration);
            }

            @Override
            public void onUpdated(int countdown) {
                videoInterface.onUpdated(countdown);
            }

            // Completion is not forwarded to the VideoInterface.
            @Override
            public void onComplete(int duration) {
            }

            @Override
            public void onError(int what, int extra) {
                videoInterface.onError(what, extra);
            }
        }, false);
    }

    public void pause() {
        VideoHelper.getDefault().pause(placeId);
    }

    public void release() {
        VideoHelper.getDefault().release(placeId);
        placeId = null;
    }
}
