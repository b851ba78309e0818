/*
 * Holds a skin's version id, the location of its skin file, one integer count and a set of color
 * strings for specific screens and controls. Two fields carry Gson @SerializedName annotations, so
 * each can be filled from either of two JSON keys. No method parses, validates or supplies
 * defaults: each getter returns exactly what was set or deserialized.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.skinconfig;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.mvp.BaseModel;

/**
 * Fields that a parsed document leaves out keep Java defaults: null for each color string and
 * fileUrl, and 0 for verID and fileListNumber.
 */
public class SkinConfig extends BaseModel {

    /**
     * VerID
     */
    private int verID;

    /**
     * 皮肤文件地址
     */
    @SerializedName(value = "fileUrl", alternate = {"filePath"})
    private String fileUrl;


    /**
     * 播放页推荐专辑左侧列表背景色
     * `videoLeftAlbumRecommendBgColor`
     */

    private String videoLeftAlbumRecommendBgColor;


    /**
     * 播放页转台按钮颜色
     * `videoPlayPageLockButtonColor`
     */
    private String videoPlayPageLockButtonColor;


    /**
     * 播放页下载按钮颜色
     * `videoPlayPageDownloadButtonColor`
     */
    private String videoPlayPageDownloadButtonColor;


    /**
     * 播放页下载存储进度中字颜色
     * `videoPlayPageDownloadStorageTextColor`
     */
    private String videoPlayPageDownloadStorageTextColor;


    /**
     * 播放页头部颜色
     * `videoPlayerTopColor`
     */
    private String videoPlayerTopColor;


    /**
     * 播放页用于显示预设时间和自定义时间盒子颜色
     * `videoPlayerTimeSelectBgColor`
     */
    private String videoPlayerTimeSelectBgColor;


    /**
     * 播放页用于爱听视频列表单独选中的背景色和图片颜色
     * `videoPlayerVideoSelectedBgColor`
     */
    @SerializedName(value = "videoPlayerVideoSelectedBgColor", alternate = {"videoPlayPageSingleSelectedBgColor"})
    private String videoPlayerVideoSelectedBgColor;


    /**
     * 播放器外框背景色
     * `videoPlayerOutlineBgColor`
     */
    private String videoPlayerOutlineBgColor;


    /**
     * 音频播放操作面板阴影色
     * `audioOperationPannelShaddowColor`
     */
    private String audioOperationPannelShaddowColor;


    /**
     * 系统设置大标题文字颜色
     * `menuIconColor`
     */
    private String menuIconColor;


    /**
     * 仅内容设定在我的tab中距头像的文字颜色
     * `myTabLoginTextColor`
     */
    private String myTabLoginTextColor;


    /**
     * 顶部的tab显示行数
     * `fileListNumber`
     */
    private int fileListNumber;


    /**
     * 小节进度条选择后的图标色
     * `seekbarShapeColor`
     */
    private String seekbarShapeColor;


    /**
     * 小节进度条已播放的颜色,点击后变成秒数
     * `seekbarInsideColor`
     */
    private String seekbarInsideColor;


    /**
     * 小节进度条未播放的颜色,点击后变成时分秒
     * `seekbarOutsideColor`
     */
    private String seekbarOutsideColor;


    /**
     * 健康管家定期检测图表使用未使用的颜色
     * `parentsSetingColor`
     */
    private String parentsSetingColor;


    /**
     * 健康管家，设备存储图表未使用的颜色
     * `storageOutsideColor`
     */
    private String storageOutsideColor;


    /**
     * 健康管家，设备存储图表使用的颜色
     * `storageInsideColor`
     */
    private String storageInsideColor;

    /**
     * TabBar文字图标颜色
     * `tabTextSelectedColor`
     */
    private String tabTextSelectedColor;
    /**
     * 最近播放图标颜色
     * `recentlyPlayedIconColor`
     */
    private String recentlyPlayedIconColor;

    /**
     * 离线页面专辑选中状态字体及图标等颜色
     * `offlinePageTabSelectedColor`
     */
    private String offlinePageTabSelectedColor;

    /**
     * 离线页面管理、完成的文字图标颜色
     * `offlinePageManageIconColor`
     */
    private String offlinePageManageIconColor;


    /**
     * A verID of 0 may be a real value or an absent key, and the class cannot tell the two apart.
     */
    public int getVerID() {
        return verID;
    }

    /**
     * Setting verID here does not change fileUrl or any color, so keeping them consistent is up to
     * the caller.
     */
    public void setVerID(int verID) {
        this.verID = verID;
    }

    /**
     * Gson fills this from "fileUrl" or from "filePath"; if one JSON object has both, the one read
     * last wins.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Whichever key supplied the value, Gson writes it back under "fileUrl" only.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Color getters hand back the raw string with no format check, so code turning it into a color
     * must cope with null or malformed text.
     */
    public String getVideoPlayerTopColor() {
        return videoPlayerTopColor;
    }

    public void setVideoPlayerTopColor(String videoPlayerTopColor) {
        this.videoPlayerTopColor = videoPlayerTopColor;
    }

    public String getVideoPlayerTimeSelectBgColor() {
        return videoPlayerTimeSelectBgColor;
    }

    public void setVideoPlayerTimeSelectBgColor(String videoPlayerTimeSelectBgColor) {
        this.videoPlayerTimeSelectBgColor = videoPlayerTimeSelectBgColor;
    }

    /**
     * Also filled from the JSON key "videoPlayPageSingleSelectedBgColor", with the same
     * last-read-wins rule as fileUrl.
     */
    public String getVideoPlayerVideoSelectedBgColor() {
        return videoPlayerVideoSelectedBgColor;
    }

    /**
     * Setting it in code changes the same field that either JSON name would have filled.
     */
    public void setVideoPlayerVideoSelectedBgColor(String videoPlayerVideoSelectedBgColor) {
        this.videoPlayerVideoSelectedBgColor = videoPlayerVideoSelectedBgColor;
    }

    public String getVideoPlayerOutlineBgColor() {
        return videoPlayerOutlineBgColor;
    }

    public void setVideoPlayerOutlineBgColor(String videoPlayerOutlineBgColor) {
        this.videoPlayerOutlineBgColor = videoPlayerOutlineBgColor;
    }

    public String getAudioOperationPannelShaddowColor() {
        return audioOperationPannelShaddowColor;
    }

    public void setAudioOperationPannelShaddowColor(String audioOperationPannelShaddowColor) {
        this.audioOperationPannelShaddowColor = audioOperationPannelShaddowColor;
    }

    /**
     * These are plain strings too, with no alpha handling or fallback color built in.
     */
    public String getMenuIconColor() {
        return menuIconColor;
    }

    public void setMenuIconColor(String menuIconColor) {
        this.menuIconColor = menuIconColor;
    }

    public String getMyTabLoginTextColor() {
        return myTabLoginTextColor;
    }

    public void setMyTabLoginTextColor(String myTabLoginTextColor) {
        this.myTabLoginTextColor = myTabLoginTextColor;
    }

    /**
     * Is 0 when absent, and a caller using it as a row count receives that 0 as is.
     */
    public int getFileListNumber() {
        return fileListNumber;
    }

    /**
     * Nothing stops zero or negative values here.
     */
    public void setFileListNumber(int fileListNumber) {
        this.fileListNumber = fileListNumber;
    }

    public String getSeekbarShapeColor() {
        return seekbarShapeColor;
    }

    public void setSeekbarShapeColor(String seekbarShapeColor) {
        this.seekbarShapeColor = seekbarShapeColor;
    }

    /**
     * The seekbar colors are three separate strings, and each may be null independently of the
     * others.
     */
    public String getSeekbarInsideColor() {
        return seekbarInsideColor;
    }

    public void setSeekbarInsideColor(String seekbarInsideColor) {
        this.seekbarInsideColor = seekbarInsideColor;
    }

    public String getSeekbarOutsideColor() {
        return seekbarOutsideColor;
    }

    public void setSeekbarOutsideColor(String seekbarOutsideColor) {
        this.seekbarOutsideColor = seekbarOutsideColor;
    }

    public String getParentsSetingColor() {
        return parentsSetingColor;
    }

    public void setParentsSetingColor(String parentsSetingColor) {
        this.parentsSetingColor = parentsSetingColor;
    }

    /**
     * The two storage colors are read independently, and nothing here ensures both are set
     * together.
     */
    public String getStorageOutsideColor() {
        return storageOutsideColor;
    }

    public void setStorageOutsideColor(String storageOutsideColor) {
        this.storageOutsideColor = storageOutsideColor;
    }

    public String getStorageInsideColor() {
        return storageInsideColor;
    }

    public void setStorageInsideColor(String storageInsideColor) {
        this.storageInsideColor = storageInsideColor;
    }

    /**
     * Gson's reflective binding writes fields directly, so these setters do not run during
     * parsing, and anything added to them would not affect parsed data.
     */
    public String getVideoLeftAlbumRecommendBgColor() {
        return videoLeftAlbumRecommendBgColor;
    }

    public void setVideoLeftAlbumRecommendBgColor(String videoLeftAlbumRecommendBgColor) {
        this.videoLeftAlbumRecommendBgColor = videoLeftAlbumRecommendBgColor;
    }

    public String getVideoPlayPageLockButtonColor() {
        return videoPlayPageLockButtonColor;
    }

    /**
     * Like every setter here, it accepts null and empty strings without complaint.
     */
    public void setVideoPlayPageLockButtonColor(String videoPlayPageLockButtonColor) {
        this.videoPlayPageLockButtonColor = videoPlayPageLockButtonColor;
    }

    public String getVideoPlayPageDownloadButtonColor() {
        return videoPlayPageDownloadButtonColor;
    }

    public void setVideoPlayPageDownloadButtonColor(String videoPlayPageDownloadButtonColor) {
        this.videoPlayPageDownloadButtonColor = videoPlayPageDownloadButtonColor;
    }

    public String getVideoPlayPageDownloadStorageTextColor() {
        return videoPlayPageDownloadStorageTextColor;
    }

    public void setVideoPlayPageDownloadStorageTextColor(String videoPlayPageDownloadStorageTextColor) {
        this.videoPlayPageDownloadStorageTextColor = videoPlayPageDownloadStorageTextColor;
    }

    /**
     * Nothing ties these colors to verID, so setting one color does not mark a new skin version.
     */
    public String getTabTextSelectedColor() {
        return tabTextSelectedColor;
    }

    public void setTabTextSelectedColor(String tabTextSelectedColor) {
        this.tabTextSelectedColor = tabTextSelectedColor;
    }

    public String getRecentlyPlayedIconColor() {
        return recentlyPlayedIconColor;
    }

    public void setRecentlyPlayedIconColor(String recentlyPlayedIconColor) {
        this.recentlyPlayedIconColor = recentlyPlayedIconColor;
    }

    public String getOfflinePageTabSelectedColor() {
        return offlinePageTabSelectedColor;
    }

    public void setOfflinePageTabSelectedColor(String offlinePageTabSelectedColor) {
        this.offlinePageTabSelectedColor = offlinePageTabSelectedColor;
    }

    /**
     * A new color field needs its own getter and setter in this same plain form, plus a matching
     * JSON key, to be read and written.
     */
    public String getOfflinePageManageIconColor() {
        return offlinePageManageIconColor;
    }

    public void setOfflinePageManageIconColor(String offlinePageManageIconColor) {
        this.offlinePageManageIconColor = offlinePageManageIconColor;
    }
}
