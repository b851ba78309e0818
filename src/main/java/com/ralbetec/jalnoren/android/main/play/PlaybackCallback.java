/*
 * Implemented by the play screen. It supplies the current episode to PlayController and receives
 * the chosen policy id, a ready play address, or a failure.
 */
package com.ralbetec.jalnoren.android.main.play;

import com.ralbetec.jalnoren.android.videoplay.bean.PlayAddressBean;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

/**
 * 播放地址控制的回调：播放页给出当前剧集，收到地址、取地址失败与策略切换
 */
public interface PlaybackCallback {

    void onAddressReady(PlayAddressBean playInfo, VideoDetailBean videoDetailBean);

    VideoDetailBean getCurrentVideo();

    void onAddressError(Throwable e);

    void onPolicyChanged(String policyType);
}
