/*
 * Routable check of whether the video with a given id is downloaded.
 */
package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IYoukuDownloadManager extends IProvider {

    boolean isDownloaded(String videoId);
}
