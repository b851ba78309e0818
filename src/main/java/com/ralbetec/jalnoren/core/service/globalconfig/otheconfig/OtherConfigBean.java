/*
 * Groups several unrelated feature settings, each held in its own nested class. The settings cover
 * a report flag, a login default-check flag, a cached-video screen bit range, screen casting,
 * background audio, a client ID and secret pair, auto full screen, and an isAgd switch. The outer
 * class only stores and returns these holders, and each getter returns null until its matching
 * setter has run. setReportConfig returns this for chaining, while every other outer setter
 * returns void. The background-audio holder is exposed through getAudioBgConfigBean and
 * setAudioBgConfigBean, whose names do not match its field name.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.otheconfig;

import com.ralbetec.android.mvp.BaseModel;

public class OtherConfigBean extends BaseModel {

    /**
     * This holder is null until setReportConfig is called, so reading
     * getReportConfig().getIsReportApp() on a fresh instance throws NullPointerException.
     */
    private ReportConfigBean reportConfig;
    private LoginSetting loginSetting;//是否默认勾选
    private CacheVideoConfigBean cacheVideoConfig;//缓存视频 视频配置
    private ThrowingScreenConfigBean throwingScreenConfig;//投屏 配置
    private AudioBgConfigBean audioBgConfig;//音频 配置
    private YoukuConfigBean youkuConfig;//youku
    private FullScreenConfigBean fullScreenConfig;//全屏配置

    //OPPO 联盟SDK开关 配置
    private OppoAgdConfig oppoAgdConfig;

    public ReportConfigBean getReportConfig() {
        return reportConfig;
    }

    /**
     * Returns this, so the call can be chained right after construction. It is the only setter in
     * the outer class that does.
     */
    public OtherConfigBean setReportConfig(ReportConfigBean reportConfig) {
        this.reportConfig = reportConfig;
        return this;
    }

    /**
     * Holds a single int flag. No constant or check here limits it to 0 or 1, so any int set is
     * returned unchanged.
     */
    public static class ReportConfigBean extends BaseModel {

        private int isReportApp;

        public int getIsReportApp() {
            return isReportApp;
        }

        public void setIsReportApp(int isReportApp) {
            this.isReportApp = isReportApp;
        }
    }

    /**
     * The default-check state is kept as an int and read back exactly as set. No method here turns
     * it into a boolean.
     */
    public static class LoginSetting extends BaseModel {

        private int isDefaultChecked;

        public int getIsDefaultChecked() {
            return isDefaultChecked;
        }

        public void setIsDefaultChecked(int isDefaultChecked) {
            this.isDefaultChecked = isDefaultChecked;
        }
    }


    /**
     * The lower and upper screen bit types are stored separately. Nothing here checks that min is
     * at most max, so a caller comparing them must handle a reversed pair.
     */
    public static class CacheVideoConfigBean extends BaseModel {

        private int minScreenBitType;
        private int maxScreenBitType;

        public int getMinScreenBitType() {
            return minScreenBitType;
        }

        public void setMinScreenBitType(int minScreenBitType) {
            this.minScreenBitType = minScreenBitType;
        }

        public int getMaxScreenBitType() {
            return maxScreenBitType;
        }

        public void setMaxScreenBitType(int maxScreenBitType) {
            this.maxScreenBitType = maxScreenBitType;
        }
    }

    /**
     * Holds the screen-casting settings: three int flags, two target URLs, three description
     * strings, a channel string and a ver id range. Each getter returns the stored value as-is, so
     * unset strings read as null and unset ints as 0.
     */
    public static class ThrowingScreenConfigBean extends BaseModel {

        private int isThrowingScreen;
        private int isOpenPayVer;
        private int isOpenBluPayVer;
        private String targetUrl; //pay url
        private String targetUrlBluRay;//蓝光url

        private String openNormalVerDes;
        private String openPayVerDes;

        /**
         * Kept as one String, and no method in this class splits or validates it.
         */
        private String channelList; //渠道集合
        private String openBluPayVerDes;

        private int startVerID; //specially configured start verID
        private int endVerID; //specially configured end verID

        public int getIsThrowingScreen() {
            return isThrowingScreen;
        }

        public void setIsThrowingScreen(int isThrowingScreen) {
            this.isThrowingScreen = isThrowingScreen;
        }

        public int getIsOpenPayVer() {
            return isOpenPayVer;
        }

        public void setIsOpenPayVer(int isOpenPayVer) {
            this.isOpenPayVer = isOpenPayVer;
        }

        public int getIsOpenBluPayVer() {
            return isOpenBluPayVer;
        }

        public void setIsOpenBluPayVer(int isOpenBluPayVer) {
            this.isOpenBluPayVer = isOpenBluPayVer;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getTargetUrlBluRay() {
            return targetUrlBluRay;
        }

        public void setTargetUrlBluRay(String targetUrlBluRay) {
            this.targetUrlBluRay = targetUrlBluRay;
        }

        public void setOpenNormalVerDes(String openNormalVerDes) {
            this.openNormalVerDes = openNormalVerDes;
        }

        public void setOpenPayVerDes(String openPayVerDes) {
            this.openPayVerDes = openPayVerDes;
        }

        public String getOpenNormalVerDes() {
            return openNormalVerDes;
        }

        public String getOpenPayVerDes() {
            return openPayVerDes;
        }

        public String getChannelList() {
            return channelList;
        }

        public void setChannelList(String channelList) {
            this.channelList = channelList;
        }

        public String getOpenBluPayVerDes() {
            return openBluPayVerDes;
        }

        public void setOpenBluPayVerDes(String openBluPayVerDes) {
            this.openBluPayVerDes = openBluPayVerDes;
        }

        public int getStartVerID() {
            return startVerID;
        }

        public void setStartVerID(int startVerID) {
            this.startVerID = startVerID;
        }

        public int getEndVerID() {
            return endVerID;
        }

        public void setEndVerID(int endVerID) {
            this.endVerID = endVerID;
        }
    }

    /**
     * Holds the background-audio settings. romVerList, productorList and tipIndexList are each a
     * single String rather than a List, and no method here parses them.
     */
    public static class AudioBgConfigBean extends BaseModel {

        public static final int AUDIO = 1;
        public static final int VIDEO = 2;

        private String romVerList;
        private String productorList;
        private String showTitle;
        private String tipIndexList;
        private String h5Url;

        public String getRomVerList() {
            return romVerList;
        }

        public void setRomVerList(String romVerList) {
            this.romVerList = romVerList;
        }

        public String getProductorList() {
            return productorList;
        }

        public void setProductorList(String productorList) {
            this.productorList = productorList;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public String getTipIndexList() {
            return tipIndexList;
        }

        public void setTipIndexList(String tipIndexList) {
            this.tipIndexList = tipIndexList;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }

    /**
     * Stores a client ID and secret as plain Strings and returns each unchanged; both are null
     * until set.
     */
    public static class YoukuConfigBean extends BaseModel {

        private String clientID;
        private String clientSecret;

        public String getClientID() {
            return clientID;
        }

        public void setClientID(String clientID) {
            this.clientID = clientID;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }
    }


    public static class FullScreenConfigBean extends BaseModel {

        private int isAutoFullScreen;
        private int fullScreenIntervalTime;


        public int getIsAutoFullScreen() {
            return isAutoFullScreen;
        }

        public void setIsAutoFullScreen(int isAutoFullScreen) {
            this.isAutoFullScreen = isAutoFullScreen;
        }

        public int getFullScreenIntervalTime() {
            return fullScreenIntervalTime;
        }

        // the value passed in is not stored
        public void setFullScreenIntervalTime(int fullScreenIntervalTime) {
        }

    }


    /**
     * Each getter below returns the stored nested holder, which is null until its setter runs. For
     * example, getCacheVideoConfig().getMinScreenBitType() throws NullPointerException on a fresh
     * instance.
     */
    public AudioBgConfigBean getAudioBgConfigBean() {
        return audioBgConfig;
    }

    public CacheVideoConfigBean getCacheVideoConfig() {
        return cacheVideoConfig;
    }

    public FullScreenConfigBean getFullScreenConfig() {
        return fullScreenConfig;
    }

    public LoginSetting getLoginSetting() {
        return loginSetting;
    }

    public OppoAgdConfig getOppoAgdConfig() {
        return oppoAgdConfig;
    }

    public YoukuConfigBean getYoukuConfig() {
        return youkuConfig;
    }

    public ThrowingScreenConfigBean getThrowingScreenConfig() {
        return throwingScreenConfig;
    }


    /**
     * Replaces the whole nested holder rather than merging fields. Passing null clears it, and the
     * matching getter then returns null.
     */
    public void setAudioBgConfigBean(AudioBgConfigBean audioBgConfig) {
        this.audioBgConfig = audioBgConfig;
    }

    public void setCacheVideoConfig(CacheVideoConfigBean cacheVideoConfig) {
        this.cacheVideoConfig = cacheVideoConfig;
    }


    public void setFullScreenConfig(FullScreenConfigBean fullScreenConfig) {
        this.fullScreenConfig = fullScreenConfig;
    }

    public void setLoginSetting(LoginSetting loginSetting) {
        this.loginSetting = loginSetting;
    }

    public void setOppoAgdConfig(OppoAgdConfig oppoAgdConfig) {
        this.oppoAgdConfig = oppoAgdConfig;
    }

    public void setYoukuConfig(YoukuConfigBean youkuConfig) {
        this.youkuConfig = youkuConfig;
    }

    public void setThrowingScreenConfig(ThrowingScreenConfigBean throwingScreenConfig) {
        this.throwingScreenConfig = throwingScreenConfig;
    }

    /**
     * Holds one int switch, isAgd, which getIsAgd reads back unchanged. It defaults to 0 until
     * set.
     */
    public static class OppoAgdConfig extends BaseModel {
        private int isAgd;

        public int getIsAgd() {
            return isAgd;
        }

        public void setIsAgd(int isAgd) {
            this.isAgd = isAgd;
        }
    }
}
