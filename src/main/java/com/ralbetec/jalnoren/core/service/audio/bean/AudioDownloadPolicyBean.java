/*
 * Carries what describes one audio download: the track and album IDs, policy ID, rate key, track
 * name, play length and album name. Every value goes through a plain getter and setter with no
 * validation. The field types match AudioDetailBean's: int audio ID, long album ID and text play
 * length. Values can therefore be copied between the two classes without conversion.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 描述：音频下载策略bean
 */
public class AudioDownloadPolicyBean extends BaseBean {


    /**
     * 音频id
     */
    private int audioId;
    /**
     * 专辑id
     */
    private long audioAlbumId;
    /**
     * 音频策略ID
     */
    private String policyId;
    /**
     * 音频RateKey
     */
    private String rateKey;
    /**
     * 音频名称
     */
    private String audioName;

    /**
     * 音频播放时长
     */
    private String audioPlayLength;

    /**
     * 音频专辑名称
     */
    private String audioAlbumName;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * Policy ID and rate key are both Strings and stay null until set; nothing here checks them.
     */
    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    /**
     * This class names the play length audioPlayLength, while AudioDetailBean calls the same value
     * audioPlayLen. Code that maps between them must use each name as it stands.
     */
    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }
}
