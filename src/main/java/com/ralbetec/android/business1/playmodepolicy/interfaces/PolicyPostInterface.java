/*
 * Sink for the policy's outputs: setPlayUrl hands over the address with the video, its URL bean
 * and network type, and setRequestCount and startRequest drive retries. starPlayVideo begins play,
 * and putVideoPlayResultEvent and the umengPost calls report outcomes and errors.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import android.content.Context;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;

/**
 * Where the play policy hands its results: the play address to play, retries, and the reports of failures.
 */
public interface PolicyPostInterface {

    void setPlayUrl(String playUrl, VideoDetailBean videoDetailBean, VideoUrlBean videoUrlBean, int networkType);

    void setRequestCount(int requestCount);

    void starPlayVideo();

    /** A play-address request for the video starts (retry: again after a failure). */
    void startRequest(String videoId, boolean retry);

    void putVideoPlayResultEvent(boolean success, String reason, String detail);

    void umengPost(Context context, Throwable throwable, VideoDetailBean videoDetailBean, String path, String eventId, String label, boolean flag);

    /**
     * Same report as the other overload, with an added int duration.
     */
    void umengPost(Context context, Throwable throwable, VideoDetailBean videoDetailBean, String path, String eventId, String label, int duration, boolean flag);

    void umengPostPcdnFail();
}
