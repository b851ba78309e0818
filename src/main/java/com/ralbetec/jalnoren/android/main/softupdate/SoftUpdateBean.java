/*
 * Plain holder for an update's download address and channel code. Its fields are read and written
 * only through the getters and setters.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class SoftUpdateBean extends BaseBean {
    // 下载地址
    private String DownLoUrl;
    private String ChannelCode;

    public String getDownLoUrl() {
        return DownLoUrl;
    }

    public void setDownLoUrl(String downLoUrl) {
        this.DownLoUrl = downLoUrl;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public void setChannelCode(String channelCode) {
        this.ChannelCode = channelCode;
    }
}
