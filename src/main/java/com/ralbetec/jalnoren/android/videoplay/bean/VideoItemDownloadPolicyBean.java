/*
 * Holds a per-video download policy: Gson reads a policy id, definition key, app key and secret, a
 * TV key, a level and a URL from JSON, and the constructor supplies a video id and a language.
 * Only the URL field carries Column(ignore = true). Besides the constructor, each of the nine
 * fields has a plain getter and setter.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

/**
 * 视频下载策略对象
 */
public class VideoItemDownloadPolicyBean extends DBSupport {
    @SerializedName("PolicyID")
    private String downloadPolicyId;
    @SerializedName("DefinitionKey")
    private String videoDefinition;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;
    @SerializedName("MgTvKey")
    private String mgTvKey;
    /**
     * Read from "Level"; 0 when the key is absent.
     */
    @SerializedName("Level")
    private int level;
    @Column(ignore = true)//该属性暂时不需要保存
    @SerializedName("Url")
    private String downloadUrl;
    /**
     * lang and videoId have no SerializedName, so Gson would use "lang" and "videoId" as their
     * keys.
     */
    private String lang;
    private int videoId;

    /**
     * downloadUrl is not a parameter, so it stays null after construction until setDownloadUrl or
     * Gson sets it. The String parameters sit next to each other, so swapping any two of them
     * still compiles.
     */
    public VideoItemDownloadPolicyBean(int videoId, String downloadPolicyId, String videoDefinition, String appKey, String appSecret, String mgTvKey, int level, String lang) {
        this.videoId = videoId;
        this.downloadPolicyId = downloadPolicyId;
        this.videoDefinition = videoDefinition;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.mgTvKey = mgTvKey;
        this.level = level;
        this.lang = lang;
    }


    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }


    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLang() {
        return lang;
    }

    public int getLevel() {
        return level;
    }

    public String getMgTvKey() {
        return mgTvKey;
    }


    public String getVideoDefinition() {
        return videoDefinition;
    }

    public int getVideoId() {
        return videoId;
    }


    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMgTvKey(String mgTvKey) {
        this.mgTvKey = mgTvKey;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
