/*
 * Immutable holder of one address string; a null address is stored as given.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

/**
 * The play address a play policy gave for a video.
 */
public class PlayAddressBean {

    private final String url;

    public PlayAddressBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
