package com.ralbetec.android.business1.playmodepolicy.bean.video;

import java.io.Serializable;

/**
 * The download address of a video as the download-URL API sends it.
 */
public class VideoDownloadBean implements Serializable {
}
