/*
 * A process-wide holder of one config reference; whatever sets it last replaces the previous
 * value.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

/**
 * Holds the older app config (AppConfigBean) once it has been loaded; until then getAppConfig
 * returns null and isConfigLoaded false.
 */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    /**
     * volatile makes a config set on one thread visible to readers on other threads without
     * locking. Calling setAppConfig(null) makes isConfigLoaded false again.
     */
    private volatile AppConfigBean appConfig;

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public AppConfigBean getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
    }

    public boolean isConfigLoaded() {
        return appConfig != null;
    }
}
