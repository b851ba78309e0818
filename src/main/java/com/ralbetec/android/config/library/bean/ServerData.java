/*
 * Three read-only fields with no setters. configData is typed Object, so each reader must cast or
 * convert it to the key-to-list map itself before use.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.config.server.VerData;

/**
 * Data of AppConfig/GetConfig and GetConfigPageData: the config groups (key to list of
 * ServerCommonBean, kept raw for the loaders to parse), the keys to report and the version.
 */
@Keep
public class ServerData {
    private Object configData;
    private StatData statData;
    private VerData verData;

    public Object getConfigData() {
        return configData;
    }

    public StatData getStatData() {
        return statData;
    }

    public VerData getVerData() {
        return verData;
    }
}
