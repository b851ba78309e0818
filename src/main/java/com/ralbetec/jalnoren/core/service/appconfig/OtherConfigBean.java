/*
 * Groups ten nested config objects under one holder, each reached through its own getter and
 * setter with no defaulting, so a getter returns null for any section that was never set.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class OtherConfigBean extends BaseBean {

    private FullScreenConfigBean FullScreenConfig;
    private ReportConfigBean ReportConfig;
    private CloumTipConfigBean CloumTipConfig;
    /**
     * The field and its type share the name YoukuConfig, and inside this class an expression such
     * as YoukuConfig.x resolves to the field, not the type, so static members of the type would
     * need the fully qualified name.
     */
    private YoukuConfig YoukuConfig;
    /**
     * The qualified type name here is only a spelling choice: a type position is not obscured by a
     * field of the same name, as the simple name in setThrowingScreenConfig shows.
     */
    private com.ralbetec.jalnoren.core.service.appconfig.CacheVideoConfig CacheVideoConfig;
    private DistanceConfigBean DistanceConfig;
    private ThrowingScreenConfig ThrowingScreenConfig;
    private SettingConfigBean SettingConfig;
    private FloatConfigBean FloatConfig;
    private AudioBgConfigBean AudioBgConfig;

    public FullScreenConfigBean getFullScreenConfig() {
        return FullScreenConfig;
    }

    public void setFullScreenConfig(FullScreenConfigBean fullScreenConfig) {
        FullScreenConfig = fullScreenConfig;
    }

    public ReportConfigBean getReportConfig() {
        return ReportConfig;
    }

    public void setReportConfig(ReportConfigBean reportConfig) {
        ReportConfig = reportConfig;
    }

    public CloumTipConfigBean getCloumTipConfig() {
        return CloumTipConfig;
    }

    public void setCloumTipConfig(CloumTipConfigBean cloumTipConfig) {
        CloumTipConfig = cloumTipConfig;
    }

    public com.ralbetec.jalnoren.core.service.appconfig.YoukuConfig getYoukuConfig() {
        return YoukuConfig;
    }

    public void setYoukuConfig(com.ralbetec.jalnoren.core.service.appconfig.YoukuConfig youkuConfig) {
        YoukuConfig = youkuConfig;
    }

    public CacheVideoConfig getCacheVideoConfig() {
        return CacheVideoConfig;
    }

    /**
     * Returns this so calls can be chained, unlike the void setters beside it. Because the return
     * type is not void, java.beans.Introspector does not treat this method as a property write
     * method.
     */
    public OtherConfigBean setCacheVideoConfig(CacheVideoConfig cacheVideoConfig) {
        CacheVideoConfig = cacheVideoConfig;
        return this;
    }

    public DistanceConfigBean getDistanceConfig() {
        return DistanceConfig;
    }

    public void setDistanceConfig(DistanceConfigBean distanceConfig) {
        DistanceConfig = distanceConfig;
    }

    public com.ralbetec.jalnoren.core.service.appconfig.ThrowingScreenConfig getThrowingScreenConfig() {
        return ThrowingScreenConfig;
    }

    public void setThrowingScreenConfig(ThrowingScreenConfig throwingScreenConfig) {
        ThrowingScreenConfig = throwingScreenConfig;
    }

    public SettingConfigBean getSettingConfig() {
        return SettingConfig;
    }

    public void setSettingConfig(SettingConfigBean settingConfig) {
        SettingConfig = settingConfig;
    }

    public FloatConfigBean getFloatConfig() {
        return FloatConfig;
    }

    public void setFloatConfig(FloatConfigBean floatConfig) {
        FloatConfig = floatConfig;
    }

    public AudioBgConfigBean getAudioBgConfig() {
        return AudioBgConfig;
    }

    public void setAudioBgConfig(AudioBgConfigBean audioBgConfig) {
        AudioBgConfig = audioBgConfig;
    }
}
