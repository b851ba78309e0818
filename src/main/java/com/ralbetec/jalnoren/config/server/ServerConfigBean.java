/*
 * Holds the config-center sections that Gson fills from the configData object, each JSON key
 * parsed as a list of ServerCommonBean. The update, gray release, app comment and push sections
 * have getters that return only the first list entry, or null when the list is null or empty;
 * every other section's getter returns the whole list, which may be null. Every setter stores a
 * list, so a set-then-get on those four sections yields element 0 rather than the list passed in.
 */
package com.ralbetec.jalnoren.config.server;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.config.base.BaseModel;

import java.util.List;

public class ServerConfigBean extends BaseModel {

    //VIP第三方配置
    @SerializedName("vipConfig")
    private List<ServerCommonBean> vipConfigBean;

    //宝宝公告栏配置
    @SerializedName("annunciateConfig")
    private List<ServerCommonBean> annunciateConfigBean;

    //softupdateconfig下载升级配置
    @SerializedName("updateConfig")
    private List<ServerCommonBean> updateConfigBean;

    //灰度配置
    @SerializedName("grayReleaseConfig")
    private List<ServerCommonBean> grayReleaseConfigBean;

    //APP评论配置
    @SerializedName("appCommentConfig")
    private List<ServerCommonBean> commentConfigBean;

    //pushconfig推送配置
    @SerializedName("pushConfig")
    private List<ServerCommonBean> pushConfigBean;

    //栏目配置
    @SerializedName("columnConfig")
    private List<ServerCommonBean> columnConfigBean;

    //台屏启动配置
    @SerializedName("tableScreenConfig")
    private List<ServerCommonBean> tableScreenConfigBean;

    //用户反馈通道配置
    @SerializedName("distanceConfig")
    private List<ServerCommonBean> distanceConfigBean;

    //VIP推广后台配置
    @SerializedName("vipPromotionConfig")
    private List<ServerCommonBean> vipPromotionConfigBean;

    //其他配置
    @SerializedName("otherConfig")
    private List<ServerCommonBean> otherConfigBean;

    //设置配置
    @SerializedName("settingConfig")
    private List<ServerCommonBean> settingConfigBean;

    //引导配置
    @SerializedName("newUserGuideConfig")
    private List<ServerCommonBean> newUserGuideConfigBean;

    //引导配置
    @SerializedName("pointGuidConfig")
    private List<ServerCommonBean> pointGuidConfigBean;

    //台屏导航banner配置
    @SerializedName("hcBannerConfig")
    private List<ServerCommonBean> hcBannerConfig;

    /**
     * Unlabelled section read from the exchangeConfig key; like most sections it is exposed as the
     * whole list.
     */
    @SerializedName("exchangeConfig")
    private List<ServerCommonBean> exchangeConfig;

    /**
     * Returns the list as parsed, or null when the JSON lacked the vipConfig key.
     */
    public List<ServerCommonBean> getVipConfigBean() {
        return vipConfigBean;
    }

    public void setVipConfigBean(List<ServerCommonBean> vipConfigBean) {
        this.vipConfigBean = vipConfigBean;
    }

    /**
     * Whole-list access, as for vipConfig; callers must handle both null and an empty list.
     */
    public List<ServerCommonBean> getAnnunciateConfigBean() {
        return annunciateConfigBean;
    }

    public void setAnnunciateConfigBean(List<ServerCommonBean> annunciateConfigBean) {
        this.annunciateConfigBean = annunciateConfigBean;
    }

    /**
     * Only element 0 is exposed. A parsed list [a, b] returns a, and b cannot be reached here;
     * null and [] both give null, so callers cannot tell a missing key from an empty array.
     */
    public ServerCommonBean getUpdateConfigBean() {
        if (updateConfigBean == null || updateConfigBean.size() == 0) {
            return null;
        } else {
            return updateConfigBean.get(0);
        }
    }

    /**
     * Takes the full list even though the matching getter returns just its first entry.
     */
    public void setUpdateConfigBean(List<ServerCommonBean> updateConfigBean) {
        this.updateConfigBean = updateConfigBean;
    }

    /**
     * Same first-entry rule as the update section.
     */
    public ServerCommonBean getGrayReleaseConfigBean() {
        if (grayReleaseConfigBean == null || grayReleaseConfigBean.size() == 0) {
            return null;
        } else {
            return grayReleaseConfigBean.get(0);
        }
    }

    /**
     * Storing an empty list makes getGrayReleaseConfigBean return null.
     */
    public void setGrayReleaseConfigBean(List<ServerCommonBean> grayReleaseConfigBean) {
        this.grayReleaseConfigBean = grayReleaseConfigBean;
    }

    /**
     * Returns the first comment-config entry or null, using the same check as the update section.
     */
    public ServerCommonBean getCommentConfigBean() {
        if (commentConfigBean == null || commentConfigBean.size() == 0) {
            return null;
        } else {
            return commentConfigBean.get(0);
        }
    }

    public void setCommentConfigBean(List<ServerCommonBean> commentConfigBean) {
        this.commentConfigBean = commentConfigBean;
    }

    /**
     * Returns the first push-config entry or null; a list of three yields only its first.
     */
    public ServerCommonBean getPushConfigBean() {
        if (pushConfigBean == null || pushConfigBean.size() == 0) {
            return null;
        } else {
            return pushConfigBean.get(0);
        }
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getPushConfigBean.
     */
    public void setPushConfigBean(List<ServerCommonBean> pushConfigBean) {
        this.pushConfigBean = pushConfigBean;
    }

    /**
     * Returns the whole list, unlike the four first-entry sections above.
     */
    public List<ServerCommonBean> getColumnConfigBean() {
        return columnConfigBean;
    }

    public void setColumnConfigBean(List<ServerCommonBean> columnConfigBean) {
        this.columnConfigBean = columnConfigBean;
    }

    /**
     * Returned as stored, possibly null.
     */
    public List<ServerCommonBean> getTableScreenConfigBean() {
        return tableScreenConfigBean;
    }

    public void setTableScreenConfigBean(List<ServerCommonBean> tableScreenConfigBean) {
        this.tableScreenConfigBean = tableScreenConfigBean;
    }

    /**
     * Reads the same field as getDistanceConfigBean; the two getter names are interchangeable.
     */
    public List<ServerCommonBean> getDistanceConfig() {
        return distanceConfigBean;
    }

    /**
     * Writes the same field as setDistanceConfigBean, so whichever runs last wins.
     */
    public void setDistanceConfig(List<ServerCommonBean> distanceConfigBean) {
        this.distanceConfigBean = distanceConfigBean;
    }

    /**
     * Whole list for the vipPromotionConfig key, or null when the key is absent.
     */
    public List<ServerCommonBean> getVipPromotionConfigBean() {
        return vipPromotionConfigBean;
    }

    public void setVipPromotionConfigBean(List<ServerCommonBean> vipPromotionConfigBean) {
        this.vipPromotionConfigBean = vipPromotionConfigBean;
    }

    /**
     * Returns the otherConfig list unchanged; no entry is picked out.
     */
    public List<ServerCommonBean> getOtherConfigBean() {
        return otherConfigBean;
    }

    public void setOtherConfigBean(List<ServerCommonBean> otherConfigBean) {
        this.otherConfigBean = otherConfigBean;
    }

    public List<ServerCommonBean> getSettingConfigBean() {
        return settingConfigBean;
    }

    public void setSettingConfigBean(List<ServerCommonBean> settingConfigBean) {
        this.settingConfigBean = settingConfigBean;
    }

    public List<ServerCommonBean> getNewUserGuideConfigBean() {
        return newUserGuideConfigBean;
    }

    public void setNewUserGuideConfigBean(List<ServerCommonBean> newUserGuideConfigBean) {
        this.newUserGuideConfigBean = newUserGuideConfigBean;
    }

    /**
     * Maps to the pointGuidConfig key, which is separate from newUserGuideConfig even though both
     * fields carry the same comment.
     */
    public List<ServerCommonBean> getPointGuidConfigBean() {
        return pointGuidConfigBean;
    }

    public void setPointGuidConfigBean(List<ServerCommonBean> pointGuidConfigBean) {
        this.pointGuidConfigBean = pointGuidConfigBean;
    }

    public List<ServerCommonBean> getHcBannerConfig() {
        return hcBannerConfig;
    }

    public void setHcBannerConfig(List<ServerCommonBean> hcBannerConfig) {
        this.hcBannerConfig = hcBannerConfig;
    }

    /**
     * Alias of getDistanceConfig over the distanceConfig key.
     */
    public List<ServerCommonBean> getDistanceConfigBean() {
        return distanceConfigBean;
    }

    public void setDistanceConfigBean(List<ServerCommonBean> distanceConfigBean) {
        this.distanceConfigBean = distanceConfigBean;
    }

    /**
     * Whole exchangeConfig list, or null when the key is absent.
     */
    public List<ServerCommonBean> getExchangeConfig() {
        return exchangeConfig;
    }

    /**
     * Stores the list reference as given.
     */
    public void setExchangeConfig(List<ServerCommonBean> exchangeConfig) {
        this.exchangeConfig = exchangeConfig;
    }
}
