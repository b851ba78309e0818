/*
 * Updates DownloadInfo records, registered by URL through putInfo, from DownloadTask events and
 * persists them via DownloadManager. Each handler looks the record up by the task URL and does
 * nothing if it is absent or marked removed, so putInfo must run before the task reports events.
 * onStart checks free storage and sets lowSpace, which onCancel reads to choose ERROR instead of
 * STOPPED, while failures choose between STOPPED and ERROR by network category.
 */
package download;

import android.util.ArrayMap;

import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import dispatch.DownloadDispatcher;
import listener.TaskListener;
import app.log2.Logger;
import state.DownloadState;
import app.download.DownloadTask;

public class DownloadTaskListener extends TaskListener {
    /**
     * Keyed by task URL; a later putInfo with the same URL replaces the earlier record.
     */
    private final ArrayMap<String, DownloadInfo> infos = new ArrayMap<>();
    private boolean lowSpace = false;
    @Override
    public void onProgress(DownloadTask task) {
        DownloadInfo downloadInfo = infos.get(task.getUrl());
        if (downloadInfo == null)
            return;
        if (isInfoRemoved(downloadInfo))
            return;
        Logger.logDebug("Log_download", "onLoading " + downloadInfo.getVideoName());
        downloadInfo.setState(DownloadState.STARTED);

        // task.getSpeed() is used as a completed fraction: 0.25 with a known length of 4000 gives
        // progress 1000, and with length 0 it is scaled to 100, giving 25.
        if (downloadInfo.getFileLength() != 0) {
            downloadInfo.setProgress((long) (task.getSpeed() * downloadInfo.getFileLength()));
        } else {
            downloadInfo.setProgress((long) (task.getSpeed() * 100));
        }
        Logger.logTrace("Log_download", "taskProgress " + task.getSpeed() + " onDownloadProgress " + downloadInfo.getProgress());
        // When the task has a callback, its length replaces the file length and progress is
        // recomputed from it, overriding the value set just above.
        if (task.getCallback() != null) {
            downloadInfo.setFileLength(task.getCallback().getLength());
            downloadInfo.setProgress((long) (task.getSpeed() * task.getCallback().getLength()));
            Logger.logTrace("Log_download", " onDownloadProgress length = " + task.getSpeed() * task.getCallback().getLength());
        }
        // The speed field receives task.getFileSize() as reported by the task.
        downloadInfo.setSpeed(task.getFileSize());
        Logger.logTrace("onLoading", "progress = " + (long) (task.getSpeed() * 100) + " state = " + downloadInfo.getState() + " speed = " + task.getFileSize());
        DownloadManager.saveDownloadInfoAlt(downloadInfo);
    }

    @Override
    public void onComplete(DownloadTask task) {
        DownloadInfo downloadInfo = infos.get(task.getUrl());
        if (downloadInfo == null)
            return;
        if (isInfoRemoved(downloadInfo))
            return;
        // A record already FINISHED is not saved again.
        if (downloadInfo.getState() == DownloadState.FINISHED)
            return;
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.FINISHED);
        DownloadManager.saveDownloadInfo(downloadInfo);
    }

    @Override
    public void onStart(DownloadTask task) {
        DownloadInfo downloadInfo = infos.get(task.getUrl());
        if (downloadInfo == null)
            return;
        if (isInfoRemoved(downloadInfo))
            return;
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.WAITING);
        // Available size divided by 1024 twice; 200 or less errors all downloads via
        // errorAllDownload and sets lowSpace for onCancel.
        long SDCardFree = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        if (SDCardFree <= 200) {
            DownloadManager.errorAllDownload(downloadInfo);
            lowSpace = true;
        } else {
            lowSpace = false;
        }
        DownloadManager.saveDownloadInfo(downloadInfo);
    }

    @Override
    public void onCancel(DownloadTask task) {
        synchronized (DownloadTaskListener.class) {
            DownloadInfo downloadInfo = infos.get(task.getUrl());
            if (downloadInfo == null)
                return;
            if (isInfoRemoved(downloadInfo))
                return;
            downloadInfo.setSpeed(0);
            // Unlike DownloadInfoCallback there is no externally stored state here: only ERROR
            // after low storage, otherwise STOPPED.
            if(lowSpace){
                downloadInfo.setState(DownloadState.ERROR);
            }else {
                downloadInfo.setState(DownloadState.STOPPED);
            }
            DownloadManager.saveDownloadInfoAlt(downloadInfo);


        }
    }

    @Override
    public void onBlockProgress(DownloadTask task, long offset, int blockIndex, int blockTotal) {

    }

    @Override
    public void onConnected(DownloadTask task) {

    }

    @Override
    public void onFailure(DownloadTask task, Throwable throwable) {
        DownloadInfo downloadInfo = infos.get(task.getUrl());
        if (downloadInfo == null)
            return;
        if (isInfoRemoved(downloadInfo))
            return;
        Logger.logDebug("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + throwable);
        synchronized (DownloadTaskListener.class) {
            downloadInfo.setSpeed(0);
            String networkCategory = NetworkUtils.getNetworkCategory(DownloadDispatcher.getContext());
            // Category "0" gives STOPPED plus a resume flag for non-APK items, and anything else
            // gives ERROR; the throwable's message is not saved with the record.
            if ("0".equals(networkCategory)) {
                if (downloadInfo.getType() != DownloadInfo.ContentType.APK) {
                    downloadInfo.setNeedResumeDown(true);
                }
                Logger.logDebug("Log_download", "onFailure set state stopped");
                downloadInfo.setState(DownloadState.STOPPED);
            } else {
                Logger.logDebug("Log_download", "onFailure set state error");
                downloadInfo.setState(DownloadState.ERROR);
            }
            DownloadManager.saveDownloadInfo(downloadInfo);
        }
    }

    private boolean isInfoRemoved(DownloadInfo downloadInfo) {
        if (downloadInfo.isRemoved()) {
            return true;
        }
        return false;
    }

    public void putInfo(String url, DownloadInfo downloadInfo) {
        infos.put(url, downloadInfo);
    }
}
