/*
 * Static helpers that pull frames from video files with MediaMetadataRetriever and look up a
 * downloaded video's local path. The two path lookups read the same database record and return its
 * path only when the file exists and the download is confirmed complete. An existing file that is
 * not confirmed complete is deleted and null is returned.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;

import java.io.File;
import java.io.IOException;

import app.download2.DownloadState;

public class VideoUtil {

    /**
     * Get video frame
     * @param time The unit is us，1ms=1000us
     */
    public static Bitmap getFrameAtTime(final String path, final long time) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // OPTION_CLOSEST_SYNC returns the sync frame nearest the time, which may not be the
            // exact frame requested.
            return retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            if (retriever != null) {
                try {
                    // release declares IOException on newer APIs, so it is caught here so that it
                    // does not replace the returned frame or the original exception.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取已下载视频的path
     */
    public static String getVideoDownloadPath(Context context, final String url) {
        // Every failure, including a missing record, an empty path, a missing file or a thrown
        // exception, ends in null.
        String path = null;

        try {
            //查询数据库中是否已有该文件并已下载成功
            AdDownloadBean bean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(1, "", url);
            if (bean != null) {
                path = bean.path;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // The DownloadManager status is looked up by the record's downloadId; any
                        // status other than successful counts as incomplete.
                        if (DownloadManager.STATUS_SUCCESSFUL == DownloadUtil.queryDownloadState(context.getApplicationContext(), bean.downloadId)) {
                            return path;
                        } else {
                            // The incomplete file is deleted so that a later download starts
                            // fresh; the null return tells the caller to stream or download again.
                            file.delete();
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取已下载视频的path
     */
    public static String getVideoDownloadPathOkHttp(Context context, final String url) {
        String path = null;

        try {
            //查询数据库中是否已有该文件并已下载成功
            AdDownloadBean bean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(1, "", url);
            if (bean != null) {
                path = bean.path;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // Either a stored state of 8 or a COMPLETED status from OkDownloadUtil for
                        // the URL counts as finished.
                        if (bean.state == 8 || DownloadState.COMPLETED == OkDownloadUtil.queryDownloadStatus(url)) {
                            return path;
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumb(final String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With no time given, the retriever chooses a representative frame itself.
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取视频第一帧
     */
    public static Bitmap getFrameAtFirstTime(final String path) {
        // Time 0 with the closest-sync option returns the first key frame.
        return getFrameAtTime(path, 0);
    }
}
