/*
 * Serializable value holder for an app key, two own-analytics labels, a self-media id and three
 * boolean flags, each read and written through a plain getter and setter with no checks. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.ralbetec.jalnoren.core.service.util.activity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppDetailParam implements Serializable {

    private String appKey;//appKey
    private String ownAnalysisPage;//自有统计埋点页面
    private String ownAnalysisPosition4Page;//自有统计埋点渠道
    /**
     * Starts at -1, not 0, so a holder whose id was never set reads -1.
     */
    private int selfMediaId = -1;//自媒体id
    private boolean isShowAd;//显示广告
    private boolean isShowDownloadManager;//true，显示；false，不显示
    private boolean isDirectlyDownload = false;//直接下载

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOwnAnalysisPage() {
        return ownAnalysisPage;
    }

    public void setOwnAnalysisPage(String ownAnalysisPage) {
        this.ownAnalysisPage = ownAnalysisPage;
    }

    public String getOwnAnalysisPosition4Page() {
        return ownAnalysisPosition4Page;
    }

    public void setOwnAnalysisPosition4Page(String ownAnalysisPosition4Page) {
        this.ownAnalysisPosition4Page = ownAnalysisPosition4Page;
    }

    public int getSelfMediaId() {
        return selfMediaId;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    /**
     * Bean property showAd: setShowAd and isShowAd both use the field isShowAd, which starts false
     * like isShowDownloadManager and isDirectlyDownload.
     */
    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    public boolean isShowDownloadManager() {
        return isShowDownloadManager;
    }

    public void setShowDownloadManager(boolean isShowDownloadManager) {
        this.isShowDownloadManager = isShowDownloadManager;
    }

    public boolean isDirectlyDownload() {
        return isDirectlyDownload;
    }

    public void setDirectlyDownload(boolean directlyDownload) {
        isDirectlyDownload = directlyDownload;
    }
}
