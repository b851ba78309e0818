package com.ralbetec.jalnoren.core.service.globalconfig.vipmarketingconfig;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one VIP marketing configuration: popup title, text and audio, light and dark banner images
 * with an imgType, a target URL, a title, a display window in milliseconds, and album filters kept
 * both as comma-separated strings and as lists. The strings albumIDs and negateAlbumIDs become
 * lists only when initAlbumIdList and initNegateAlbumIdList run. Until then getAlbumIdList returns
 * a new empty list and getNegateAlbumIdList returns null. showIndex is split again on every
 * getShowIndexList call and never cached. isEnableTime checks the current clock against startTime
 * and endTime.
 */
public class VipMarketingConfig extends BaseModel {
    public static final String TAG = "VipMarketingConfig";
    /***************************************imgType 枚举**************************************/
    //基础样式
    public  static final int IMAGE_TYPE_COMMON = 0;
    //视频
    public  static final int IMAGE_TYPE_VIDEO = 1;
    //音频
    public  static final int IMAGE_TYPE_AUDIO = 2;
    //应用
    public  static final int IMAGE_TYPE_APP = 3;
    //绘本
    public  static final int IMAGE_TYPE_PICTURE_BOOK = 4;
    //进入详情页时底部按钮
    public static final String INDEX_ALBUM_DETAIL_BOTTOM_BTN = "0";
    //详情页拦截弹窗
    public static final String INDEX_ALBUM_DETAIL_DIALOG = "1";
    //进入专辑列表页点击播放时拦截弹窗
    public static final String INDEX_BUY_ALBUM_DIALOG = "2";
    //专辑详情页点击播放时拦截弹窗
    public static final String INDEX_VIDEO_PLAY_VIP = "3";
    //专辑播放后弹窗
    public static final String INDEX_ALBUM_DETAIL_DETAINMENT_DIALOG = "4";


    /**
     * 判断是否可用
     * @return true：可用 false：不可用
     */
    public boolean isEnableTime() {
        // Inclusive on both ends: with startTime 1000 and endTime 5000, a clock of 5000 is enabled
        // and 5001 is not. The default 0 and 0 disables the config for any current time.
        return System.currentTimeMillis() >= getStartTime() && System.currentTimeMillis() <= getEndTime();
    }
    /**
     * When albumIdList is null, the empty list returned is not stored, so items added to it are
     * not kept on this bean.
     */
    public List<String> getAlbumIdList() {
        //默认为空数组,不为null
        return albumIdList == null ? new ArrayList<String>() : albumIdList;
    }

    public List<String> getShowIndexList() {
        List<String> showIndexList = new ArrayList<>(0);
        if (!TextUtils.isEmpty(showIndex)) {
            // Arrays.asList gives a fixed-size list, so add or remove on it throws
            // UnsupportedOperationException, unlike the empty ArrayList default. Segments are not
            // trimmed, and only trailing empty ones are dropped: "0,,3," yields "0", "" and "3".
            showIndexList = Arrays.asList(showIndex.split(","));
        }
        return showIndexList;
    }


    /****************************************用,分割的专辑ID**********************************/
    private String albumIDs;

    /**
     * 将专辑ID装换成List
     */
    public void initAlbumIdList() {
        // Needs albumIDs to be set first; each call builds a new list and replaces the previous
        // one.
        String result = getAlbumIDs();
        List<String> albumIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(",");
            for (String val : split) {
                // Skips empty segments, so "12,,34," becomes 12 and 34; spaces are kept, so "12,
                // 34" yields "12" and " 34".
                if (!TextUtils.isEmpty(val)) {
                    albumIdList.add(val);
                }
            }
        }
        // A null or empty albumIDs still stores an empty list, never null.
        setAlbumIdList(albumIdList);
    }



    /********************************************显示类型************************************/
    private int alertContentType;
    /********************************************活动弹窗标题************************************/
    private String popupTitle;
    /********************************************活动弹窗正文************************************/
    private String popupContent;
    /********************************************活动弹窗音频URL************************************/
    private String audioUrl;
    /*****************************************会员专区banner*********************************/
    // 0:普通卡片 1:视频 2:音频 3:应用 4:绘本
    private int imgType;
    //图片URL
    private String lightPicUrl;
    /**
     * Pairs with lightPicUrl; nothing in this class chooses between the two.
     */
    private String darkPicUrl;
    //目标链接
    private String targetUrl;

    /**
     * Derived from albumIDs by initAlbumIdList; setting albumIDs alone does not update it.
     */
    private List<String> albumIdList;
    //标题
    private String title;
    /**
     * Comma-separated string that getShowIndexList splits.
     */
    private String showIndex;
    // 不包含的专辑id
    private String negateAlbumIDs;
    /**
     * Null until initNegateAlbumIdList or setNegateAlbumIdList runs; unlike getAlbumIdList, its
     * getter has no empty-list fallback.
     */
    private List<String> negateAlbumIdList;

    //开始时间 (毫秒)
    private long startTime;
    //结束时间 (毫秒)
    private long endTime;

    public String getAlbumIDs() {
        return albumIDs;
    }

    public int getAlertContentType() {
        return alertContentType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDarkPicUrl() {
        return darkPicUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getImgType() {
        return imgType;
    }

    public String getLightPicUrl() {
        return lightPicUrl;
    }

    public String getNegateAlbumIDs() {
        return negateAlbumIDs;
    }

    public List<String> getNegateAlbumIdList() {
        return negateAlbumIdList;
    }

    public String getPopupContent() {
        return popupContent;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        // Maps a null title to "", so callers get a non-null string.
        return title == null ? "" : title;
    }

    public void setAlbumIDs(String albumIDs) {
        this.albumIDs = albumIDs;
    }

    public void setAlbumIdList(List<String> albumIdList) {
        this.albumIdList = albumIdList;
    }

    public void setAlertContentType(int alertContentType) {
        this.alertContentType = alertContentType;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDarkPicUrl(String darkPicUrl) {
        this.darkPicUrl = darkPicUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setLightPicUrl(String lightPicUrl) {
        this.lightPicUrl = lightPicUrl;
    }

    public void setNegateAlbumIDs(String negateAlbumIDs) {
        this.negateAlbumIDs = negateAlbumIDs;
    }

    public void setNegateAlbumIdList(List<String> negateAlbumIdList) {
        this.negateAlbumIdList = negateAlbumIdList;
    }

    public void setPopupContent(String popupContent) {
        this.popupContent = popupContent;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 将不包含的专辑ID装换成List
     */
    public void initNegateAlbumIdList() {
        // Parses negateAlbumIDs the same way initAlbumIdList parses albumIDs: split on commas,
        // skip empty segments, and always store a new non-null list.
        String result = getNegateAlbumIDs();
        List<String> negateAlbumIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(",");
            for (String val : split) {
                if (!TextUtils.isEmpty(val)) {
                    negateAlbumIdList.add(val);
                }
            }
        }
        setNegateAlbumIdList(negateAlbumIdList);
    }
}
