/*
 * Holds string ids and names describing the content and channel tied to a VIP prompt or purchase,
 * exposed only through getters, since nothing in this class assigns the fields. It is
 * Serializable, and BUNDLE_VIP_ANALYSE_DATA gives the string key under which such an object is
 * stored and looked up.
 */
package com.ralbetec.jalnoren.core.service.analysis.bean;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;

/**
 * Every field is a String that stays null until set from outside this class, so callers of the
 * getters should expect null.
 */
public class VipAnalyseData extends BaseModel implements Serializable {


    /**
     * vip信息 key
     */
    public static final String BUNDLE_VIP_ANALYSE_DATA = "vipAnalyseData";

    private String vipSource; //弹框类型名称
    private String videoTopicId; //视频主题id
    private String audioTopicId; //音频主题id
    private String liteAppId;//程序狗id
    private String videoTopicName; //视频主题name
    private String audioTopicName; //音频主题name
    private String pictureBookId;//绘本ID
    private String pictureBookAudioId;//绘本音频id
    private String postExtraMsg;//购买付款渠道

    public String getAudioTopicId() {
        return audioTopicId;
    }

    public String getAudioTopicName() {
        return audioTopicName;
    }

    public String getLiteAppId() {
        return liteAppId;
    }

    public String getPictureBookAudioId() {
        return pictureBookAudioId;
    }

    public String getPictureBookId() {
        return pictureBookId;
    }

    public String getPostExtraMsg() {
        return postExtraMsg;
    }

    public String getVideoTopicId() {
        return videoTopicId;
    }

    public String getVideoTopicName() {
        return videoTopicName;
    }

    public String getVipSource() {
        return vipSource;
    }

    @Override
    public String toString() {
        // Prints only the source, video, audio and lite-app fields; pictureBookId,
        // pictureBookAudioId and postExtraMsg never appear in this text.
        return "VipAnalyseData{" +
                "vipSource='" + vipSource + '\'' +
                ", videoTopicId='" + videoTopicId + '\'' +
                ", audioTopicId='" + audioTopicId + '\'' +
                ", liteAppId='" + liteAppId + '\'' +
                ", videoTopicName='" + videoTopicName + '\'' +
                ", audioTopicName='" + audioTopicName + '\'' +
                '}';
    }
}
