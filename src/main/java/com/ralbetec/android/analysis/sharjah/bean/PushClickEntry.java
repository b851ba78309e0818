/*
 * Plain holder for a push-click response, kept as one raw string.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 推送点击提交的返回数据
 */
public class PushClickEntry {
    private String pushData;

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }
}
