/*
 * Carries analysis settings as a plain bean built by chaining setters that return the bean itself.
 * Nothing here checks the values: fields left unset stay null, false or 0, so the page collection
 * mode defaults to 0.
 */
package com.ralbetec.android.analysis.bean;

/**
 * 友盟统计配置：appKey、渠道、推送密钥、调试、子进程统计、延迟初始化、页面统计模式（0自动 1手动 2旧版自动 3旧版手动）
 */
public class NewUmengAnalysisConfigBean {
    private String appKey;
    private String channel;
    private String appSecret;
    private boolean debugMode;
    private boolean processEvent;
    private boolean preInit;
    /**
     * Meant to hold one of the four modes listed in the class comment; any other int is stored as
     * it is.
     */
    private int newPageCollectionMode;

    public String getAppKey() {
        return appKey;
    }

    public NewUmengAnalysisConfigBean setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public NewUmengAnalysisConfigBean setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public NewUmengAnalysisConfigBean setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public NewUmengAnalysisConfigBean setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isProcessEvent() {
        return processEvent;
    }

    public NewUmengAnalysisConfigBean setProcessEvent(boolean processEvent) {
        this.processEvent = processEvent;
        return this;
    }

    public boolean isPreInit() {
        return preInit;
    }

    /**
     * Unlike the other setters this returns void, so it must be called as a separate statement and
     * not inside a chain.
     */
    public void setPreInit(boolean preInit) {
        this.preInit = preInit;
    }

    public int getNewPageCollectionMode() {
        return newPageCollectionMode;
    }

    public NewUmengAnalysisConfigBean setNewPageCollectionMode(int mode) {
        this.newPageCollectionMode = mode;
        return this;
    }
}
