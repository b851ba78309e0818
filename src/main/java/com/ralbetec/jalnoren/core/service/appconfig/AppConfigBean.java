/*
 * Aggregates the whole app configuration under one root object: a long ConfigID plus one field per
 * feature area. Some areas are single sub-beans, and some are lists of sub-beans
 * (NewUserGuideConfig, AnnunciateConfig, ColumnConfig, VipPromotionConfig). It has no logic of its
 * own: each getter returns the stored reference and each setter replaces it, so a caller holding a
 * sub-bean or list sees later changes made through it. Fields never set stay null and ConfigID
 * stays 0, so readers must check each section before use.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;
import com.ralbetec.jalnoren.core.service.appconfig.annunciate.AnnunciateConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null object reachable from these
 * fields, including each List implementation, is itself serializable. AlertConfigBean,
 * AdConfigBean and HostConfig declare Serializable directly.
 */
public class AppConfigBean extends BaseBean implements Serializable {

    /**
     * A long, so an ID beyond the int range fits; left at 0 when never set, which callers cannot
     * tell apart from an explicit 0.
     */
    private long ConfigID;
    private AlertConfigBean AlertConfig;
    private AdConfigBean AdConfig;
    private SoftCommentConfigBean SoftCommentConfig;
    private PushConfigBean PushConfig;
    private ResourceConfigBean ResourceConfig;
    private GrayReleaseConfigBean GrayReleaseConfig;
    /**
     * The field shares its name with its type HostConfig. Inside this class, a bare HostConfig in
     * an expression resolves to the field, while in type positions it still names the class.
     */
    private HostConfig HostConfig;
    private TableScreenConfigBean TableScreenConfig;
    /**
     * List-valued sections hold several entries of one kind, unlike the single-bean sections; each
     * list is stored and returned by reference and is null, not empty, when absent.
     */
    private List<NewUserGuideConfigBean> NewUserGuideConfig;
    private List<AnnunciateConfigBean> AnnunciateConfig;
    private List<ColumnConfigBean> ColumnConfig;
    private VipConfigBean VipConfig;
    private ActiveConfigBean ActiveConfig2019;
    private OtherConfigBean OtherConfig;
    private List<VipPromotionConfigBean> VipPromotionConfig;

    public OtherConfigBean getOtherConfig() {
        return OtherConfig;
    }

    public void setOtherConfig(OtherConfigBean otherConfig) {
        OtherConfig = otherConfig;
    }

    public long getConfigID() {
        return ConfigID;
    }

    public void setConfigID(long configID) {
        ConfigID = configID;
    }

    public AlertConfigBean getAlertConfig() {
        return AlertConfig;
    }

    public void setAlertConfig(AlertConfigBean alertConfig) {
        AlertConfig = alertConfig;
    }

    public AdConfigBean getAdConfig() {
        return AdConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        AdConfig = adConfig;
    }

    public SoftCommentConfigBean getSoftCommentConfig() {
        return SoftCommentConfig;
    }

    public void setSoftCommentConfig(SoftCommentConfigBean softCommentConfig) {
        SoftCommentConfig = softCommentConfig;
    }

    public PushConfigBean getPushConfig() {
        return PushConfig;
    }

    public void setPushConfig(PushConfigBean pushConfig) {
        PushConfig = pushConfig;
    }

    public ResourceConfigBean getResourceConfig() {
        return ResourceConfig;
    }

    public void setResourceConfig(ResourceConfigBean resourceConfig) {
        ResourceConfig = resourceConfig;
    }

    public GrayReleaseConfigBean getGrayReleaseConfig() {
        return GrayReleaseConfig;
    }

    public void setGrayReleaseConfig(GrayReleaseConfigBean grayReleaseConfig) {
        GrayReleaseConfig = grayReleaseConfig;
    }

    public HostConfig getHostConfig() {
        return HostConfig;
    }

    public void setHostConfig(HostConfig hostConfig) {
        HostConfig = hostConfig;
    }

    public TableScreenConfigBean getTableScreenConfig() {
        return TableScreenConfig;
    }

    public void setTableScreenConfig(TableScreenConfigBean tableScreenConfig) {
        TableScreenConfig = tableScreenConfig;
    }

    public List<NewUserGuideConfigBean> getNewUserGuideConfig() {
        return NewUserGuideConfig;
    }

    public void setNewUserGuideConfig(List<NewUserGuideConfigBean> newUserGuideConfig) {
        NewUserGuideConfig = newUserGuideConfig;
    }

    public List<AnnunciateConfigBean> getAnnunciateConfig() {
        return AnnunciateConfig;
    }

    public void setAnnunciateConfig(List<AnnunciateConfigBean> annunciateConfig) {
        AnnunciateConfig = annunciateConfig;
    }

    public List<ColumnConfigBean> getColumnConfig() {
        return ColumnConfig;
    }

    public void setColumnConfig(List<ColumnConfigBean> columnConfig) {
        ColumnConfig = columnConfig;
    }

    public VipConfigBean getVipConfig() {
        return VipConfig;
    }

    public void setVipConfig(VipConfigBean vipConfig) {
        VipConfig = vipConfig;
    }

    public ActiveConfigBean getActiveConfig2019() {
        return ActiveConfig2019;
    }

    public void setActiveConfig2019(ActiveConfigBean activeConfig2019) {
        ActiveConfig2019 = activeConfig2019;
    }

    public List<VipPromotionConfigBean> getVipPromotionConfig() {
        return VipPromotionConfig;
    }

    public void setVipPromotionConfig(List<VipPromotionConfigBean> vipPromotionConfig) {
        VipPromotionConfig = vipPromotionConfig;
    }
}
