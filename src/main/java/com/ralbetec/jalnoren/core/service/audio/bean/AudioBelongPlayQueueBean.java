/*
 * Mutable holder for the context an audio item was queued from: the page, the source type, the
 * album ID and the audio ID. Each value is read and written through a plain getter and setter with
 * no checks.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 描述：音频所属播放队列Bean
 */
public class AudioBelongPlayQueueBean extends BaseBean {
    /**
     * 音频所在的页面
     */
    private String audioBelongPage;
    /**
     * 音频来源  typename
     */
    private String audioSourceType;
    /**
     * 音频专辑ID
     */
    private long audioAlbumId;
    /**
     * 音频ID
     */
    private int audioId;



    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    /**
     * Album IDs are kept as long and audio IDs as int, the same types AudioDetailBean and
     * AudioDownloadPolicyBean use for these values; an unset value reads as 0.
     */
    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }
}
