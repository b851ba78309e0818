package com.ralbetec.jalnoren.core.service.globalconfig.settingcolumnnavconfig;

import java.io.Serializable;

/**
 * Global-config section parsed from the config server's JSON; no field of it is read yet.
 */
public class SettingColumnNavConfig implements Serializable {
}
