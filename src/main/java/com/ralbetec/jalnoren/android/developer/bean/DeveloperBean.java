/*
 * Holds every developer-mode flag and the three domain URLs as one object. DeveloperHelper stores
 * it in SharedPreferences as Gson JSON and reads it back the same way. Gson maps fields by their
 * Java names, so renaming a field makes previously saved values read back as defaults.
 */
package com.ralbetec.jalnoren.android.developer.bean;

/**
 * 开发者模式所有开关全部在DeveloperBean中体现
 */
public class DeveloperBean {
    /**
     * 是否为开发者模式
     */
    private boolean isDeveloper;
    /**
     * 是否显示广告日志信息
     */
    private boolean isShowAdLog;
    /**
     * 是否显示UMENG日志信息
     */
    private boolean isShowUmengLog;
    /**
     * 是否显示接口日志信息
     */
    private boolean isShowApiLog;
    /**
     * 是否显示应用日志信息
     */
    private boolean isShowAppLog;
    /**
     * 是否使用测试广告数据
     */
    private boolean isShowDebugAdData;
    /**
     * 是否开启域名替换
     */
    private boolean isOpenedHostReplace;
    /**
     * app域名
     */
    private String appDomainUrl;
    /**
     * 配置域名
     */
    private String configDomainUrl;
    /**
     * 多媒体域名
     */
    private String mediaDomainUrl;
    /**
     * 是否关闭XXT加密模式
     */
    private boolean isCloseXXTEncryptMode;

    /**
     * The getters and setters only copy values; the defaults come from DeveloperHelper's debug or
     * release builder, not from this class.
     */
    public boolean isDeveloper() {
        return isDeveloper;
    }

    public void setDeveloper(boolean developer) {
        this.isDeveloper = developer;
    }

    public boolean isShowAdLog() {
        return isShowAdLog;
    }

    public void setShowAdLog(boolean showAdLog) {
        this.isShowAdLog = showAdLog;
    }


    public boolean isShowUmengLog() {
        return isShowUmengLog;
    }

    public void setShowUmengLog(boolean showUmengLog) {
        this.isShowUmengLog = showUmengLog;
    }

    public boolean isShowApiLog() {
        return isShowApiLog;
    }

    public void setShowApiLog(boolean showApiLog) {
        this.isShowApiLog = showApiLog;
    }

    public boolean isShowAppLog() {
        return isShowAppLog;
    }

    public void setShowAppLog(boolean showAppLog) {
        this.isShowAppLog = showAppLog;
    }

    public boolean isShowDebugAdData() {
        return isShowDebugAdData;
    }

    public void setShowDebugAdData(boolean showDebugAdData) {
        this.isShowDebugAdData = showDebugAdData;
    }

    public boolean isOpenedHostReplace() {
        return isOpenedHostReplace;
    }

    public void setOpenedHostReplace(boolean openedHostReplace) {
        this.isOpenedHostReplace = openedHostReplace;
    }

    /**
     * The three domain URL fields are copied from DeveloperHelper's debug or release domain
     * fields, and they stay null when the chosen source field was never set.
     */
    public String getMediaDomainUrl() {
        return mediaDomainUrl;
    }

    public void setMediaDomainUrl(String mediaDomainUrl) {
        this.mediaDomainUrl = mediaDomainUrl;
    }

    public String getConfigDomainUrl() {
        return configDomainUrl;
    }

    public void setConfigDomainUrl(String configDomainUrl) {
        this.configDomainUrl = configDomainUrl;
    }

    public String getAppDomainUrl() {
        return appDomainUrl;
    }

    public void setAppDomainUrl(String appDomainUrl) {
        this.appDomainUrl = appDomainUrl;
    }

    /**
     * Neither default builder in DeveloperHelper sets this flag, so it starts false. Only
     * DeveloperHelper.setCloseXXTEncryptMode changes the stored value.
     */
    public boolean isCloseXXTEncryptMode() {
        return isCloseXXTEncryptMode;
    }

    public void setCloseXXTEncryptMode(boolean closeXXTEncryptMode) {
        isCloseXXTEncryptMode = closeXXTEncryptMode;
    }

}
