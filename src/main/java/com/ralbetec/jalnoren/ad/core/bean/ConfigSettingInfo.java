/*
 * A read-only pair from the config's setting list: configCode names the setting and configValue
 * holds its JSON text. It has no setters, so values arrive through deserialization.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

/**
 * One setting entry of the ad config: its code and its JSON value.
 */
@Keep
public class ConfigSettingInfo {
    private String configCode;
    private String configValue;

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigValue() {
        return configValue;
    }
}
