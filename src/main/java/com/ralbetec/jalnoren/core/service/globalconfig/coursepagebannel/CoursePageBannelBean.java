/*
 * Describes one banner on the course page: a picture, a target link, a millisecond time window and
 * a set of album ids. The ids are set as one comma-separated string through setAlbumIDs, and
 * initAlbumIdList splits that string into albumIdList. isEnableTime checks the current wall-clock
 * time against the window.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.coursepagebannel;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CoursePageBannelBean extends BaseModel {
    private String targetUrl;//跳转页面
    private String picUrl; //图片地址
    private long startTime; //开始时间
    private long endTime;//结束时间
    private List<String> albumIdList; //专辑id集合
    private String albumIDs; //专辑ids

    public List<String> getAlbumIdList() {
        // When the list is unset, this returns a new empty list each call, so items added to that
        // list are not kept. After initAlbumIdList runs, it returns the stored list itself.
        return albumIdList == null ? new ArrayList<>() :
                albumIdList;
    }

    /**
     * Call this after setAlbumIDs. For "12,,34," split drops the trailing empty string and the
     * loop skips the middle one, giving [12, 34]. A null or empty albumIDs yields an empty list,
     * not null.
     */
    public void initAlbumIdList() {
        String albumIDs = getAlbumIDs();
        List<String> currentAlbumIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(albumIDs)) {
            String[] myAlbumIds = albumIDs.split(",");
            for (String s : myAlbumIds) {
                if (!TextUtils.isEmpty(s)) {
                    currentAlbumIdList.add(s);
                }
            }
        }
        setAlbumIdList(currentAlbumIdList);
    }

    /**
     * 当前是否可用
     */
    public boolean isEnableTime() {
        long currentTime = System.currentTimeMillis();
        // Both ends of the window are inclusive. With both times left at 0 the window is the
        // single instant 0, so the banner counts as disabled.
        return currentTime >= getStartTime() && currentTime <= getEndTime();
    }

    public String getAlbumIDs() {
        return albumIDs;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTargetUrl() {
        return targetUrl;
    }


    public void setAlbumIDs(String albumIDs) {
        this.albumIDs = albumIDs;
    }

    public void setAlbumIdList(List<String> albumIdList) {
        this.albumIdList = albumIdList;
    }


    /**
     * Returns this so the time setters can chain, for example setStartTime(a).setEndTime(b).
     */
    public CoursePageBannelBean setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public CoursePageBannelBean setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
