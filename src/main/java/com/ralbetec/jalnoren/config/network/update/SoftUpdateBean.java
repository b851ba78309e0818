/*
 * Carries the update-check result: a download URL and a channel code, read by Gson from the JSON
 * keys downLoUrl and channelCode.
 */
package com.ralbetec.jalnoren.config.network.update;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.config.base.BaseModel;

public class SoftUpdateBean  extends BaseModel {

    /**
     * The annotation, not the capitalised field name, decides the JSON key.
     */
    @SerializedName("downLoUrl")
    private String DownLoUrl;
    @SerializedName("channelCode")
    private String ChannelCode;

    public String getDownLoUrl() {
        return DownLoUrl;
    }

    public void setDownLoUrl(String DownLoUrl) {
        this.DownLoUrl = DownLoUrl;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public void setChannelCode(String ChannelCode) {
        this.ChannelCode = ChannelCode;
    }
}
