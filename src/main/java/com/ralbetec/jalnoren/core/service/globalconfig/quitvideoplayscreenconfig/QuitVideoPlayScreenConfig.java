/*
 * Holds a display window, a show duration, a show interval, a minimum play time, a comma-separated
 * ID string and a list of entries with audio, picture, top-content, route and title strings.
 * initAlbumIdList turns the ID string into albumIdList, so it has to run after videoIDList is set,
 * for example after parsing, before getAlbumIdList reflects those IDs. isEnableTime checks the
 * current clock against the window, and the remaining members only store and return values.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.quitvideoplayscreenconfig;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuitVideoPlayScreenConfig extends BaseModel implements Serializable {

    private long startTime;
    private long endTime;
    private int showTime;
    private int showInterval;
    private int minPlayTime;
    /**
     * Raw comma-separated text, which only initAlbumIdList parses.
     */
    private String videoIDList;
    private List<DataListBean> dataList;
    /**
     * Derived from videoIDList, and stays null until initAlbumIdList or setAlbumIdList runs.
     */
    private List<String> albumIdList;

    public List<String> getAlbumIdList() {
        // Never returns null, but the empty list made here is new on each call and is not stored,
        // so items added to it are lost.
        if (albumIdList == null){
            return new ArrayList<>();
        }else{
            return albumIdList;
        }
    }

    /**
     * Splits on commas and keeps only the non-empty pieces, replacing any earlier list: "12,,34,"
     * becomes [12, 34], and null or empty text gives an empty list. Pieces are not trimmed, so
     * "12, 34" yields "12" and " 34".
     */
    public void initAlbumIdList(){
        String str = getVideoIDList();
        List<String> list = new ArrayList<String>();
        if(!TextUtils.isEmpty(str)){
            String [] strs = str.split(",");
            for (String s: strs) {
                if(!TextUtils.isEmpty(s)){
                    list.add(s);
                }
            }
        }
        setAlbumIdList(list);
    }

    public void setAlbumIdList(List<String> albumIdList) {
        this.albumIdList = albumIdList;
    }

    /**
     * Both bounds are inclusive and in epoch milliseconds; with both times left at 0 the result is
     * false.
     */
    public boolean isEnableTime() {
        return System.currentTimeMillis() >= getStartTime() && System.currentTimeMillis() <= getEndTime();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public QuitVideoPlayScreenConfig setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public QuitVideoPlayScreenConfig setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getMinPlayTime() {
        return minPlayTime;
    }

    public void setMinPlayTime(int minPlayTime) {
        this.minPlayTime = minPlayTime;
    }

    public String getVideoIDList() {
        return videoIDList;
    }

    public void setVideoIDList(String videoIDList) {
        this.videoIDList = videoIDList;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean extends BaseModel implements Serializable {

        private String audioUrl;
        private String picUrll;
        private String topContent;
        private String routeUrl;
        private String title;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getPicUrll() {
            return picUrll;
        }

        public void setPicUrll(String picUrll) {
            this.picUrll = picUrll;
        }

        public String getTopContent() {
            return topContent;
        }

        public void setTopContent(String topContent) {
            this.topContent = topContent;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
