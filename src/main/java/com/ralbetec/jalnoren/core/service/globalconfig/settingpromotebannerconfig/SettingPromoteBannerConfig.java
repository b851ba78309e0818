package com.ralbetec.jalnoren.core.service.globalconfig.settingpromotebannerconfig;

import java.io.Serializable;

/**
 * Global-config section parsed from the config server's JSON; no field of it is read yet.
 */
public class SettingPromoteBannerConfig implements Serializable {
}
