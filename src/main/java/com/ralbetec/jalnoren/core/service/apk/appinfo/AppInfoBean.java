/*
 * Database entity holding one application's catalogue data, mostly as strings exposed through
 * plain getters and setters. The version code is stored as text and parsed to an int when read.
 * isSaved treats any stored row with the same AppKey as this record and copies that row's base id
 * onto this object before reporting it as saved.
 */
package com.ralbetec.jalnoren.core.service.apk.appinfo;

import java.util.List;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.crud.DBSupport;

/**
 *  应用信息实体
 */
public class AppInfoBean extends DBSupport{
    /**
     * Kept as a String; getVersionCode converts it on every read.
     */
    private String VersionCode;
    //应用ID
    private String AppID;
    //应用KEY
    private String AppKey;
    //Oppo平台应用KEY
    private String OppoAppKey;
    //应用ICON
    private String Logo;
    //应用名称
    private String AppName;
    //标志是否是新装应用
    private int IsNew;
    //应用链接
    private String TargetUrl;
    //应用简介
    private String AppInfo;
    //标签
    private String Tags;
    //广告图片
    private String AdvertisingPic;
    //应用包大小
    private String Size;
    //知识点
    private String KnowledgePoint;
    //周岁加多少
    private int AgePlus;
    //是否推荐
    private String app_is_recommend;

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getOppoAppKey() {
        return OppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        OppoAppKey = oppoAppKey;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        TargetUrl = targetUrl;
    }

    public String getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(String appInfo) {
        AppInfo = appInfo;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getAdvertisingPic() {
        return AdvertisingPic;
    }

    public void setAdvertisingPic(String advertisingPic) {
        AdvertisingPic = advertisingPic;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getKnowledgePoint() {
        return KnowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        KnowledgePoint = knowledgePoint;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int agePlus) {
        AgePlus = agePlus;
    }

    public int getVersionCode() {
        try{
            // Integer.valueOf parses decimal text, so "12" gives 12; null or non-numeric text such
            // as "1.2" throws NumberFormatException, which is caught and turned into 0.
            return Integer.valueOf(VersionCode);

        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getApp_is_recommend() {
        return app_is_recommend;
    }

    public void setApp_is_recommend(String app_is_recommend) {
        this.app_is_recommend = app_is_recommend;
    }

    @Override
    public boolean isSaved() {
        // The lookup is by AppKey alone; when several rows match, only the first row's id is used.
        List<AppInfoBean> appInfo = DatabaseManager.where("AppKey = ?", AppKey).find(AppInfoBean.class);
        if (appInfo.size() > 0) {
            AppInfoBean bean = appInfo.get(0);
            // Copies the stored row's id onto this object; the long id is narrowed to int.
            assignBaseObjId((int) bean.getBaseObjId());
            return true;
        }
        // With no matching AppKey, the base class decides.
        return super.isSaved();
    }
}
