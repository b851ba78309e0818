/*
 * Unchecked exception that carries an audio failure's error code plus optional context: policy ID,
 * audio ID, album ID, rate key and extra text. The four constructors fill in more fields step by
 * step. Any field a constructor skips keeps its default, 0 for numbers and null for strings. Every
 * field can still be changed afterwards through its setter.
 */
package com.ralbetec.jalnoren.core.service.audio.mvp;

/**
 * 描述：音频异常类
 */
public class AudioException extends RuntimeException {
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 播放策略ID
     */
    private String policyId;
    /**
     * 音频ID
     */
    private int audioId;

    /**
     * 专辑ID
     */
    private long albumId;
    /**
     * 码率
     */
    private String rateKey;
    /**
     * 额外异常信息
     */
    private String extra;

    /**
     * Message only, so errorCode and audioId read as 0. By the code alone this cannot be told
     * apart from a real error code of 0.
     */
    public AudioException(String message) {
        super(message);
    }

    public AudioException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AudioException(String message, int errorCode, int audioId) {
        super(message);
        this.errorCode = errorCode;
        this.audioId = audioId;
    }

    /**
     * Arguments follow the field order: message, code, policy ID, audio ID, album ID, rate key,
     * extra. audioId is an int and albumId a long, matching the bean classes.
     */
    public AudioException(String message, int errorCode, String policyId, int audioId, long albumId, String rateKey, String extra) {
        super(message);
        this.errorCode = errorCode;
        this.policyId = policyId;
        this.audioId = audioId;
        this.albumId = albumId;
        this.rateKey = rateKey;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
