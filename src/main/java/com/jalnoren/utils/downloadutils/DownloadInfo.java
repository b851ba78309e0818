/*
 * Describes one video download: its source URL, iqyId, file location and numeric state.
 */
package com.jalnoren.utils.downloadutils;

/**
 * One cached video: the file is path + fileType once state is STATE_FINISHED.
 */
public class DownloadInfo {

    public static final int STATE_FINISHED = 5;

    public String url;
    public String iqyId;
    public String path;
    public String fileType;
    public int state;
}
