/*
 * Request body for a play-URL call, holding the video ID, retry number, network state, level,
 * client-side duration, language fields and definition standards, all set once through the
 * constructor.
 */
package com.ralbetec.android.business1.playmodepolicy.mvp.body;

import com.ralbetec.android.mvp.BaseModel;

public class VideoUrlBody extends BaseModel {
    private int videoID;        //视频ID
    private int retryCount; //重试号
    private int netState;        //inet 网络状态
    private int level;        //视频等级
    private String lang; //语言
    private String defaultLang;
    private String standardTypes; //清晰度标准
    private String Duration; //前端时长

    /**
     * Duration is taken as a String placed between level and lang, which is not the field order.
     */
    public VideoUrlBody(int videoID, int retryCount, int netState,int level,String Duration, String lang, String defaultLang, String standardTypes) {
        this.videoID = videoID;
        this.retryCount = retryCount;
        this.netState = netState;
        this.Duration = Duration;
        this.level = level;
        this.lang = lang;
        this.defaultLang = defaultLang;
        this.standardTypes = standardTypes;
    }
}
