/*
 * Holds one related-album entry: its id, name, cover URL and role URL, each with a plain getter
 * and setter. It is the element type of VideoAlbumDetailBean's RefList and implements
 * Serializable. Its toString output shows only the album id and the role URL.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import androidx.annotation.NonNull;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;

public class RefListBean extends BaseModel implements Serializable {
    private String AlbumID; //专辑编号
    private String AlbumName; //专辑名称
    private String CoverUrl;
    private String RoleUrl;

    public String getAlbumID() {
        return AlbumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public String getRoleUrl() {
        return RoleUrl;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    public void setRoleUrl(String roleUrl) {
        RoleUrl = roleUrl;
    }

    @Override
    @NonNull
    public String toString() {
        return "RefListBean AlbumID " + AlbumID + " RoleUrl " + RoleUrl;
    }
}
