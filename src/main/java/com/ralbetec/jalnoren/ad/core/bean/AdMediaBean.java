/*
 * Read-only holder, with getters only, for the type, album id and single id of the media playing
 * when an ad was clicked.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

/**
 * The media the user was watching when an ad was clicked, as the host reports it.
 */
@Keep
public class AdMediaBean {
    private String typeString;
    private String albumId;
    private String singleId;

    public String getTypeString() {
        return typeString;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getSingleId() {
        return singleId;
    }
}
