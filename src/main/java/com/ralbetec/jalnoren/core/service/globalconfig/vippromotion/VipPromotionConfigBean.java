/*
 * Holds one VIP promotion entry as plain fields with getters and setters: the text, icon and title
 * to show, the position index and the target URL to open. No field is checked or converted, so an
 * unset String stays null and an unset index stays 0.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.vippromotion;

import com.ralbetec.android.mvp.BaseModel;

/**
 * VIP推广专区配置实体
 */
public class VipPromotionConfigBean extends BaseModel {

    /**
     * 展示信息
     */
    private String showContent;

    /**
     * 展示图标
     */
    private String showIcon;

    /**
     * 展示位置
     */
    private int showIndex;

    /**
     * 展示标题
     */
    private String showTitle;

    /**
     * 跳转地址
     */
    private String targetUrl;

    public String getShowContent() {
        return showContent;
    }

    public String getShowIcon() {
        return showIcon;
    }

    /**
     * Plain int with no range check; nothing here ties it to a list size or makes it unique.
     */
    public int getShowIndex() {
        return showIndex;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
