/*
 * Keeps a DownloadInfo record in step with download events and persists each change through
 * DownloadManager, with every handler returning early once the record is marked removed. onStart
 * stamps the timing baseline and checks free storage, setting lowSpace, which onCancelled later
 * reads to pick ERROR. Otherwise onCancelled applies the state stored via setState once and then
 * clears it. onLoading derives speed from the progress change since the previous event, and
 * onSuccess runs file post-processing on an IO thread before marking the record FINISHED.
 */
package download;

import android.util.Log;

import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import java.io.File;
import java.io.IOException;

import callback.CancelException;
import app.video.config.VideoDbConfig;
import app.download3.FileHelper;
import dispatch.DownloadDispatcher;
import app.log2.Logger;
import state.DownloadState;

public class DownloadInfoCallback extends CancellableDownloadCallback {
    /**
     * Time of the previous onStart or onLoading event; the next onLoading measures its interval
     * from here.
     */
    long lastTimeMillis = 0;
    long elapsedMillis = 0;
    private final DownloadInfo downloadInfo;
    private final FileHelper cipher;
    /**
     * Set by onStart when storage is at or below the threshold; read by onCancelled.
     */
    private boolean lowSpace = false;

    public DownloadInfoCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // May be null, in which case canSkipEncrypt returns false and encryptFile returns at once,
        // so no file processing happens.
        cipher = DownloadManager.getDownloadSettings();
    }

    private void encryptFile(File file) {
        if (file == null || cipher == null) {
            return;
        }
        Logger.logDebug("downloadTAG", " encryptFile start ");

        String fileName = file.getName();
        // Sibling path formed by appending ".temp"; it is created if missing, and a creation
        // failure is only logged while the rename is still tried.
        File newFile = new File(file.getPath() + ".temp");
        if (!newFile.exists()) {
            try {
                boolean isSuccess = newFile.createNewFile();
                Logger.logDebug("downloadTAG", " isSuccess = " + isSuccess);
            } catch (IOException e) {
                Logger.logDebug("downloadTAG", "onSuccess original = " + e.getMessage());
            }
        }
        // Only when cipher.renameFile reports true is the temp file renamed back to the original
        // file name; otherwise nothing is renamed back.
        boolean isSuccess = cipher.renameFile(file, newFile);
        if (isSuccess) {
            FileUtils.rename(newFile, fileName);
        }
        Logger.logTrace("downloadTAG", "onSuccess original = " + fileName + " isSuccess = " + isSuccess);
    }

    /**
     * Decides whether onSuccess calls encryptFile: false without a settings object, true when
     * cipher.deleteFile returns true, and otherwise true only for VIDEO with the video flag or
     * AUDIO with the audio flag from VideoDbConfig.
     */
    private boolean canSkipEncrypt(File file, DownloadInfo.ContentType contentType) {
        if (cipher == null) {
            return false;
        }
        if (cipher.deleteFile(file)) {
            return true;
        }
        if (contentType == DownloadInfo.ContentType.VIDEO && VideoDbConfig.getInstance().isVideoEncryptFlag()) {
            return true;
        }
        return contentType == DownloadInfo.ContentType.AUDIO && VideoDbConfig.getInstance().isAudioEncryptFlag();
    }

    @Override
    public void onStart() {
        Logger.logDebug("Log_download", " start " + downloadInfo.getVideoName());
        if (isInfoRemoved(downloadInfo))
            return;
        lastTimeMillis = System.currentTimeMillis();
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.WAITING);
        // Available size divided by 1024 twice; 200 or less errors all downloads via
        // errorAllDownload and sets lowSpace, so a cancel that follows is recorded as ERROR.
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
    public void onCancelled(CancelException cancelException) {
        if (isInfoRemoved(downloadInfo))
            return;
        Logger.logDebug("Log_download", "onCancelled " + downloadInfo.getVideoName());
        // Locks on the class, so cancel and error updates from all instances run one at a time.
        synchronized (DownloadInfoCallback.class) {
            downloadInfo.setSpeed(0);
            Log.i("DownloadNet", "ManagerCallBack onCancelled Paused" + downloadInfo.getState());
            if (lowSpace) {
                downloadInfo.setState(DownloadState.ERROR);
            } else {
                Logger.logDebug("Log_download", "onCancelled " + downloadInfo.getVideoName() + ",forceState:" + getState());
                // A state stored via setState before cancelling wins over STOPPED; it is cleared
                // afterwards so it applies to one cancel only.
                if (getState() != null) {
                    downloadInfo.setState(getState());
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                }
            }
            setState(null);
            DownloadManager.saveDownloadInfoAlt(downloadInfo);
        }
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        if (isInfoRemoved(downloadInfo))
            return;
        Logger.logDebug("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + e.getMessage());
        synchronized (DownloadInfoCallback.class) {
            downloadInfo.setSpeed(0);
            String networkCategory = NetworkUtils.getNetworkCategory(DownloadDispatcher.getContext());
            // Network category "0" marks the item STOPPED and, unless it is an APK, flags it for
            // resuming; any other category marks it ERROR. The exception message is saved with the
            // record.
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
            String message = e.getMessage();
            DownloadManager.saveDownloadInfoWithKey(downloadInfo, message);
        }
    }

    @Override
    public void onLoading(long length, long value, boolean isDownloading) {
        if (isInfoRemoved(downloadInfo))
            return;
        if (isDownloading) {
            Logger.logDebug("Log_download", "onLoading " + downloadInfo.getVideoName());
            long oldProgress = downloadInfo.getProgress();
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(length);
            downloadInfo.setProgress(value);
            this.elapsedMillis = System.currentTimeMillis() - lastTimeMillis;
            lastTimeMillis = System.currentTimeMillis();
            long progressDiff = downloadInfo.getProgress() - oldProgress;
            long speed = 0;
            // Speed is computed only when progress did not go backwards and time passed. The
            // integer division comes first: 3000 bytes over 1000 ms gives 3000/1000*1000 = 3000,
            // while 500 bytes over 1000 ms gives 0.
            if (progressDiff >= 0 && 0 != elapsedMillis) {
                speed = Math.abs(progressDiff / elapsedMillis * 1000);
            }
            downloadInfo.setSpeed(speed);
            Logger.logDebug("onLoading", "progress = " + downloadInfo.getProgress() + " state = " + downloadInfo.getState() + " speed = " + speed);
            DownloadManager.saveDownloadInfoAlt(downloadInfo);
        }
    }

    @Override
    public void onSuccess(File file) {
        if (isInfoRemoved(downloadInfo))
            return;
        Logger.logDebug("download", "onSuccess");
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    if (downloadInfo.getAlbumType() == DownloadInfo.ContentType.VIDEO
                            || downloadInfo.getAlbumType() == DownloadInfo.ContentType.AUDIO) {
                        // Only VIDEO and AUDIO album types reach this; an exception here is logged
                        // and makes the task return false.
                        if (canSkipEncrypt(file, downloadInfo.getAlbumType())) {
                            encryptFile(file);
                        }
                    }
                } catch (Exception e) {
                    Logger.logDebug("downloadTAG", "Exception = " + e.getMessage());
                    return false;
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Checked again because the record may have been removed while the background work
                // ran; a record already FINISHED is not saved twice, and FINISHED is set whether
                // the background result is true or false.
                if (isInfoRemoved(downloadInfo))
                    return;
                if (downloadInfo.getState() == DownloadState.FINISHED)
                    return;
                downloadInfo.setSpeed(0);
                downloadInfo.setState(DownloadState.FINISHED);
                DownloadManager.saveDownloadInfo(downloadInfo);
            }
        });
    }

    private boolean isInfoRemoved(DownloadInfo downloadInfo) {
        if (downloadInfo.isRemoved()) {
            return true;
        }
        return false;
    }
}
