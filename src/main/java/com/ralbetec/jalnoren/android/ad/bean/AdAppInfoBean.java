/*
 * Plain holder of four strings describing a promoted app. They are exposed both as public fields
 * and through getters and setters, and all start null until set.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 推广应用信息（下载类广告）
 */
public class AdAppInfoBean {

    // 应用ID
    public String appID;
    // 应用名称
    public String name;
    // 图标
    public String ico;
    // 描述
    public String describe;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
