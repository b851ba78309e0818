/*
 * Holds the common business values of a page item as plain properties. The class is not final, and
 * the generic beans take subtypes of it, so an app can add its own values.
 */
package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * The business data of one page item (the item's "fieldData" object); MainFieldDataBean adds the app's own.
 */
public class FieldDataBean implements Serializable {
    private String albumName;
    /**
     * packageName and extPackageName are stored separately; nothing here picks one over the other.
     */
    private String packageName;
    private String extPackageName;
    /**
     * Counts are ints and read 0 when never set.
     */
    private int audioCount;
    private int mediaCount;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExtPackageName() {
        return extPackageName;
    }

    public void setExtPackageName(String extPackageName) {
        this.extPackageName = extPackageName;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

}
