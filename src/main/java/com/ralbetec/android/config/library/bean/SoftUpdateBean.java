/*
 * A single String with a getter but no setter; it stays null unless parsing fills it.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

/**
 * Answer of the soft-update request: where the new package is downloaded from.
 */
@Keep
public class SoftUpdateBean {
    private String downLoUrl;

    public String getDownLoUrl() {
        return downLoUrl;
    }
}
