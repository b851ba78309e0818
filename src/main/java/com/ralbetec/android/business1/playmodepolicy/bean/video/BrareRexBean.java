/*
 * Extends core's policy bean with one extra int, fileType, which defaults to 0 and has plain
 * accessors.
 */
package com.ralbetec.android.business1.playmodepolicy.bean.video;

/**
 * The play policy chosen for a video: core's policy bean (id, type, definition key, app key and
 * secret) with the file type it plays.
 */
public class BrareRexBean extends com.ralbetec.jalnoren.core.service.video.BrareRexBean {
    private int fileType;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

}
