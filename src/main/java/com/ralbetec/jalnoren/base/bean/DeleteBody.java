/*
 * Request body holding a type, a language, an album id and two int times. Every setter returns
 * this so calls can be chained, as in new DeleteBody().setType(1).setLang(lang).setAlbumID(id).
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class DeleteBody extends BaseModel {

    private int Type;
    private String lang;
    private String AlbumID;
    /**
     * Both times are ints with no unit fixed here, and no setter rejects negatives.
     */
    private int DeleteTime;
    private int PlayTime;

    public String getAlbumID() {
        return AlbumID;
    }

    public int getDeleteTime() {
        return DeleteTime;
    }

    public String getLang() {
        return lang;
    }

    public int getPlayTime() {
        return PlayTime;
    }

    public int getType() {
        return Type;
    }

    public DeleteBody setAlbumID(String albumID) {
        AlbumID = albumID;
        return this;
    }

    public DeleteBody setDeleteTime(int deleteTime) {
        DeleteTime = deleteTime;
        return this;
    }

    public DeleteBody setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public DeleteBody setPlayTime(int playTime) {
        PlayTime = playTime;
        return this;
    }

    public DeleteBody setType(int type) {
        Type = type;
        return this;
    }
}
