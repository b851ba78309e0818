/*
 * Holds the settings for the analytics SDK: upload schedule and batch limits, encryption, debug
 * mode, HTTP timeouts, page monitoring and an optional base URL. SharjahSDK.newBuilder keeps the
 * instance it is given and saves it to preferences as Gson JSON. A later init without a config
 * rebuilds it from that JSON, so renaming fields changes what a stored config restores into.
 */
package com.ralbetec.jalnoren.android.sharjah;

public class SharjahConfigBuild {

    /**
     * Milliseconds, computed in int arithmetic: 3 * 3600 * 1000 = 10,800,000, well inside int
     * range before widening to long.
     */
    private long schedulerTime = 3 * 3600 * 1000;//定时上传时间，默认三个小时
    /**
     * SharjahSDK.newBuilder resets a value of zero or below back to 20 before the config is
     * stored.
     */
    private int analyticsRecordMaxNum = 20;//数据库记录数据上传最大默认值20
    /**
     * Zero or below is reset to 50 by SharjahSDK.newBuilder.
     */
    private int analyticeOnceUploadMaxNum = 50;//一次上报的最大条数
    private boolean banSyncOperation = true;
    private boolean encryptionSwtich = true;//开启上报加密传输
    /**
     * Defaults to false. It can only be changed through the public setDebug, because setDebugMode
     * is private.
     */
    private boolean debugMode;//是否调试模式
    /**
     * Seconds, as SharjahSDK.requestBuilder applies it with TimeUnit.SECONDS. Zero or negative
     * falls back to 3 seconds there, and the same holds for the write and connect timeouts below.
     */
    private long readTimeout = 3;//读取超时
    private long writeTimeout = 3;//写入超时
    private long connectTimeout = 3;//连接超时
    private boolean pageViewsMonitor = true;//开启页面浏览量监控
    private boolean openDevelopmentHistroyAnalytics = true;//开启开发历史上报
    private boolean autoInitDeviceInterface = false;//自动上报设备信息
    /**
     * Null unless set.
     */
    private String prefixPageNameFilter;//页面前缀过滤条件
    /**
     * Used by SharjahSDK.initRetrofit only when non-empty and starting with "http". Otherwise the
     * built-in base URL stays.
     */
    private String BaseHttpUrl;//用于覆盖基础访问url参数值


    /**
     * Returns a fresh instance carrying the field initializers above. SharjahSDK uses it when no
     * config was passed and none was saved.
     */
    public static SharjahConfigBuild defaultBuild() {
        return new SharjahConfigBuild();
    }

    public long getSchedulerTime() {
        return schedulerTime;
    }

    /**
     * 设置定时上报时间间隔
     *
     * @param schedulerTime 默认3小时3*3600*1000
     */
    public void setSchedulerTime(long schedulerTime) {
        this.schedulerTime = schedulerTime;
    }

    public int getAnalyticsRecordMaxNum() {
        return analyticsRecordMaxNum;
    }

    /**
     * 数据库记录数据上传最大条数
     *
     * @param analyticsRecordMaxNum 默认20
     */
    public void setAnalyticsRecordMaxNum(int analyticsRecordMaxNum) {
        this.analyticsRecordMaxNum = analyticsRecordMaxNum;
    }

    public int getAnalyticeOnceUploadMaxNum() {
        return analyticeOnceUploadMaxNum;
    }

    /**
     * 一次上报的最大条数
     *
     * @param analyticeOnceUploadMaxNum 默认50
     */
    public void setAnalyticeOnceUploadMaxNum(int analyticeOnceUploadMaxNum) {
        this.analyticeOnceUploadMaxNum = analyticeOnceUploadMaxNum;
    }

    public boolean isBanSyncOperation() {
        return banSyncOperation;
    }

    /**
     * @param banSyncOperation 默认true
     */
    public void setBanSyncOperation(boolean banSyncOperation) {
        this.banSyncOperation = banSyncOperation;
    }

    public boolean isEncryptionSwtich() {
        // SharjahSDK.newBuilder reads this flag to pick XXTEA payload encryption (true) or none
        // (false) for the shared app config.
        return encryptionSwtich;
    }

    /**
     * 开启上报加密传输
     *
     * @param encryptionSwtich 默认true
     */
    public void setEncryptionSwtich(boolean encryptionSwtich) {
        this.encryptionSwtich = encryptionSwtich;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * 读取超时时间(秒)
     *
     * @param readTimeout 默认3秒
     */
    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * 写入超时时间(秒)
     *
     * @param writeTimeout 默认3秒
     */
    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 连接超时时间(秒)
     *
     * @param connectTimeout 默认3秒
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Private, so debug mode is switched from outside only through setDebug.
     */
    private void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isPageViewsMonitor() {
        return pageViewsMonitor;
    }

    /**
     * 开启页面浏览量监控统计
     *
     * @param pageViewsMonitor 默认true
     */
    public void setPageViewsMonitor(boolean pageViewsMonitor) {
        this.pageViewsMonitor = pageViewsMonitor;
    }

    public String getPrefixPageNameFilter() {
        return prefixPageNameFilter;
    }

    /**
     * 用于过滤页面pageName或者startPage统计使用
     */
    public void setPrefixPageNameFilter(String prefixPageNameFilter) {
        this.prefixPageNameFilter = prefixPageNameFilter;
    }

    /**
     * Public entry point for the private setDebugMode.
     */
    public void setDebug(boolean debug) {
        setDebugMode(debug);
    }

    /**
     * 开启上报加密传输
     *
     * @param encryptionMode 默认true
     */
    public void setEncryptionMode(boolean encryptionMode) {
        // Same effect as setEncryptionSwtich.
        setEncryptionSwtich(encryptionMode);
    }

    public String getBaseHttpUrl() {
        return BaseHttpUrl;
    }

    /**
     * 局部处理覆盖baseurl地址
     *
     * @param baseHttpUrl 需以http开头
     */
    public void setBaseHttpUrl(String baseHttpUrl) {
        BaseHttpUrl = baseHttpUrl;
    }

    public boolean isOpenDevelopmentHistoryAnalytics() {
        return openDevelopmentHistroyAnalytics;
    }

    /**
     * 是否开启开发历史上报
     *
     * @param openDevelopmentHistroyAnalytics 默认：true
     */
    public void setOpenDevelopmentHistoryAnalytics(boolean openDevelopmentHistroyAnalytics) {
        this.openDevelopmentHistroyAnalytics = openDevelopmentHistroyAnalytics;
    }

    public boolean isAutoInitDeviceInterface() {
        return autoInitDeviceInterface;
    }

    /**
     * 是否自动上报设备信息
     *
     * @param autoInitDeviceInterface 默认：false
     */
    public void setAutoInitDeviceInterface(boolean autoInitDeviceInterface) {
        this.autoInitDeviceInterface = autoInitDeviceInterface;
    }


}
