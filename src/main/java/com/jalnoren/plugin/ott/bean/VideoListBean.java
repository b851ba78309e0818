/*
 * Holds the video list of an album: a status text and videos, each with a name, image and iqyid.
 */
package com.jalnoren.plugin.ott.bean;

import java.util.List;

/**
 * 专辑下视频列表接口返回，status 为 "1" 时成功
 */
public class VideoListBean {

    private String status;
    /**
     * Stays null when the reply carries no data.
     */
    private List<VideoItemBean> data;

    public String getStatus() {
        return status;
    }

    public List<VideoItemBean> getData() {
        return data;
    }

    public static class VideoItemBean {
        private String name;
        private String img;
        private String iqyid;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getIqyid() {
            return iqyid;
        }
    }
}
