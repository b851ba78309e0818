/*
 * Carries twenty-one flat fields through plain getters and setters: one long ConfigID, fourteen
 * strings and six int flags. The class is marked deprecated, so code that uses it outside
 * deprecated code gets compiler deprecation warnings.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * @deprecated 已过时。
 */
@Deprecated
public class VipConfigBean extends BaseBean {
    /**
     * ConfigID is the only long field; every other field is an int or a String.
     */
    private long ConfigID;
    private String LoginTitle;
    private String BuyTitle;
    /**
     * UnPackageNameTitle and UnPackageNameContent are set separately, and nothing here keeps the
     * two consistent.
     */
    private String UnPackageNameTitle;
    /**
     * The six URL fields are plain strings with no format check, so any text, or null, is stored
     * as given.
     */
    private String QuestionUrl;
    private String VipServerUrl;
    private String ActiveRuleUrl;
    private String OrderUrl;
    private String VipAdName;
    private String VipAdIcon;
    /**
     * The stop, visible and show flags are ints, so values other than 0 and 1 pass through
     * unchanged; each reads 0 when never set.
     */
    private int IsStopVip;
    private String UnPackageNameContent;
    private int IsVisible;
    /**
     * AdNameVisible and AdIconVisible are separate from VipAdName and VipAdIcon. Setting a name or
     * an icon does not change its visibility flag, and setting a flag does not change the name or
     * icon.
     */
    private int AdNameVisible;
    private int AdIconVisible;
    private String VipBaseRightDesUrl;
    private String VipRightDesUrl;
    /**
     * IsShowVip with VipDescription, and IsShowSPVip with VipSPDescription, form two parallel
     * flag-and-text pairs, and each field is stored independently.
     */
    private int IsShowVip;
    private String VipDescription;
    private int IsShowSPVip;
    private String VipSPDescription;

    public long getConfigID() {
        return ConfigID;
    }

    /**
     * Accepts any long, including 0 and negative values, without a check.
     */
    public void setConfigID(long ConfigID) {
        this.ConfigID = ConfigID;
    }

    public String getLoginTitle() {
        return LoginTitle;
    }

    public void setLoginTitle(String LoginTitle) {
        this.LoginTitle = LoginTitle;
    }

    public String getBuyTitle() {
        return BuyTitle;
    }

    public void setBuyTitle(String BuyTitle) {
        this.BuyTitle = BuyTitle;
    }

    public String getUnPackageNameTitle() {
        return UnPackageNameTitle;
    }

    public void setUnPackageNameTitle(String UnPackageNameTitle) {
        this.UnPackageNameTitle = UnPackageNameTitle;
    }

    public String getQuestionUrl() {
        return QuestionUrl;
    }

    public void setQuestionUrl(String QuestionUrl) {
        this.QuestionUrl = QuestionUrl;
    }

    public String getVipServerUrl() {
        return VipServerUrl;
    }

    public void setVipServerUrl(String VipServerUrl) {
        this.VipServerUrl = VipServerUrl;
    }

    public String getActiveRuleUrl() {
        return ActiveRuleUrl;
    }

    public void setActiveRuleUrl(String ActiveRuleUrl) {
        this.ActiveRuleUrl = ActiveRuleUrl;
    }

    public String getOrderUrl() {
        return OrderUrl;
    }

    public void setOrderUrl(String OrderUrl) {
        this.OrderUrl = OrderUrl;
    }

    public String getVipAdName() {
        return VipAdName;
    }

    public void setVipAdName(String VipAdName) {
        this.VipAdName = VipAdName;
    }

    public String getVipAdIcon() {
        return VipAdIcon;
    }

    public void setVipAdIcon(String VipAdIcon) {
        this.VipAdIcon = VipAdIcon;
    }

    public int getIsStopVip() {
        return IsStopVip;
    }

    public void setIsStopVip(int IsStopVip) {
        this.IsStopVip = IsStopVip;
    }

    public String getUnPackageNameContent() {
        return UnPackageNameContent;
    }

    public void setUnPackageNameContent(String UnPackageNameContent) {
        this.UnPackageNameContent = UnPackageNameContent;
    }

    public int getIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(int IsVisible) {
        this.IsVisible = IsVisible;
    }

    public int getAdNameVisible() {
        return AdNameVisible;
    }

    public void setAdNameVisible(int AdNameVisible) {
        this.AdNameVisible = AdNameVisible;
    }

    public int getAdIconVisible() {
        return AdIconVisible;
    }

    public void setAdIconVisible(int AdIconVisible) {
        this.AdIconVisible = AdIconVisible;
    }

    public String getVipBaseRightDesUrl() {
        return VipBaseRightDesUrl;
    }

    public void setVipBaseRightDesUrl(String VipBaseRightDesUrl) {
        this.VipBaseRightDesUrl = VipBaseRightDesUrl;
    }

    public String getVipRightDesUrl() {
        return VipRightDesUrl;
    }

    public void setVipRightDesUrl(String VipRightDesUrl) {
        this.VipRightDesUrl = VipRightDesUrl;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int IsShowVip) {
        this.IsShowVip = IsShowVip;
    }

    public String getVipDescription() {
        return VipDescription;
    }

    public void setVipDescription(String VipDescription) {
        this.VipDescription = VipDescription;
    }

    public int getIsShowSPVip() {
        return IsShowSPVip;
    }

    public void setIsShowSPVip(int IsShowSPVip) {
        this.IsShowSPVip = IsShowSPVip;
    }

    public String getVipSPDescription() {
        return VipSPDescription;
    }

    public void setVipSPDescription(String VipSPDescription) {
        this.VipSPDescription = VipSPDescription;
    }
}
