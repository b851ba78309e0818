/*
 * showOrUpdatePlayControl receives each ad item; hidePlayControl removes the control; onPlayState
 * passes whether audio is playing.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

/**
 * 睡眠广告音频的播放控制回调
 */
public interface ISleepMediaPlayCallback {
    /**
     * @param hasNext 是否还有下一条音频
     */
    void showOrUpdatePlayControl(boolean hasNext, AdNativeBean adNativeBean);

    void hidePlayControl();

    void onPlayState(boolean isPlaying);
}
