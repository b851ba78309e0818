/*
 * Request body for a download-URL call, holding the video, retry number, level, language settings
 * and definition standards, all fixed at construction.
 */
package com.ralbetec.android.business1.playmodepolicy.mvp.body;

import com.ralbetec.android.mvp.BaseModel;

public class VideoDownloadBody extends BaseModel {
    private int videoID;        //视频ID
    private int retryCount; //重试号
    private int level;        //视频等级
    private int langType;        //语言类型
    private String lang; //语言
    private String defaultLang;
    private String standardTypes; //清晰度标准

    /**
     * lang and defaultLang come before langType here, so positional callers must follow this order
     * and not the field order.
     */
    public VideoDownloadBody(int videoID, int retryCount, int level,String lang, String defaultLang, int langType, String standardTypes) {
        this.videoID = videoID;
        this.retryCount = retryCount;
        this.level = level;
        this.lang = lang;
        this.defaultLang = defaultLang;
        this.langType = langType;
        this.standardTypes = standardTypes;
    }
}
