/*
 * Mutable record of an album id, a language and a count, extending DBSupport. All three are set by
 * the constructor and changed only through the setters, and nothing checks for null ids or
 * negative counts.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.db.crud.DBSupport;

public class AnalysisVideoAlbumBean extends DBSupport {

    private String albumId;
    private String lang;
    private int count;

    public AnalysisVideoAlbumBean(String albumId, String lang, int count) {
        this.albumId = albumId;
        this.lang = lang;
        this.count = count;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getCount() {
        return count;
    }

    public String getLang() {
        return lang;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
