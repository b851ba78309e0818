/*
 * Holds the recommendation config for the media play page: title, entry picture, route URL, album
 * id list, a list of RefMedia items and three parent-check int flags. Apart from the accessors,
 * getAppKey extracts a query value from routeUrl and isParentCheck4Info turns one flag into a
 * boolean.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.wemediarecomm4mediaplaypage;

import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

/**
 * 自媒体内容推荐配置实体
 */
public class WeMediaRecomm4MediaPlayPage extends BaseModel {
    /**
     * 专辑id列表
     */
    private String albumIDList;

    /***
     * 全屏时是否需要展示家长验证
     */
    private int isParentCheck4FullScreen;
    /**
     * 是否展示视频家长验证
     */
    private int isParentCheck4Info;
    /***
     * 小屏时是否需要展示家长验证
     */
    private int isParentCheck4SmallScreen;
    /**
     * 推荐列表媒体
     */
    private List<RefMedia> mediaList;
    /**
     * 专区的推荐入口
     */
    private String picUrl;

    /**
     * 跳转路由，参数中可带appKey
     */
    private String routeUrl;

    /**
     * 推荐标题
     */
    private String title;

    public WeMediaRecomm4MediaPlayPage() {
    }

    public String getAppKey() {
        String[] keyValues = routeUrl.split("&");
        for (String s : keyValues) {
            if (s.contains("appKey")) {
                String[] keyValue = s.split("=");
                if (keyValue.length > 1) {
                    return keyValue[1];
                }
            }
        }
        return "";
    }

    public String getAlbumIDList() {
        return albumIDList;
    }

    public int getIsParentCheck4FullScreen() {
        return isParentCheck4FullScreen;
    }

    public int getIsParentCheck4Info() {
        return isParentCheck4Info;
    }

    public int getIsParentCheck4SmallScreen() {
        return isParentCheck4SmallScreen;
    }

    public List<RefMedia> getMediaList() {
        return mediaList;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when the raw flag equals 1; any other value, including the default 0, reads as
     * false.
     */
    public boolean isParentCheck4Info() {
        return isParentCheck4Info == 1;
    }

    public void setAlbumIDList(String albumIDList) {
        this.albumIDList = albumIDList;
    }

    public void setIsParentCheck4FullScreen(int isParentCheck4FullScreen) {
        this.isParentCheck4FullScreen = isParentCheck4FullScreen;
    }

    public void setIsParentCheck4Info(int isParentCheck4Info) {
        this.isParentCheck4Info = isParentCheck4Info;
    }

    public void setIsParentCheck4SmallScreen(int isParentCheck4SmallScreen) {
        this.isParentCheck4SmallScreen = isParentCheck4SmallScreen;
    }

    public void setMediaList(List<RefMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
