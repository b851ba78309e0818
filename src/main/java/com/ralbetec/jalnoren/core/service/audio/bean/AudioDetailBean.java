/*
 * Gathers the state of one audio track in a single mutable bean: album details, track details,
 * download policy and rate key, and the AudioDalroLiaBean list with the index of the entry in use.
 * It also holds the URL being played, failure info, the queue context the track came from, file
 * size, network usage and a record time. Most members are plain getters and setters. getAudioToken
 * is the exception: it builds its value from the queue string and the audio ID rather than from
 * the audioToken field. Both of those must be set before the token means anything.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.util.List;

/**
 * 描述：音频详情Bean
 */
public class AudioDetailBean extends BaseBean {
    /**
     * 音频专辑ID
     */
    private long audioAlbumId;
    /**
     * 音频专辑名称
     */
    private String audioAlbumName;
    /**
     * 音频专辑信息
     */
    private String audioAlbumInfo;
    /**
     * 音频专辑图片链接地址
     */
    private String audioAlbumImageUrl;
    /**
     * 音频专辑背景图链接地址
     */
    private String audioAlbumImageBgUrl;
    /**
     * 音频ID
     */
    private int audioId;
    /**
     * 音频名称
     */
    private String audioName;
    /**
     * 音频播放时长
     */
    private String audioPlayLen;
    /**
     * 音频下载策略ID
     */
    private String audioDownloadPolicyId;
    /**
     * 音频下载RateKey
     */
    private String audioDownloadRateKey;
    /**
     * 音频播放策略列表
     */
    private List<AudioDalroLiaBean> audioDalroLiaBeanList;
    /**
     * 音频当前播放使用的url
     */
    private String audioPlayUrl;
    /**
     * 音频额外信息  播放失败
     */
    private AudioDetailExtraBean audioDetailExtraBean;
    /**
     * 音频所在的页面
     */
    private String audioBelongPage;
    /**
     * 音频所属播放队列Bean  json串
     */
    private String audioBelongPlayQueueBeanString;
    /**
     * 音频来源  typename
     */
    private String audioSourceType;
    /**
     * 音频文件大小  音频字节数
     */
    private long fileLength;
    /**
     * 音频Token   音频唯一标识 由audioBelongPlayQueueBeanString + audioId组成
     */
    private String audioToken;
    /**
     * 当前播放地址在音频列表中的位置 播放策略列表位置参数
     */
    private int currentDalroLiaPosition;
    /**
     * 本次使用的网络类型
     */
    private int netUsage;
    /**
     * 音频记录时间
     */
    private long audioRecordDate;

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioAlbumInfo() {
        return audioAlbumInfo;
    }

    public void setAudioAlbumInfo(String audioAlbumInfo) {
        this.audioAlbumInfo = audioAlbumInfo;
    }

    public String getAudioAlbumImageUrl() {
        return audioAlbumImageUrl;
    }

    public void setAudioAlbumImageUrl(String audioAlbumImageUrl) {
        this.audioAlbumImageUrl = audioAlbumImageUrl;
    }

    public String getAudioAlbumImageBgUrl() {
        return audioAlbumImageBgUrl;
    }

    public void setAudioAlbumImageBgUrl(String audioAlbumImageBgUrl) {
        this.audioAlbumImageBgUrl = audioAlbumImageBgUrl;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public String getAudioDownloadPolicyId() {
        return audioDownloadPolicyId;
    }

    public void setAudioDownloadPolicyId(String audioDownloadPolicyId) {
        this.audioDownloadPolicyId = audioDownloadPolicyId;
    }

    public String getAudioDownloadRateKey() {
        return audioDownloadRateKey;
    }

    public void setAudioDownloadRateKey(String audioDownloadRateKey) {
        this.audioDownloadRateKey = audioDownloadRateKey;
    }

    /**
     * Returns the same list object that was set. currentDalroLiaPosition indexes into it, and
     * nothing here keeps that index within bounds when the list is replaced.
     */
    public List<AudioDalroLiaBean> getAudioDalroLiaBeanList() {
        return audioDalroLiaBeanList;
    }

    public void setAudioDalroLiaBeanList(List<AudioDalroLiaBean> audioDalroLiaBeanList) {
        this.audioDalroLiaBeanList = audioDalroLiaBeanList;
    }

    /**
     * audioPlayUrl is stored on its own. Changing the list or the position does not update it by
     * itself.
     */
    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public void setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
    }

    /**
     * Null until set, so check for null before calling isOnError on the result.
     */
    public AudioDetailExtraBean getAudioDetailExtraBean() {
        return audioDetailExtraBean;
    }

    public void setAudioDetailExtraBean(AudioDetailExtraBean audioDetailExtraBean) {
        this.audioDetailExtraBean = audioDetailExtraBean;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    /**
     * Byte count held as a long so large files do not overflow; it reads 0 until set.
     */
    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Joins the two values by string concatenation with no separator: a queue string "abc" and ID
     * 42 give "abc42". A null queue string gives "null42" under Java's concatenation rules.
     */
    public String getAudioToken() {
        return getAudioBelongPlayQueueBeanString() + getAudioId();
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    /**
     * Default 0 points at the first entry of audioDalroLiaBeanList; with an empty or null list
     * that index has nothing to point at.
     */
    public int getCurrentDalroLiaPosition() {
        return currentDalroLiaPosition;
    }

    public void setCurrentDalroLiaPosition(int currentDalroLiaPosition) {
        this.currentDalroLiaPosition = currentDalroLiaPosition;
    }

    /**
     * Stored as a raw int with no range check; it reads 0 until set.
     */
    public int getNetUsage() {
        return netUsage;
    }

    public void setNetUsage(int netUsage) {
        this.netUsage = netUsage;
    }

    /**
     * Held as a long and 0 until set; the class attaches no unit to it.
     */
    public long getAudioRecordDate() {
        return audioRecordDate;
    }

    public void setAudioRecordDate(long audioRecordDate) {
        this.audioRecordDate = audioRecordDate;
    }
}
