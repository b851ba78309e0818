/*
 * Wraps the configData object of a config-center reply; Gson fills configData from that key and
 * leaves it null when the key is absent.
 */
package com.ralbetec.jalnoren.config.server;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.config.base.BaseModel;

/**
 * 用来封装配置中心获取到的data数据
 */
public class ServerDataBean extends BaseModel {
    @SerializedName("configData")
    private ServerConfigBean configData;

    public ServerConfigBean getConfigData() {
        return configData;
    }

    public void setConfigData(ServerConfigBean configData) {
        this.configData = configData;
    }
}
