/*
 * Copies the video's fields one by one into a new download record and hands it to the shared
 * download manager. Any exception from starting is caught, and its message is shown instead of
 * thrown.
 */
package com.ralbetec.jalnoren.base.download;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.callback.ToastCallback;

/**
 * Starts the download of one video of the older play screen's album list: a video download task
 * for it, at its definition, under its download policy (saved beforehand, which gives its
 * address). A task that cannot start is told through the toast.
 */
public final class VideoDownloadHelper {

    private VideoDownloadHelper() {
    }

    public static void startDownload(Context context, VideoDetailBean video, ToastCallback toaster) {
        DownloadInfo info = new DownloadInfo();
        info.setType(DownloadInfo.ContentType.VIDEO);
        // The numeric id is stored as its decimal text.
        info.setSourceId(String.valueOf(video.getVideoId()));
        info.setVideoName(video.getVideoName());
        info.setVideoToken(video.getVideoToken());
        info.setVideoType(video.getVideoType());
        info.setVideoDefinition(video.getVideoDefinition());
        info.setNo(video.getVideoNo());
        info.setIconPath(video.getVideoImg());
        // Only the policy id is carried, so the task depends on that policy having been saved
        // before this call.
        info.setDownloadPolicyId(video.getDownloadPolicyId());
        try {
            DownloadManager.getInstance().startDownload(info);
        } catch (Exception e) {
            // With no toaster, the failure ends here without any notice. Otherwise the exception's
            // message, possibly null, is shown.
            if (toaster != null) {
                toaster.showToast(e.getMessage());
            }
        }
    }
}
