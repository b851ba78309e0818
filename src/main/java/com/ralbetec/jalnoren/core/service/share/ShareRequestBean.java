/*
 * Carries one share request: resource id, name, album id, share channel and resource type. The two
 * shorter constructors delegate to the five-argument one. The first fills the channel with
 * ShareChannel.MORE; the second sets the album id to 0.
 */
package com.ralbetec.jalnoren.core.service.share;

import com.ralbetec.android.mvp.BaseModel;

import share.channel.ResType;
import share.channel.ShareChannel;

import java.io.Serializable;

public class ShareRequestBean extends BaseModel implements Serializable {

    /**
     * 资源ID
     */
    private int resId;
    /**
     * 资源名称
     */
    private String name;
    /**
     * 专辑ID
     */
    private int albumId;
    /**
     * 分享渠道
     */
    private ShareChannel shareType;
    /**
     * 资源类型
     */
    private ResType resType;

    public ShareRequestBean(int resId, String name, int albumId, ResType resType) {
        this(resId, name, albumId, ShareChannel.MORE, resType);
    }

    public ShareRequestBean(int resId, String name, ShareChannel shareType, ResType resType) {
        // Requests built this way always have albumId 0, so callers reading getAlbumId get 0.
        this(resId, name, 0, shareType, resType);
    }

    public ShareRequestBean(int resId, String name, int albumId, ShareChannel shareType, ResType resType) {
        this.resId = resId;
        this.name = name;
        this.albumId = albumId;
        this.shareType = shareType;
        this.resType = resType;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public ResType getResType() {
        return resType;
    }

    /**
     * Delegates to ResType.getValue, so resType must be non-null, for example not cleared with
     * setResType(null), or this throws NullPointerException.
     */
    public int getResTypeValue() {
        return resType.getValue();
    }

    public ShareChannel getShareType() {
        return shareType;
    }

    /**
     * Same delegation for the channel: returns its String value and needs shareType to be
     * non-null.
     */
    public String getShareTypeValue() {
        return shareType.getValue();
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResType(ResType resType) {
        this.resType = resType;
    }

    public void setShareType(ShareChannel shareType) {
        this.shareType = shareType;
    }
}
