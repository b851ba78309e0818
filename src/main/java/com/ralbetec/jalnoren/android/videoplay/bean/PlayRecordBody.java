/*
 * Holds a data string and the int nonaes, both set by the constructor, with no accessors.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class PlayRecordBody extends BaseBean {
    private String data;
    private int nonaes;

    public PlayRecordBody(String data, int nonaes) {
        this.data = data;
        this.nonaes = nonaes;
    }
}
