/*
 * Downloads one file over HTTP into a local file and resumes from the bytes already on disk. run
 * first probes the URL, following 301/302 redirects, to learn its size and to create or refresh
 * the stored FileDownloadInfo record for that URL. startDownload then opens the file, asks for the
 * remaining byte range and appends the body to the end of the file. Progress, success and failure
 * are reported to the MgmiDownloadManager for the current build, and the StopTaskListener hears
 * when the run ends. mStop is the stop flag that stop() sets and the copy loop polls, and mStatus
 * records which phase the task has reached.
 */
package com.teltenix.downloadfile.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.teltenix.db.dao3.FileDownloadInfo;
import com.teltenix.downloadfile.MgmiDownloadManager;
import com.teltenix.downloadfile.listener.DownloadRecord;
import com.teltenix.downloadfile.listener.StopTaskListener;
import com.teltenix.downloadfile.manager.DownloadTaskManager;
import com.teltenix.downloadfile.status.Stopnable;
import com.teltenix.downloadfile.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import renvivel.com.mgutil.SourceKitLogger;

public class DownloadTask implements Stopnable, Runnable {

    private static final String TAG = "DownloadTask";

    private MgmiDownloadManager mDownloadManager;

    /**
     * Persistent store of download records, looked up by URL in the check phase so that a second
     * task for the same URL reuses its UUID, path and total size.
     */
    private DownloadRecord mDownloadRecordCache;

    private MgmiDownloadManager.Build mBuild;

    /**
     * Null until the check phase runs with a non-null build; startDownload and initConnection read
     * it without a null check.
     */
    private FileDownloadInfo mDownloadInfo;

    private boolean mStop;

    /**
     * Phase marker: 0 when constructed, 1 after prepare, 2 while checking, 3 once stop() runs, 4
     * when startDownload has ended. isRunning treats only 0 and 4 as idle.
     */
    private int mStatus = 0;

    /**
     * Shared by finish and onError so the stop test and the success or failure callback run as one
     * step, and the two callbacks never run at the same time.
     */
    private final Object mLocker = new Object();

    private StopTaskListener mStopTaskListener;


    private DownloadTaskManager mDownloadTaskManager;


    /**
     * build may be null; in that case run logs, skips the check, stops the task and reports
     * completion without any network access.
     */
    public DownloadTask(@Nullable MgmiDownloadManager.Build build, @NonNull DownloadRecord downloadRecordCache
            , @NonNull MgmiDownloadManager downloadManager, DownloadTaskManager taskManager) {
        this.mBuild = build;
        this.mDownloadRecordCache = downloadRecordCache;
        this.mDownloadManager = downloadManager;
        this.mDownloadTaskManager = taskManager;
        mStatus = 0;
    }

    public void notifyUpdateProgress(long completeSize, long totalSize) {
        if(mDownloadManager != null) {
            mDownloadManager.notifyProgress(mBuild, completeSize, totalSize);
        }
    }

    public MgmiDownloadManager.Build getBuild() {
        return mBuild;
    }

    /**
     * notify file download manager fail
     */
    public void nofifyFail(int reason) {
        if(mDownloadManager != null) {
            mDownloadManager.notifyError(mBuild, reason);
        }
    }

    /**
     * Replaces the build used by this task.
     * @param build
     */
    public DownloadTask reInit(MgmiDownloadManager.Build build) {
        this.mBuild = build;
        return this;
    }

    public void notifySucess() {
        if(mDownloadManager != null) {
            mDownloadManager.notifySucess(mBuild);
        }
    }

    public FileDownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    /**
     * mStop is only ever set to true in this class, so once stop() runs, a later run ends at the
     * first check in startDownload.
     */
    @Override
    public void stop() {
        mStatus = 3;
        this.mStop = true;
    }

    @Override
    public boolean isStop () {
        return this.mStop;
    }

    public void setStopTaskListener(StopTaskListener l) {
        this.mStopTaskListener = l;
    }

    private void  disconnection(HttpURLConnection conn) {
        if(conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }
    }


    private interface DownloadFileCheckListener {
        void onCheckComplete();
        void onCheckFail(int type);
    }

    /**
     * Reconciles the stored record with the server before any bytes are fetched. A record found
     * with total 0, or a new record, gets the server length as its total, and any old file at its
     * path is deleted so the download restarts from zero. A record with a known total instead
     * takes the length of the existing file as its complete size. A failure here calls onError
     * before stop(), so the callback still fires, and the stop then makes startDownload end early.
     * The listener argument is not read.
     */
    private void checkDownloadInfoAndDownloadFileSize(DownloadFileCheckListener listener) {
        mStatus = 2;
        if(mBuild == null) {
            SourceKitLogger.d(TAG, "checkDownloadInfoAndDownloadFileSize but mBuild is null");
            return ;
        }
        //check download information
        mDownloadInfo = mDownloadRecordCache.getDownloadFile(mBuild.getUrl());
        if(mDownloadInfo == null) {
            SourceKitLogger.d(TAG, "startDownload and create info=" + mBuild.getUrl());
            mDownloadInfo = new FileDownloadInfo();
            mDownloadInfo.setCompleteSize(0L);
            mDownloadInfo.setTotalSize(0L);
            mDownloadInfo.setFileUrl(mBuild.getUrl());
            mDownloadInfo.setUuid(UUID.randomUUID().toString());
            mDownloadInfo.setFilePath(mDownloadInfo.createFilePath(mBuild.getPath()));
            mDownloadRecordCache.inserFiledownInfo(mDownloadInfo);
        } else {
            SourceKitLogger.d(TAG, "startDownload and has info=" + mBuild.getUrl());
            mDownloadRecordCache.updateFiledownInfo(mDownloadInfo);
        }

        SourceKitLogger.d(TAG, "startDownload url=" + mBuild.getUrl());
        HttpURLConnection conn = null;
        RandomAccessFile outputFile = null;
        try {
            // checkFile is true, so no Range header is sent and the length that comes back is the
            // size of the whole resource.
            conn = initConnection(mDownloadInfo.getFileUrl(), true);
            int responseCode = conn.getResponseCode();
            // Each redirect opens a new connection to the Location header; an empty Location
            // aborts the task.
            while (302 == responseCode || 301 == responseCode) {
                String url = conn.getHeaderField("Location");
                SourceKitLogger.d(TAG, "[302] redirect url is:" + url);
                if (TextUtils.isEmpty(url)) {
                    SourceKitLogger.d(TAG, "[302] redirect url is invalid");
                    onError(1);
                    stop();
                    return;
                }
                conn = initConnection(url, true);
                responseCode = conn.getResponseCode();
            }
            //获取文件大小
            long contentLength = conn.getContentLength();
            if(contentLength < 10240L) {
                SourceKitLogger.d(TAG, "contentLength =" + contentLength + "too small size");
                onError(3);
                stop();
                return;
            }

            if(mDownloadInfo.getTotalSize() == 0) {
                mDownloadInfo.setTotalSize(contentLength);
                mDownloadInfo.setCompleteSize(0L);
                checkFileAnddelete(mDownloadInfo);
                // Returns without checking the existing file, because it has just been deleted.
                return;
            } else {
                if(FileUtil.isFileExist(mDownloadInfo.getFilePath())) {
                    outputFile = new RandomAccessFile(new File(mDownloadInfo.getFilePath()), "rw");
                    mDownloadInfo.setCompleteSize(outputFile.length());
                }else {
                    mDownloadInfo.setCompleteSize(0L);
                }
                // The file already holds at least the full resource, for example 60000 bytes on
                // disk against a length of 60000, so the task stops instead of downloading again.
                if (mDownloadInfo.getCompleteSize() >= contentLength) {
                    SourceKitLogger.d(TAG, "DOWNLOAD_ERROR_REASON_FILE_EXIST");
                    onError(11);
                    stop();
                }
            }

        } catch (Exception e) {
            onError(0);
            stop();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private void checkFileAnddelete(FileDownloadInfo fileDownloadInfo) {
        if(mDownloadInfo == null
                || fileDownloadInfo.getFilePath() == null || TextUtils.isEmpty(fileDownloadInfo.getFilePath())) {
            return ;
        }
        SourceKitLogger.d(TAG, "checkFileAnddelete path =" + fileDownloadInfo.getFilePath());
        FileUtil.deleteFile(fileDownloadInfo.getFilePath());
    }

    /**
     * Steps run in order: open or create the file, take its length as the resume point, request
     * bytes from that offset, validate the response length, then stream. Every return inside the
     * try still passes through the finally block, which closes the streams, stops the task, sets
     * status 4 and notifies the StopTaskListener.
     */
    private void startDownload() {

        if(isStop()) {
            SourceKitLogger.d(TAG, "thread is been stop");
            mStatus = 4;
            onTaskComplete();
            return;
        }
        if(mBuild == null) {
            stop();
            mStatus = 4;
            onTaskComplete();
            return;
        }
        SourceKitLogger.d(TAG, "startDownload");
        InputStream is = null;
        HttpURLConnection conn = null;
        RandomAccessFile outputFile = null;
        try {
            if(!FileUtil.isFileExist(mDownloadInfo.getFilePath())) {
                SourceKitLogger.d(TAG, "startDownload and create file="
                        + mDownloadInfo.getFilePath());
                File file = FileUtil.createNewFile(mDownloadInfo.getFilePath());

                if (file == null) {
                    onError(8);
                    return;
                }
                outputFile = new RandomAccessFile(file, "rw");
            } else {
                SourceKitLogger.d(TAG, "startDownload and has file = "
                        + mDownloadInfo.getFilePath() );
                outputFile = new RandomAccessFile(new File(mDownloadInfo.getFilePath()), "rw");
            }
            // The resume offset is the real file length rather than the stored count. It must be
            // set before initConnection, which builds the Range header from it.
            mDownloadInfo.setCompleteSize(outputFile.length());
            //之前下载完成了
            if(mDownloadInfo.getTotalSize() > 0 && mDownloadInfo.getCompleteSize() >= mDownloadInfo.getTotalSize()) {
                finish();
                return ;
            }
            // Moves the write position to the end so the ranged body is appended after the bytes
            // already present.
            outputFile.seek(outputFile.length());
            conn = initConnection(mDownloadInfo.getFileUrl(), false);
            int responseCode = conn.getResponseCode();
            while (302 == responseCode || 301 == responseCode) {
                String url = conn.getHeaderField("Location");
                SourceKitLogger.d(TAG, "[302] redirect url is:" + url);
                if (TextUtils.isEmpty(url)) {
                    onError(1);
                    outputFile.close();
                    return;
                }
                conn = initConnection(url, false);
                responseCode = conn.getResponseCode();
            }

            // When this or a later stop check is true, onError skips the failure callback because
            // the task is already stopped, so the run ends with only the completion notice from
            // the finally block.
            if(isStop()){
                SourceKitLogger.d(TAG, "thread is been stop");
                onError(10);
                return;
            }

            // Both 200 and 206 are accepted; a 200 whose full length does not match the remaining
            // bytes is caught by the length check below.
            if (HttpURLConnection.HTTP_OK != responseCode && HttpURLConnection.HTTP_PARTIAL != responseCode) {
                disconnection(conn);
                SourceKitLogger.d(TAG, "RESPONSE CODE NOT 200 OR 206 responseCode =" + responseCode);
                onError(206);
                return;
            }

            if(isStop()){
                SourceKitLogger.d(TAG, "thread is been stop");
                onError(10);
                return;
            }

            long dlFileSize = mDownloadInfo.getTotalSize();
            long contentLength = conn.getContentLength();
            SourceKitLogger.d(TAG, "get contentLength=" + contentLength);
            if (dlFileSize <= 0) {
                if (contentLength < 10240L) {
                    disconnection(conn);
                    onError(3);
                    SourceKitLogger.d(TAG, "ContentLength too short: " + contentLength);
                    return;
                }
                mDownloadInfo.setTotalSize(contentLength);
            } else {
                // With a ranged reply, the body length plus the bytes on disk must equal the
                // stored total. Example: total 50000, file 20000, 206 body 30000 gives 50000 and
                // passes; a 200 with the full 50000 gives 70000 and fails with error 4.
                if (mDownloadInfo.getTotalSize() != (contentLength + mDownloadInfo.getCompleteSize())) {
                    SourceKitLogger.d(TAG, "ERROR_REASON_CONTENT_CHANGED");
                    disconnection(conn);
                    onError(4);
                    return;
                }
            }

            if(isStop()) {
                SourceKitLogger.d(TAG, "thread is been stop");
                onError(10);
                return;
            }

            is = conn.getInputStream();

            byte[] buf = new byte[4096];
            int byteCount = 0;

            // Stop is polled before every 4096-byte read, so stop() ends the copy within one
            // chunk; progress is reported after each chunk is written.
            while (!isStop() && ((byteCount = is.read(buf)) != -1)) {
                outputFile.write(buf, 0, byteCount);
                mDownloadInfo.setCompleteSize(mDownloadInfo.getCompleteSize() + byteCount);
                notifyUpdateProgress(mDownloadInfo.getCompleteSize(), mDownloadInfo.getTotalSize());
            }
            // only report success when the stream reached its end
            if (byteCount == -1) {
                finish();
            }
        } catch (FileNotFoundException e) {
            onError(9);
        } catch (IOException e) {
            onError(5);
        }finally {
            SourceKitLogger.d(TAG, "startDownload finally");
            try {
                if(outputFile != null) {
                    outputFile.close();
                }
                if(is != null) {
                    is.close();
                }

                if(conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
            }
            // Runs on every exit path, so a finished run is always marked stopped and idle.
            stop();
            mStatus = 4;
            onTaskComplete();
        }
    }

    private void onTaskComplete() {
        if(mStopTaskListener != null) {
            mStopTaskListener.onTaskStopSucess();
        }
    }

    /**
     * connection
     * @param fileUrl
     * @param checkFile whether check file size
     */
    private HttpURLConnection initConnection(String fileUrl, boolean checkFile) throws IOException {
        HttpURLConnection urlConnection = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // timeout is 15s
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setRequestMethod("GET");
            // Asking for the identity encoding keeps the server from compressing the body, so the
            // content length matches the bytes written to the file.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            urlConnection.setRequestProperty("Referer", fileUrl);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            SourceKitLogger.d(TAG, "initConnection getCompleteSize=" + mDownloadInfo.getCompleteSize());
            if(!checkFile){
                urlConnection.setRequestProperty("Range", "bytes=" + mDownloadInfo.getCompleteSize() + "-");
            }

            urlConnection.setDoInput(true);
        }
        return urlConnection;
    }

    /**
     * Success is reported only while the task has not been stopped; the loop in startDownload
     * calls this before the finally block sets the stop flag.
     */
    private void finish() {
        SourceKitLogger.d(TAG, "download finish");
        synchronized (mLocker) {
            if (!isStop()) {
                notifySucess();
            }
        }
    }

    private void onError(int errorCode) {
        // Reads mBuild directly, so it must not be reached with a null build; the only calls where
        // the build may be null are made after the null check in startDownload.
        SourceKitLogger.d(TAG, "download onError url=" + mBuild.getUrl() + "error reason=" + errorCode);
        synchronized (mLocker) {
            if (!isStop()) {
                nofifyFail(errorCode);
            }
        }
    }

    public void prepare() {
        mStatus = 1;
    }

    /**
     * True for states 1, 2 and 3, so a task counts as running from prepare until startDownload
     * ends.
     */
    public boolean isRunning() {
        return mStatus != 0 && mStatus != 4;
    }

    @Override
    public void run() {
        // The check runs first because it creates mDownloadInfo and sets the total size that
        // startDownload compares the response against.
        checkDownloadInfoAndDownloadFileSize(null);
        startDownload();
    }
}
