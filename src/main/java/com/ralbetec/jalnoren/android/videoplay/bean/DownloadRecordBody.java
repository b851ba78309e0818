/*
 * Holds one string, data, set once by the constructor and read by no accessor shown.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class DownloadRecordBody extends BaseBean {
    private String data;

    public DownloadRecordBody(String data) {
        this.data = data;
    }
}
