/*
 * Holds download and rating-prompt settings read from JSON by Gson: the download source, the
 * download definition, whether the definition is chosen manually, and three settings for the
 * prompt shown after eye-protection playback. The three prompt fields carry Column(ignore = true)
 * and the download fields do not, so the DBSupport column mapping treats the two groups
 * differently.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

/**
 * 视频下载策略值
 */
public class VideoDownloadPolicyBean extends DBSupport {
    @SerializedName("DownloadSource")
    private String downloadSource; //视频下载源
    @SerializedName("DownloadDefinition")
    private String downloadDefinition;//视频下载清晰度
    /**
     * An int flag read from "IsManualDefinition"; 0 when the key is missing.
     */
    @SerializedName("IsManualDefinition")
    private int isManualDefinition; //是否手动选择清晰度
    @Column(ignore = true)
    @SerializedName("IsAppCommentAfterEyeProtectModel")
    private String IsAppCommentAfterEyeProtectModel;//播放护眼模式完成后是否弹出应用商店评分提示
    @Column(ignore = true)
    @SerializedName("Title4AppComment")
    private String Title4AppComment;//播放护眼完成后弹窗内容-标题
    @Column(ignore = true)
    @SerializedName("Content4AppComment")
    private String Content4AppComment;//播放护眼完成后弹窗内容-文字

    /**
     * IsAppCommentAfterEyeProtectModel is not a constructor parameter, so it stays null after
     * construction until its setter or Gson fills it.
     */
    public VideoDownloadPolicyBean(String downloadSource, String downloadDefinition, int isManualDefinition, String title4AppComment, String content4AppComment) {
        this.downloadSource = downloadSource;
        this.downloadDefinition = downloadDefinition;
        this.isManualDefinition = isManualDefinition;
        Title4AppComment = title4AppComment;
        Content4AppComment = content4AppComment;
    }

    public String getContent4AppComment() {
        return Content4AppComment;
    }

    public String getDownloadDefinition() {
        return downloadDefinition;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    /**
     * Returns the raw string from JSON; nothing here turns it into a boolean.
     */
    public String getIsAppCommentAfterEyeProtectModel() {
        return IsAppCommentAfterEyeProtectModel;
    }

    public int getIsManualDefinition() {
        return isManualDefinition;
    }

    public String getTitle4AppComment() {
        return Title4AppComment;
    }

    public void setContent4AppComment(String content4AppComment) {
        Content4AppComment = content4AppComment;
    }

    public void setDownloadDefinition(String downloadDefinition) {
        this.downloadDefinition = downloadDefinition;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setIsAppCommentAfterEyeProtectModel(String isAppCommentAfterEyeProtectModel) {
        IsAppCommentAfterEyeProtectModel = isAppCommentAfterEyeProtectModel;
    }

    public void setIsManualDefinition(int isManualDefinition) {
        this.isManualDefinition = isManualDefinition;
    }

    public void setTitle4AppComment(String title4AppComment) {
        Title4AppComment = title4AppComment;
    }
}
