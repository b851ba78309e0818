/*
 * Holds the title, icon and description text of a promotion link as plain public fields, each with
 * a getter and setter that read or write the field directly.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 推广链接信息
 */
public class AdLinkInfoBean {

    // 标题
    public String title;
    // 图标
    public String ico;
    // 描述
    public String describe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
