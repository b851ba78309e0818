/*
 * Holds the detail of one ad: picture lists, a link URL and link info, a video URL, app and
 * open-app info, a picture-click flag and button info. Accessors only get and set the field
 * itself, so object fields stay null until set, and a list passed in or read out is the same list
 * the bean holds.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 广告详情实体类
 */

public class AdDetailBean {

    /**
     * Both picture lists hold MainPick entries and are null, not empty, until set.
     */
    private List<MainPick> mainPicList;
    private List<MainPick> mainFullPicList;
    private String linkUrl;
    private AdLinkInfoBean linkInfo;
    private String videoUrl;

    public List<MainPick> getMainPicList() {
        return mainPicList;
    }

    public void setMainPicList(List<MainPick> mainPicList) {
        this.mainPicList = mainPicList;
    }

    public List<MainPick> getMainFullPicList() {
        return mainFullPicList;
    }

    public void setMainFullPicList(List<MainPick> mainFullPicList) {
        this.mainFullPicList = mainFullPicList;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsAllowPicClick() {
        return isAllowPicClick;
    }

    public void setIsAllowPicClick(int isAllowPicClick) {
        this.isAllowPicClick = isAllowPicClick;
    }

    public ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(ButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public AdLinkInfoBean getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(AdLinkInfoBean linkInfo) {
        this.linkInfo = linkInfo;
    }

    /**
     * appInfo, isAllowPicClick, buttonInfo and openApp are declared after methods that use them,
     * which Java allows for fields.
     */
    private AdAppInfoBean appInfo;

    public AdAppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AdAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * An int flag that defaults to 0 on a new instance.
     */
    private int isAllowPicClick;
    private ButtonInfo buttonInfo;

    private AdOpenAppBean openApp;

    public AdOpenAppBean getOpenApp() {
        return openApp;
    }

    public void setOpenApp(AdOpenAppBean openApp) {
        this.openApp = openApp;
    }

    /**
     * ButtonInfo and MainPick are non-static inner classes, so creating one in code needs an
     * enclosing instance, as in detail.new MainPick().
     */
    public class ButtonInfo {
        private String ico;
        /**
         * Plain int coordinates that stay 0 until set; nothing here converts units.
         */
        private int x;
        private int y;

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    public class MainPick {
        private int picID;
        private String picUrl;
        private int picValue;

        public int getPicID() {
            return picID;
        }

        public void setPicID(int picID) {
            this.picID = picID;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getPicValue() {
            return picValue;
        }

        public void setPicValue(int picValue) {
            this.picValue = picValue;
        }
    }
}
