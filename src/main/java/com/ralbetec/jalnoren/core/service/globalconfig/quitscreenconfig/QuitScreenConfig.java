/*
 * Holds a display window, a show duration and a list of entries, each with audio, picture, route
 * and title strings. isEnableTime compares the current clock against the stored start and end
 * times, and the other members only store and return values. The start and end setters return the
 * object so the two can be chained.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.List;

public class QuitScreenConfig extends BaseModel implements Serializable {

    /**
     * These are epoch milliseconds, since isEnableTime compares them with
     * System.currentTimeMillis, and both bounds count as inside the window.
     */
    private long startTime;
    private long endTime;
    private int showTime;
    private List<DataListBean> dataList;

    public QuitScreenConfig setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public QuitScreenConfig setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Reads the clock once for each bound. With start 1000 and end 5000, a clock of 5000 gives
     * true and 5001 gives false. When both fields are left at 0, the result is false for any
     * present-day clock, and a start later than the end is never true.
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

    public int getShowTime() {
        return showTime;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean extends BaseModel implements Serializable {

        private String audioUrl;
        private String picUrll;
        private String routeUrl;
        private String title;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getPicUrll() {
            return picUrll;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setPicUrll(String picUrll) {
            this.picUrll = picUrll;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
