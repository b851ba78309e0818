/*
 * Runs one video download task from request to finished file. startTask checks network, storage
 * and mobile-data policy, marks the task DOWNLOADING and sends a signed first-layer request. Its
 * callback hands a path suffix to startDownload, which starts an InnerDownloadThread. That thread
 * prefixes each stored domain in turn to get the real file URL, then streams the file with a Range
 * request into a RandomAccessFile at the stored offset. The caller thread and the download thread
 * share mDownloadDBInfo; mLock marks a download in flight so later starts back off. Status changes
 * reach the listener through updateTo, and staged statistics events share the trace id made in
 * startTask.
 */
package com.cyvenor.downloader.download;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.rallerel.imgo.global.Constants;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.DiskUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.cyvenor.downloader.DownloadManager;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.net.ImgoHttpCallBack;
import com.cyvenor.downloader.net.ImgoHttpParams;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.downloader.net.entity.DownloadData;
import com.cyvenor.downloader.net.entity.VideoDownloadUrlEntity;
import com.cyvenor.downloader.statistics.cdn.BufferHeartbeat;
import com.cyvenor.downloader.statistics.cdn.QsEvent;
import com.cyvenor.downloader.statistics.provider.IDownloadProvider;
import com.cyvenor.downloader.util.LogLocal;
import com.cyvenor.downloader.util.MD5;
import com.cyvenor.downloader.util.PublicUtil;
import com.cyvenor.irouting.okhttp.HttpDnsConnection;
import com.cyvenor.irouting.okhttp.HttpDnsException;
import com.cyvenor.json.JsonUtil;
import com.cyvenor.task.TaskManager;
import com.cyvenor.task.TaskStarter;
import com.cyvenor.task.http.HttpFormatException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance per task; the same object is driven from the caller thread (startTask,
 * setNetworkStatus, delete) and from its own download thread, so every read of mDownloadDBInfo may
 * see the other side's latest writes.
 */
public class Downloader {
    private static final String TAG = "DownloadSDK_1.1.25";

    /**
     * Task status values kept in mDownloadDBInfo. FREE_NOT_ALLOW is also passed as an error code
     * to onDownloadError, while the stored status for that case becomes BLOCK.
     */
    public static final int DOWNLOADING = 1;
    public static final int BLOCK = 2;
    public static final int PAUSE = 3;
    public static final int COMPLETE = 4;
    public static final int FAILED = 5;
    public static final int FAILED_NO_NET = 6;
    public static final int DELETE = 7;
    public static final int FILESYS_ERR = 8;
    public static final int FREE_NOT_ALLOW = 9;

    /**
     * Connect and read timeout in milliseconds, used by the first-layer request, the real-URL
     * request and the file stream.
     */
    private static final int TIME_OUT = 30 * 1000;
    /**
     * Highest domain index doDownload will try, so at most five domains are used: with seven
     * stored domains indices 0 to 4 are tried, with two only 0 and 1.
     */
    private static final int MAX_RETRY_DOMAIN_INDEX = 4;
    public static final int SC_MOVED_PERMANENTLY = 301;
    public static final int SC_MOVED_TEMPORARILY = 302;
    public static final int SC_PARTIAL_CONTENT = 206;
    public static final int SC_METHOD_NOT_ALLOWED = 405;

    protected Downloader mDownloader;
    protected DownloadDBInfo mDownloadDBInfo;
    private IDownloaderMessageListener mDownloadListener;
    private Context context;
    private int mTaskID = -1;
    private int mTaskType = -1;
    private String mVideoUrl;
    private InnerDownloadThread mDownloadThread;
    private QsEvent mQsEvent;
    /**
     * Remembers which branch isNetworkAllowed logged last (1 no network, 2 wifi, 3 non-wifi
     * allowed, 5 continue clicked, 6 blocked), so the read loop, which calls it for every chunk,
     * logs each state once per change instead of per chunk.
     */
    private int mPrintLogStatus = 0;
    /**
     * Taken by the download thread in doDownload and released in InnerDownloadThread.startDownload
     * or on early failure; startTask and run treat "locked by any thread" as a download already
     * running.
     */
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Last network state seen: 0 mobile, 1 wifi, 2 off, judging by the branches of
     * setNetworkStatus; isNetworkAllowed reads it to decide whether a missing network counts as
     * blocked.
     */
    private int mNetworkStatus = DownloadManager.mNetworkStatus;// 记录网络的状态
    /**
     * Reset by doDownload for each attempt; sendCdn3 sends only while it is false, so the first
     * stage-3 event per attempt is the one reported, and the read loop's per-chunk calls send just
     * once.
     */
    private boolean hasReportCDN3 = false;// 每次下载只上报一次CDN3
    /**
     * Becomes true once a stream has been opened in this thread; a later doDownload(true, 1) in
     * the same thread then reports downloadSource 3.
     */
    private boolean isDownloadingRetry = false;// 开始读取下载流后置为true
    private TaskManager mTaskManager;
    private TaskStarter mTaskStarter;
    /**
     * Built in startTask and sent as tid with every stage event, including those from the download
     * thread, so all events of one start share it.
     */
    private String mTraceId;

    /**
     * Created per stream in downloadFile; stopped on completion, marked with an error on
     * mid-stream failure and cancelled on other failures.
     */
    private BufferHeartbeat bufferHeartbeat = null;

    /**
     * Wraps the given state in a new DownloadDBInfo and zeroes the speed; the task is idle until
     * startTask is called.
     */
    public Downloader(Context context,
                      DownloadDBInfo downloadState,
                      int taskID,
                      int taskType,
                      String cdnIp) {
        super();
        this.context = context;
        this.mTaskID = taskID;
        this.mTaskType = taskType;
        mDownloadDBInfo = new DownloadDBInfo(downloadState);
        mDownloadDBInfo.setSpeed(0);
        // Null sizes become 0 because downloadFile and checkStorage unbox and compare them
        // directly; a null here would throw inside the download thread.
        if (mDownloadDBInfo.getCompleteSize() == null) {
            mDownloadDBInfo.setCompleteSize(0L);
        }
        if (mDownloadDBInfo.getTotalSize() == null) {
            mDownloadDBInfo.setTotalSize(0L);
        }
        mDownloader = this;
        mQsEvent = QsEvent.createEvent(context);
        mTaskManager = new TaskManager();
        // The TaskStarter carries only the first-layer request of startTask; later requests use
        // their own connections on the download thread.
        mTaskStarter = new TaskStarter(context, mTaskManager, null);
    }

    public void setDownloadListener(IDownloaderMessageListener listener) {
        mDownloadListener = listener;
    }

    public DownloadDBInfo getDownloadDBInfo() {
        return mDownloadDBInfo;
    }

    /**
     * Replaces the shared state object; a running download thread reads the field anew each time,
     * so it continues on the replacement from its next access.
     */
    public void setDownloadDBInfo(DownloadDBInfo DownloadDBInfo) {
        this.mDownloadDBInfo = new DownloadDBInfo(DownloadDBInfo);
    }

    /**
     * 获取任务在数据库中的索引
     *
     * @return
     */
    public int getTaskID() {
        return mTaskID;
    }

    /**
     * 设置任务在数据库中的索引
     *
     * @param taskID
     */
    public void setTaskID(int taskID) {
        mTaskID = taskID;
    }

    public int getTaskType() {
        return mTaskType;
    }

    public void setTaskType(int taskType) {
        this.mTaskType = taskType;
    }

    public String getPlayUrl() {
        // Empty string when no path is stored, so callers never receive null.
        return mDownloadDBInfo.getFilePath() == null ? "" : mDownloadDBInfo.getFilePath();
    }

    /**
     * True while any thread holds the lock, not just the caller; that is the meaning startTask and
     * run rely on.
     */
    private boolean isLock() {
        return mLock.isLocked();
    }

    private void lock() {
        mLock.lock();
    }

    /**
     * Releasing only when this thread holds the lock lets several failure paths call unlock more
     * than once, or before the lock is taken, without an IllegalMonitorStateException.
     */
    private void unlock() {
        if (mLock.isLocked() && mLock.isHeldByCurrentThread()) {
            mLock.unlock();
        }
    }

    /**
     * 获取渠道标记
     */
    private String getSDKChannel(String cxid) {
        if (TextUtils.isEmpty(cxid)) {
            return "";
        }

        // Maps a known cxid to a fixed channel string that startTask mixes into the request
        // signature; an empty, null or unknown cxid yields "", which simply drops that part from
        // the signed text.
        switch (cxid) {
            case "a1001":
                return "CHANNEL_SECRET_1";
            case "a1002":
                return "CHANNEL_SECRET_2";
            case "a1003":
                return "CHANNEL_SECRET_3";
            case "a1004":
                return "CHANNEL_SECRET_4";
            case "a1005":
                return "CHANNEL_SECRET_5";
            case "a1012":
                return "CHANNEL_SECRET_6";
            default:
                return "";
        }
    }

    /**
     * Reacts to a network change: on mobile data without permission the running task is blocked
     * and reported FREE_NOT_ALLOW, on permitted mobile data or wifi a waiting task is asked to
     * resume through the listener, and going offline is only logged.
     */
    public void setNetworkStatus(int netWorkType) {
        LogUtil.i(TAG, "setNetworkStatus taskID: " + mTaskID + " netWorkType= " + netWorkType + ", mNetworkStatus= " + mNetworkStatus);
        LogLocal.logDownloadLogic("set Network Status = " + netWorkType, mDownloadDBInfo, mNetworkStatus);

        // A repeated value is ignored, so the same event arriving twice cannot block or resume the
        // task twice.
        if (mNetworkStatus == netWorkType) {
            return;
        }
        // The new state is stored before the type-11 return so isNetworkAllowed sees it for every
        // task type, while type 11 tasks get no block or resume callbacks.
        mNetworkStatus = netWorkType;
        if (11 == mTaskType) {
            return;
        }
        if (netWorkType == 0) {
            // Permission on mobile data comes from either the global non-wifi setting or the
            // task's own clicked-continue flag; either one skips the block.
            boolean isDownloadNonWifi = PreferencesUtil.getBoolean("me_setting_download_non_wifi", false);
            LogUtil.i(TAG, "  isDownloadNonWifi=" + isDownloadNonWifi + "  mDownloadDBInfo.getClickContinueDownload()=" + mDownloadDBInfo.getClickContinueDownload());
            // 如果没有点击继续下载，则弹出提示框
            if (!isDownloadNonWifi && !mDownloadDBInfo.getClickContinueDownload()) {
                LogUtil.i(TAG, "进入了免流提示框通知" + mDownloadDBInfo.getStatus());
                // Only a task that is downloading or waiting for network is blocked; paused or
                // finished tasks keep their status. Without a listener the status is left
                // unchanged.
                if (isDownloading() || mDownloadDBInfo.getStatus() == FAILED_NO_NET) {
                    if (mDownloadListener != null) {
                        mDownloadDBInfo.setStatus(BLOCK);
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, Downloader.FREE_NOT_ALLOW);
                    }
                }
            } else {
                LogUtil.i(TAG, "EVENT_NETWORK_MOBILE " + mDownloadDBInfo.getStatus());
                // Resume is requested through onDownloadResume rather than by calling startTask
                // here, and only for tasks left in FAILED_NO_NET or BLOCK.
                if (mDownloadDBInfo.getStatus() == FAILED_NO_NET || mDownloadDBInfo.getStatus() == BLOCK) {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadResume(mTaskID, mDownloadDBInfo, "");
                    }
                }
            }
        } else if (netWorkType == 1) {
            LogUtil.i(TAG, "EVENT_NETWORK_WIFI_ON " + mDownloadDBInfo.getStatus());
            // Wifi resumes the same two waiting states as permitted mobile data does.
            if (mDownloadDBInfo.getStatus() == FAILED_NO_NET || mDownloadDBInfo.getStatus() == BLOCK) {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadResume(mTaskID, mDownloadDBInfo, "");
                }
            }
        } else if (netWorkType == 2) {
            // Going offline changes nothing here; the read loop notices through isNetworkAllowed,
            // which returns -1 once the stored state is 2.
            LogUtil.i(TAG, "EVENT_NETWORK_OFF " + mDownloadDBInfo.getStatus());
        }
    }

    /**
     * 开始下载任务
     */
    public boolean startTask() {
        // Type 11 tasks report success without doing any network or file work.
        if (11 == mTaskType) {
            return true;
        }
        LogLocal.logDownloadLogic("[startTask]download start, videoID: " +
                mDownloadDBInfo.getVideoId() + ", taskID: " + mTaskID, mDownloadDBInfo, mNetworkStatus);
        // A DOWNLOADING status or a held lock counts as already running, and true is returned so a
        // second tap does not start a second thread.
        if (mDownloadDBInfo.getStatus() == DOWNLOADING || isLock()) {
            LogLocal.logDownloadLogic("status is downloading or lock is locked, status: " +
                    mDownloadDBInfo.getStatus() + ", locked: " + isLock(), mDownloadDBInfo, mNetworkStatus);

            return true;
        }

        // 无网络
        if (!NetworkUtil.isNetworkAvailable()) {
            LogLocal.logDownloadLogic("start task no network", mDownloadDBInfo, mNetworkStatus);
            // No network: the task fails with error code 2 and false tells the caller nothing was
            // started.
            mDownloadDBInfo.setStatus(FAILED);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 2);
            }
            return false;
        }

        // -1 becomes FAILED with error FILESYS_ERR and -2 becomes BLOCK with FREE_NOT_ALLOW; both
        // status changes happen only when a listener is set, but false is returned either way.
        int ret = isNetworkAllowed();
        if (ret < 0) {
            LogLocal.logDownloadLogic("download - network not permitted, pause mission",
                    mDownloadDBInfo, mNetworkStatus);
            if (mDownloadListener != null) {
                if (ret == -1) {
                    mDownloadDBInfo.setStatus(FAILED);
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, FILESYS_ERR);
                } else if (ret == -2) {
                    mDownloadDBInfo.setStatus(BLOCK);
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, FREE_NOT_ALLOW);
                }
            }
            return false;
        }

        // SD卡不可用
        if (!DiskUtil.externalStorageAvailable()) {
            LogLocal.logDownloadLogic("download - sd card unavailable, return", mDownloadDBInfo, mNetworkStatus);
            // Missing external storage fails the task with error code 3 before any request is
            // made.
            mDownloadDBInfo.setStatus(FAILED);
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 3);
            }
            return false;
        }
        // DOWNLOADING is set before the asynchronous request, so another startTask while the
        // request is pending returns at the status check above.
        mDownloadDBInfo.setStatus(DOWNLOADING);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
        }

        // A missing definition is sent and signed as 0.
        Integer definition = mDownloadDBInfo.getDefinition();
        if (definition == null) {
            definition = 0;
        }

        ImgoHttpParams httpParams = new ImgoHttpParams();
        httpParams.put("definition", definition);

        // c is a random int that may be negative, and t is the current time in milliseconds; both
        // go into the query and into the signature so each request is signed differently.
        int c = new Random().nextInt();
        httpParams.put("c", c);

        long t = System.currentTimeMillis();
        httpParams.put("t", t);

        // s is the MD5 of the plain string concatenation c, cxid, t, channel, videoId, definition;
        // for example c=-7, cxid "a1001", t=1000, videoId "55", definition 0 signs "-7a10011000"
        // followed by the channel string and "550". A null cxid or videoId enters as the text
        // "null".
        String s = MD5.getStringMD5(c + mDownloadDBInfo.getCxid() + t + getSDKChannel(mDownloadDBInfo.getCxid()) +
                mDownloadDBInfo.getVideoId() + definition);
        httpParams.put("s", s);
        httpParams.put("ch_token", "");
        httpParams.put("other", "");

        String url;
        String baseUrl = PublicUtil.getFirstDownloadUrl();

        if (baseUrl.endsWith(File.separator)) {
            url = baseUrl;
        } else {
            url = baseUrl + File.separator;
        }
        url += "downloadUrl/" + mDownloadDBInfo.getCxid() + "/" + mDownloadDBInfo.getVideoId();
        LogUtil.i(TAG, "[startTask]url path= " + url);

        // Captured before the request so the du field of the stage-1 event measures the whole
        // round trip.
        final long startTime = System.currentTimeMillis();

        // The trace id joins "VD_", the device id and the formatted start time with underscores.
        mTraceId = "VD_" + AppBaseInfoUtil.getDeviceId() + "_" + DateUtil.getTimeSFMNone(startTime);
        // 有网时，去服务器请求数据
        mTaskStarter
                .setHttpConnectTimeOut(TIME_OUT)
                .setHttpReadTimeOut(TIME_OUT)
                .startTask(url, httpParams, new ImgoHttpCallBack<VideoDownloadUrlEntity.DataEntity>() {

                    // Cached responses are ignored; only a live success starts the download.
                    @Override
                    public void previewCache(VideoDownloadUrlEntity.DataEntity data) {

                    }

                    @Override
                    public void success(final VideoDownloadUrlEntity.DataEntity dataEntity) {
                        // fUrl is the URL the trace object reports as finally requested, which is
                        // what the stage-1 events carry.
                        String fUrl = getTraceObject().getFinalUrl();
                        String realUrl = null;
                        String gsid = "";

                        // A null entity still starts the thread, with a null path, and doDownload
                        // then marks the task failed.
                        if (dataEntity == null) {
                            LogUtil.i(TAG, "first layer request success，second layer url: " + realUrl);
                            startDownload(realUrl);
                            return;
                        }

                        // Only a non-empty downloadUrl.url yields a path; otherwise the thread is
                        // started with null and fails the same way.
                        if (dataEntity.downloadUrl != null && !TextUtils.isEmpty(dataEntity.downloadUrl.url)) {
                            // 获取二层请求的实时url
                            realUrl = dataEntity.downloadUrl.url;
                            try {
                                try {
                                    // gsid is read from the path's query for the stage-1 success
                                    // event; a parse or reporting exception is printed and ignored
                                    // so statistics cannot stop the download.
                                    Uri uri = Uri.parse(realUrl);
                                    gsid = uri.getQueryParameter("gsid");
                                    sendCdn1(0, fUrl, "", gsid, "", 1, 200, startTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Compares the server's size and MD5 with the stored ones, saves
                                // the new values and domains, and restarts from byte 0 when either
                                // changed.
                                if (mDownloadDBInfo != null) {
                                    // 后台传过来的文件大小和保存在本地的文件大小不一致
                                    boolean fileSizeChanged;
                                    // 后台传过来的文件的MD5和保存在本地的文件的MD5不一致
                                    boolean fileMD5Changed;
                                    // A change counts only when both local and server values are
                                    // non-empty and differ, so a first download with no stored
                                    // values never restarts.
                                    fileSizeChanged = !TextUtils.isEmpty(mDownloadDBInfo.fileSize) &&
                                            !TextUtils.isEmpty(dataEntity.downloadUrl.fileSize) &&
                                            !TextUtils.equals(mDownloadDBInfo.fileSize, dataEntity.downloadUrl.fileSize);
                                    fileMD5Changed = !TextUtils.isEmpty(mDownloadDBInfo.fileMD5) &&
                                            !TextUtils.isEmpty(dataEntity.downloadUrl.md5) &&
                                            !TextUtils.equals(mDownloadDBInfo.fileMD5, dataEntity.downloadUrl.md5);

                                    // Server values overwrite stored ones only when non-empty, so
                                    // an empty field in the response keeps the earlier value.
                                    if (!TextUtils.isEmpty(dataEntity.downloadUrl.fileSize)) {
                                        mDownloadDBInfo.setFileSize(dataEntity.downloadUrl.fileSize);
                                    }
                                    if (!TextUtils.isEmpty(dataEntity.downloadUrl.md5)) {
                                        mDownloadDBInfo.setFileMD5(dataEntity.downloadUrl.md5);
                                    }

                                    //保存域名数据
                                    mDownloadDBInfo.setDomains(dataEntity.videoDomains);
                                    // Setting completeSize to 0 makes the next Range header ask
                                    // for byte 0 and the next write start at the file's beginning,
                                    // overwriting the old bytes. The domains saved just before are
                                    // the prefixes doDownload puts in front of the path.
                                    if (fileSizeChanged || fileMD5Changed) {
                                        mDownloadDBInfo.setCompleteSize(0L);
                                        LogLocal.logDownloadLogic("need reDownload, fileSizeChanged: " + fileSizeChanged +
                                                ", fileMD5Changed: " + fileMD5Changed, mDownloadDBInfo, mNetworkStatus);
                                    }
                                    // 如果后台传过来的文件大小和本地保存的文件大小不一致，将错误发送到CDN
                                    if (fileSizeChanged) {
                                        sendCdn1(0, fUrl, "105002", "", "", 0, 200, startTime);
                                    }
                                    // 如果后台传过来的文件的MD5和本地保存的文件的MD5不一致，将错误发送到CDN
                                    if (fileMD5Changed) {
                                        sendCdn1(0, fUrl, "105004", "", "", 0, 200, startTime);
                                    }
                                }

                                if (null != mDownloadListener) {
                                    mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                                }
                            } catch (Throwable t) {
                                // If anything in the block above throws, the thread is still
                                // started with whatever path was read, and the throwable is then
                                // passed on to the caller of success.
                                LogUtil.i(TAG, "first layer request success，second layer url: " + realUrl);
                                startDownload(realUrl);

                                throw t;
                            }

                            // Normal path: the download thread is started with the path from the
                            // response.
                            LogUtil.i(TAG, "first layer request success，second layer url: " + realUrl);
                            startDownload(realUrl);

                            return;
                        }

                        LogUtil.i(TAG, "first layer request success，second layer url: " + realUrl);
                        startDownload(realUrl);
                    }

                    // Turns the failure into a stage-1 error code and still starts the thread with
                    // a null path, which doDownload turns into failed().
                    @Override
                    public void failed(int code,
                                       int businessCode,
                                       @Nullable String businessInfo,
                                       @Nullable Throwable throwable) {
                        // The trace object supplies the URL, headers and body of the failed
                        // request for the logs and the event.
                        try {
                            String randUrl = getTraceObject().getFinalUrl();

                            String response = "";
                            if (getTraceObject().getResponseHeader() != null) {
                                response = getTraceObject().getResponseHeader().toString();
                            }
                            LogLocal.logDownloadLogic("first layer failed responseHeader: " + response +
                                    ", response: " + getTraceObject().getResponse(), mDownloadDBInfo, mNetworkStatus);

                            LogLocal.logDownloadLogic("first layer failed code: " + businessCode + ", httpStatus: " +
                                    code + ", info: " + businessInfo, mDownloadDBInfo, mNetworkStatus);

                            LogLocal.logDownloadLogic("first layer failed url: " + randUrl, mDownloadDBInfo, mNetworkStatus);

                            String errorCode;

                            // Business errors are reported as "105000" with flag 0 and HTTP code
                            // 200, and businessInfo as the message.
                            if (getErrorType() == ErrorType.BUSINESS_ERROR) {
                                // 非200以外的异常
                                errorCode = "105000";
                                sendCdn1(0, randUrl, errorCode, "", businessInfo, 1, 200, startTime);
                                startDownload(null);
                            } else {
                                // Other failures get "101" plus the HTTP code, e.g. 404 gives
                                // "101404"; code -2 gives "103000", and code -1 gives "11.-1".
                                errorCode = "101" + String.valueOf(code);
                                if (code == -2) {
                                    errorCode = "103000";
                                } else if (code == 200) {
                                    // A 200 response whose body could not be parsed
                                    // (HttpFormatException) is reported as "102000"; any other
                                    // throwable with 200 keeps "101200".
                                    if (throwable instanceof HttpFormatException) {
                                        LogLocal.logDownloadLogic("http status ok, e: " + throwable.toString(),
                                                mDownloadDBInfo, mNetworkStatus);
                                        errorCode = "102000";
                                        code = 200;
                                    }
                                } else if (code == -1) {
                                    errorCode = "11." + String.valueOf(code);
                                }
                                // The error code is passed both as the code and as the gsid
                                // argument, with flag -1.
                                sendCdn1(-1, randUrl, errorCode, errorCode, businessInfo, 1, code, startTime);
                                startDownload(null);
                            }
                        } catch (Throwable t) {
                            // A throwable while building or sending the report is logged here and
                            // not passed on.
                            LogLocal.logStream(t.toString());
                        }
                    }
                });

        return true;
    }

    protected void startDownload(@Nullable String url) {
        // The previous thread is only flagged; it leaves its read loop at the next chunk check. If
        // it still holds mLock when the new thread runs, the new thread marks the task BLOCK and
        // exits.
        if (mDownloadThread != null) {
            mDownloadThread.setStopped(true);
        }
        // Each start gets a fresh thread object because a Thread cannot be started twice.
        mDownloadThread = new InnerDownloadThread(url);
        mDownloadThread.setName("DownloadSDK");
        mDownloadThread.start();
    }

    /**
     * 请求二层地址，获取真实下载地址
     */
    protected DownloadData getDownloadRealUrl(String url, int isRetryDomain, int downloadSource) {
        // Resolves a domain-prefixed path to the real file URL, saving it as mVideoUrl plus its
        // nid and idc; returns null on any failure after sending a stage-2 event.
        String realUrl = url;
        LogUtil.i(TAG, "getDownloadRealUrl: " + url);
        // Empty input returns null without an event.
        if (TextUtils.isEmpty(url)) {
            LogLocal.logDownloadLogic("getDownloadRealUrl - origin url is invalid", mDownloadDBInfo, mNetworkStatus);
            return null;
        }
        // Only -1 stops resolution; -2 (mobile data not permitted) still resolves, and the read
        // loop stops later.
        if (-1 == isNetworkAllowed()) {
            LogLocal.logDownloadLogic("getDownloadRealUrl - network not allowed", mDownloadDBInfo, mNetworkStatus);
            return null;
        }
        try {
            // Only spaces are encoded, as %20; every other character is passed unchanged to URL.
            realUrl = url.replace(" ", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start time for the du field of every stage-2 event sent by this call.
        long startTime = System.currentTimeMillis();
        HttpDnsConnection conn = null;
        InputStream is = null;
        try {
            // The connection is used through the HttpURLConnection API; logReport is called after
            // each response.
            conn = new HttpDnsConnection(new URL(realUrl));
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());
            // getResponseCode performs the request, so connection failures surface here as
            // IOException.
            int respCode = conn.getResponseCode();
            conn.logReport();

            // Follows 301 and 302 hops until another code arrives, each on a new connection; a
            // redirect without Location ends the call with null.
            while (respCode == SC_MOVED_TEMPORARILY || respCode == SC_MOVED_PERMANENTLY) {
                String location = conn.getHeaderField("Location");
                if (TextUtils.isEmpty(location)) {
                    LogLocal.logDownloadLogic("getDownloadRealUrl - 302 but invalid redirect url",
                            mDownloadDBInfo, mNetworkStatus);
                    return null;
                }
                LogUtil.i(TAG, "return 302,redirect url is: " + location);
                // The redirect target replaces conn, so the code checks and body read below use
                // the last hop.
                conn = new HttpDnsConnection(new URL(location));
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());
                respCode = conn.getResponseCode();
                conn.logReport();
            }

            // The log shows the URL before redirects, not the final hop.
            LogLocal.logDownloadLogic("User-Agent:" + AppBaseInfoUtil.getUA() + ",url:" + realUrl,
                    mDownloadDBInfo, mNetworkStatus);
            LogUtil.i(TAG, "return code: " + respCode);

            // Only 200 is read; every other code falls through to the error events below.
            if (respCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // A body declared larger than 1 MiB (1,048,576 bytes) is rejected; an unknown
                // length of -1 passes this check and is read in full.
                int totalLen = conn.getContentLength();
                // 二层返回内容超过1MB视为异常
                if (totalLen > 1024 * 1024) {
                    sendCdn2(-1, realUrl, "22.05.100004",
                            "errmsg = get real download url return size too big",
                            conn.getContentLength(), isRetryDomain, downloadSource, respCode, startTime);
                    LogLocal.logDownloadLogic("getDownloadRealUrl - size too big, totalLen: " + totalLen,
                            mDownloadDBInfo, mNetworkStatus);
                    return null;
                }

                // Reads the whole body into memory in 1 KiB pieces; the 1 MiB check bounds this
                // only when the length was declared.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                // toString decodes with the platform default charset.
                String result = bos.toString();
                LogUtil.i(TAG, "二层 return: " + result);
                bos.close();

                // JSON becomes DownloadData; a syntax error lands in the JsonSyntaxException
                // handler below.
                DownloadData downloadData = (DownloadData) JsonUtil.jsonStringToGenericObjectThrowsException(result,
                        DownloadData.class);
                // Success needs a non-empty info field: it becomes mVideoUrl, used as the stream
                // URL and as Referer by initConnection.
                if (downloadData != null && !TextUtils.isEmpty(downloadData.getInfo())) {
                    LogLocal.logDownloadLogic("getDownloadRealUrl - success", mDownloadDBInfo, mNetworkStatus);
                    sendCdn2(0, realUrl, "", conn.getContentLength(), 1, downloadSource, respCode, startTime);
                    mVideoUrl = downloadData.getInfo();
                    // nid and idc are kept so a retry in doDownload can send them as renid and
                    // reidc.
                    String nid = Uri.parse(mVideoUrl).getQueryParameter("nid");
                    mDownloadDBInfo.setIdc(downloadData.getIdc());
                    mDownloadDBInfo.setNid(nid);
                    return downloadData;
                }

                sendCdn2(-1, realUrl, "22.2000", "errmsg=downloadData is null or info is null",
                        conn.getContentLength(), isRetryDomain, downloadSource, respCode, startTime);
                LogLocal.logDownloadLogic("getDownloadRealUrl - downloadData is null or info is null",
                        mDownloadDBInfo, mNetworkStatus);
                return null;
            }

            // Code 0 is reported as "203000"; any other code as "201" plus the code, e.g. 503
            // gives "201503".
            if (respCode == 0) {
                LogLocal.logDownloadLogic("[second error] responseCode == 0, url: " + realUrl,
                        mDownloadDBInfo, mNetworkStatus);
                sendCdn2(-1, realUrl, "203000", conn.getContentLength(), isRetryDomain, downloadSource,
                        respCode, startTime);
            } else {
                LogLocal.logDownloadLogic("[second error] responseCode " + respCode + ", url: " + realUrl,
                        mDownloadDBInfo, mNetworkStatus);
                sendCdn2(-1, realUrl, "201" + String.valueOf(respCode), conn.getContentLength(), isRetryDomain,
                        downloadSource, respCode, startTime);
            }
            LogLocal.logDownloadLogic("getDownloadRealUrl - not 200 response code: " + respCode,
                    mDownloadDBInfo, mNetworkStatus);
            return null;
        } catch (ProtocolException e) {
            // ProtocolException is a subclass of IOException and must be caught first to get
            // "22.1000" instead of "203000".
            wrapperSendCdn2(-1, realUrl, "22.1000", "errmsg=" + e.getMessage(), conn, isRetryDomain,
                    downloadSource, startTime);
            return null;
        } catch (IOException e) {
            // Other I/O failures, including connect and read timeouts, report "203000".
            wrapperSendCdn2(-1, realUrl, "203000", "errmsg=" + e.getMessage(), conn, isRetryDomain,
                    downloadSource, startTime);
            return null;
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException is unchecked, so it needs its own handler ahead of the general
            // Exception one to get "202000".
            wrapperSendCdn2(-1, realUrl, "202000", "errmsg=" + e.getMessage(), conn, isRetryDomain,
                    downloadSource, startTime);
            return null;
        } catch (Exception e) {
            // Any other exception reports "22.1000", the same code as a protocol error.
            wrapperSendCdn2(-1, realUrl, "22.1000", "errmsg=" + e.getMessage(), conn, isRetryDomain,
                    downloadSource, startTime);
            return null;
        } finally {
            // Only the input stream is closed here; close failures are ignored and the returned
            // value stays null.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reports an exception from real-URL resolution with HTTP code 200 and content length -1 when
     * no connection was made; a failure while reporting is only logged.
     */
    private void wrapperSendCdn2(int flag, String uri, String errorCode, String errorMsg,
                                 HttpURLConnection conn, int isRetryDomain, int downloadSource, long timeSt) {
        try {
            // Reading the content length of a connection that already failed may throw, which is
            // why the whole call is guarded.
            sendCdn2(flag, uri, errorCode, errorMsg, conn == null ? -1 : conn.getContentLength(),
                    isRetryDomain, downloadSource, 200, timeSt);
            LogLocal.logDownloadLogic("getDownloadRealUrl - errorCode: " + errorCode + ", errorMsg: " + errorMsg,
                    mDownloadDBInfo, mNetworkStatus);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Lets the heartbeat read progress live: each call reads completeSize from the current state
     * object.
     */
    private final class ImgoDownloadProvider implements IDownloadProvider {
        @Override
        public long getDownloadedSize() {
            return mDownloadDBInfo.getCompleteSize();
        }
    }

    /**
     * Download worker: run takes no action if another download holds the lock, otherwise
     * doDownload resolves the real URL, startDownload runs downloadFile and maps its result code
     * to a task status.
     */
    private final class InnerDownloadThread extends Thread {
        /**
         * Result codes of downloadFile and checkFile; only startDownload interprets them.
         */
        private static final int RET_SUCCESS = 1; // 下载成功
        private static final int RET_F_FILE_ERR = -1; // 代连接或文件出错，创建文件失败
        private static final int RET_F_FILESYS_ERR = -2; // 文件系统错误，SD卡删除了，没有空间写等
        private static final int RET_F_NET_ERR = -3; // 网络异常，需要切换任务，可以在3G等下重试
        private static final int RET_F_NET_ERR_NO_NET = -4;// 网络异常，没有网络，需要切换到failed_no_net
        private static final int RET_F_MISSION_PAUSED = -5; // 当前任务状态由DOWNLOADING改为其它状态
        private static final int RET_F_HLS_TASK_FAILED = -6; // hls任务创建失败，不支持离线功能
        private static final int RET_F_FREE_NOT_ALLOWED = -7; // 免流下载失败

        private String mURL;
        /**
         * Volatile because startDownload on another thread sets it while this thread's read loop
         * checks it every chunk.
         */
        private volatile boolean mStopped = false;

        public InnerDownloadThread(String url) {
            mURL = url;
        }

        /**
         * Only sets the flag; the thread notices at its next loop check and does not stop at once.
         */
        public void setStopped(boolean stopThread) {
            this.mStopped = stopThread;
        }

        @Override
        public void run() {

            // A lock held by another thread means a download is already in progress, so this
            // thread marks the task BLOCK and ends without any network work.
            if (isLock()) {
                block();
                LogLocal.logDownloadLogic("lock is locked by other thread, ending download thread",
                        mDownloadDBInfo, mNetworkStatus);
                return;
            }

            // Reset so the first attempt reports downloadSource 0 or 2, not 3.
            isDownloadingRetry = false;
            doDownload(false, 0);
        }

        /**
         * Builds the stream request without sending it; the caller sends it with getResponseCode.
         */
        private HttpURLConnection initConnection(String url) throws IOException {
            HttpDnsConnection urlConnection = null;
            // HttpDnsException is wrapped as IOException so downloadFile's single IOException
            // handler reports it as "33.1000".
            try {
                URL remoteURL = new URL(url);
                urlConnection = new HttpDnsConnection(remoteURL);
            } catch (HttpDnsException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestMethod("GET");
            // Identity encoding keeps Content-Length equal to the bytes written to the file, which
            // the size checks in downloadFile rely on.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, " +
                    "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, " +
                    "application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, " +
                    "application/vnd.ms-powerpoint, application/msword, */*");
            urlConnection.setRequestProperty("Accept-Language", "zh-CN");
            // Referer is the resolved real URL from getDownloadRealUrl.
            urlConnection.setRequestProperty("Referer", mVideoUrl);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("User-Agent", AppBaseInfoUtil.getUA());

            // Resumes from the stored offset: with completeSize 1,048,576 the header is
            // "bytes=1048576-", and with 0 the whole file is requested.
            String range = "bytes=" + mDownloadDBInfo.getCompleteSize() + "-";
            urlConnection.setRequestProperty("Range", range);

            return urlConnection;
        }

        /**
         * Takes the lock, then tries the domains in order until one resolves the real URL, and
         * hands over to startDownload with the lock still held; every early exit releases the lock
         * before failed().
         */
        private void doDownload(boolean retry, int count) {
            LogLocal.logDownloadLogic("[download thread]doDownload - retry: " + retry +
                    ", count: " + count, mDownloadDBInfo, mNetworkStatus);
            // Held from here until startDownload returns from downloadFile; the retry path comes
            // back here and locks again after having released.
            lock();
            mDownloadDBInfo.setSpeed(0);
            hasReportCDN3 = false;

            // downloadSource goes into the stage-2 and stage-3 events to tell how this attempt
            // began.
            int downloadSource;
            // 3 after a stream has already begun in this thread, 2 when the task was FAILED or
            // PAUSE at this point, 0 otherwise.
            if (isDownloadingRetry) {
                downloadSource = 3;
            } else {
                downloadSource = 0;
                if (FAILED == mDownloadDBInfo.getStatus() || PAUSE == mDownloadDBInfo.getStatus()) {
                    downloadSource = 2;
                }
            }

            // A null or empty path, as sent after a failed first layer, ends with failed().
            if (TextUtils.isEmpty(mURL)) {
                unlock();
                failed();
                LogLocal.logDownloadLogic("no url found, failed", mDownloadDBInfo, mNetworkStatus);
                return;
            }

            DownloadData downloadData = null;

            // Without domains there is nothing to prefix the path with, so the task fails.
            List<String> domains = mDownloadDBInfo.getDomains();
            if (domains == null || domains.isEmpty()) {
                unlock();
                failed();
                LogLocal.logDownloadLogic("no domains found, failed", mDownloadDBInfo, mNetworkStatus);
                return;
            }

            // maxIndex is the smaller of 4 and the last index: one domain gives 0, ten give 4.
            int maxIndex = Math.min(MAX_RETRY_DOMAIN_INDEX, domains.size() - 1);
            for (int i = 0; i <= maxIndex; i++) {
                String domain = domains.get(i);
                String realUrl = domain + mURL;
                LogLocal.logDownloadLogic("try with domain: " + domain, mDownloadDBInfo, mNetworkStatus);
                // On the first retry (count 1) the previous nid and idc are appended as extra
                // query parameters with a leading "&".
                if (retry && count <= 1) {
                    realUrl += String.format("&retime=1&renid=%s&reidc=%s", mDownloadDBInfo.getNid(),
                            mDownloadDBInfo.getIdc());
                    LogLocal.logStream("retrying with url: " + realUrl);
                }

                // isLastDomain is 1 only for the final domain tried and goes into the stage-2
                // events as isRetryDomain.
                int isLastDomain = i < maxIndex ? 0 : 1;
                downloadData = getDownloadRealUrl(realUrl, isLastDomain, downloadSource);
                if (downloadData != null) {
                    LogLocal.logDownloadLogic("get real url success", mDownloadDBInfo, mNetworkStatus);
                    break;
                }
            }
            // The first domain that resolves wins; if none did, the lock is released and the task
            // fails.
            if (downloadData != null && !TextUtils.isEmpty(downloadData.getInfo())) {
                LogUtil.i(TAG, "start download after get real download url");

                // The lock is still held here and is released inside startDownload.
                startDownload(retry, downloadSource);
            } else {
                unlock();
                failed();
                LogLocal.logDownloadLogic("get real url failed", mDownloadDBInfo, mNetworkStatus);
            }
        }

        /**
         * Runs the stream and turns its result code into a task status; a network error gets one
         * retry through doDownload(true, 1), so each thread makes at most two attempts.
         */
        private void startDownload(boolean retry, int downloadSource) {
            // retry is passed on as 1 or 0 and goes into the stage-3 events as isRetryDomain.
            int ret = downloadFile(retry ? 1 : 0, downloadSource);
            // Released before the status callbacks below, so listener code that calls startTask
            // does not find the task locked.
            unlock();
            LogUtil.i(TAG, "unlock mDownloader ret= " + ret);
            switch (ret) {
                case RET_F_FILESYS_ERR:
                    updateTo(FILESYS_ERR);
                    LogLocal.logDownloadLogic("failed, file system error", mDownloadDBInfo, mNetworkStatus);
                    break;
                // With no network the task waits as FAILED_NO_NET for setNetworkStatus to resume
                // it; with network a second failure ends in FAILED.
                case RET_F_NET_ERR:
                    if (!NetworkUtil.isNetworkAvailable()) {
                        updateTo(FAILED_NO_NET);
                        LogLocal.logDownloadLogic("failed, net error", mDownloadDBInfo, mNetworkStatus);
                    } else if (retry) {
                        failed();
                        LogLocal.logDownloadLogic("failed, retry failed", mDownloadDBInfo, mNetworkStatus);
                    } else {
                        // Recursive retry on the same thread: it locks again, resets the stage-3
                        // guard and resolves the URL again with the retry parameters.
                        doDownload(true, 1);
                    }
                    break;
                // The status was already changed elsewhere (pause, block, delete), so it is left
                // as it is.
                case RET_F_MISSION_PAUSED:
                    LogLocal.logDownloadLogic("failed, already been paused", mDownloadDBInfo, mNetworkStatus);
                    break;
                case RET_F_HLS_TASK_FAILED:
                    updateTo(FAILED);
                    LogLocal.logDownloadLogic("failed, hls task create failed", mDownloadDBInfo, mNetworkStatus);
                    break;
                case RET_F_FREE_NOT_ALLOWED:
                    updateTo(FREE_NOT_ALLOW);
                    LogLocal.logDownloadLogic("free not allow", mDownloadDBInfo, mNetworkStatus);
                    break;
                case RET_F_FILE_ERR:
                    failed();
                    LogLocal.logDownloadLogic("failed, file error", mDownloadDBInfo, mNetworkStatus);
                    break;
                // RET_SUCCESS means only that the stream ended without an error or pause; the
                // final status is decided from the sizes and the stored status below.
                case RET_SUCCESS:
                    // 下载成功，需要更新当前任务的状态
                    int currentStatus = FAILED;
                    if (mDownloadDBInfo.getStatus() != null) {
                        currentStatus = mDownloadDBInfo.getStatus();
                    }

                    long completeSize = 0;
                    if (mDownloadDBInfo.getCompleteSize() != null) {
                        completeSize = mDownloadDBInfo.getCompleteSize();
                    }

                    long totalSize = 0;
                    if (mDownloadDBInfo.getTotalSize() != null) {
                        totalSize = mDownloadDBInfo.getTotalSize();
                    }

                    // A finished byte count overrides the stored status, so a file that reached
                    // totalSize is reported COMPLETE even if the status changed meanwhile. A
                    // status still at DOWNLOADING after a stream that ended early is marked
                    // failed; a stopped thread leaves it to the thread that replaced it.
                    if (completeSize > 0 && totalSize > 0 && completeSize >= totalSize) {
                        currentStatus = COMPLETE;
                    }

                    switch (currentStatus) {
                        case BLOCK:
                            block();
                            break;
                        case PAUSE:
                            pause();
                            break;
                        case FAILED:
                            failed();
                            break;
                        case COMPLETE:
                            // The heartbeat gets the last measured speed before completion is
                            // reported.
                            if (bufferHeartbeat != null) {
                                bufferHeartbeat.stop("spd=" + mDownloadDBInfo.getSpeed() + "&spdl=0");
                            }
                            complete();
                            LogLocal.logDownloadLogic("mission completed", mDownloadDBInfo, mNetworkStatus);
                            break;
                        case DOWNLOADING:
                            if (!mStopped) {
                                failed();
                            }
                            break;
                        default:
                            break;
                    }

                    LogLocal.logDownloadLogic("success, new status mReporter", mDownloadDBInfo, mNetworkStatus);
                    break;
                default:
                    break;
            }

        }

        /**
         * Checks the file, opens the ranged connection and validates its length, checks free
         * space, opens the local file, then copies the stream, returning one RET_ code.
         */
        private int downloadFile(int isRetryDomain, int downloadSource) {
            /* 总长度 */
            long totalLen = 0;

            // 如果已经下载完成，退出校验
            Long mCompleteSize = mDownloadDBInfo.getCompleteSize();
            // An already finished file returns success without network access; the constructor's
            // zero defaults keep these unboxings from hitting null.
            if (mCompleteSize > 0 && mDownloadDBInfo.getTotalSize() > 0 &&
                    mCompleteSize >= mDownloadDBInfo.getTotalSize()) {
                LogLocal.logDownloadLogic("video already downloaded, return ", mDownloadDBInfo, mNetworkStatus);
                return RET_SUCCESS;
            }

            // Streams from the real URL stored by getDownloadRealUrl.
            String randUrl = mVideoUrl;
            LogLocal.logDownloadLogic("url: " + randUrl, mDownloadDBInfo, mNetworkStatus);
            long startTime = System.currentTimeMillis();
            RandomAccessFile out = null;
            // A checkFile failure sends "340001" and returns its own code, RET_F_FILE_ERR or
            // RET_F_FILESYS_ERR.
            int ret = checkFile();
            int state = ret;
            if (RET_SUCCESS != ret) {
                sendCdn3(
                        -1,
                        randUrl,
                        "340001",
                        "&ft=mp4",
                        -1,
                        isRetryDomain,
                        downloadSource,
                        false,
                        200,
                        startTime);
                return state;
            }


            HttpURLConnection conn = null;
            LogLocal.HttpLog httpLog = new LogLocal.HttpLog();
            String responseMsg;
            long totalSize;

            try {
                conn = initConnection(randUrl);

                long contentLength;

                // Sends the request; an IOException from here on is reported by the handler below
                // as "33.1000".
                int respCode = conn.getResponseCode();

                ((HttpDnsConnection) conn).logReport();

                // 正在获取ContentLength
                for (int count = 1; ; count++) {
                    // Scans header keys from index 1 for an exact, case-sensitive
                    // "Content-Length"; if none is found totalLen stays 0.
                    String key = conn.getHeaderFieldKey(count);
                    if (key == null) {
                        break;
                    }
                    if (key.equals("Content-Length")) {
                        totalLen = Long.parseLong(conn.getHeaderField(key));
                        break;
                    }
                }

                // contentLength is taken from this first response and stays as it is if redirects
                // follow.
                contentLength = totalLen;
                // fileSize is the remaining length plus what is already on disk: resuming at
                // 2,000,000 with a Content-Length of 3,000,000 stores "5000000".
                mDownloadDBInfo.setFileSize(String.format("%s",
                        totalLen + mDownloadDBInfo.getCompleteSize()));
                // Description sent with the redirect and bad-code events; Total is always written
                // as 0.
                responseMsg = String.format(
                        "Total=%d&Range_bytes=%d-&ContentLength=%d",
                        0L,
                        mDownloadDBInfo.getCompleteSize(),
                        contentLength);

                // Follows redirects for the actual stream; a hop without Location is a network
                // error reported with code "301" plus the status.
                while ((respCode == SC_MOVED_TEMPORARILY || respCode == SC_MOVED_PERMANENTLY)) {
                    String location = conn.getHeaderField("Location");
                    LogUtil.i(TAG, "return 302,redirect url is: " + location);

                    if (location == null) {
                        sendCdn3(
                                -1,
                                randUrl,
                                "301" + String.valueOf(respCode),
                                responseMsg + "&ft=mp4",
                                totalLen,
                                isRetryDomain,
                                downloadSource,
                                false,
                                respCode,
                                startTime);
                        LogLocal.logDownloadLogic("getting length, got 302 with invalid location",
                                mDownloadDBInfo, mNetworkStatus);
                        return RET_F_NET_ERR;
                    }
                    // Each hop gets the same headers, including the same Range.
                    conn = initConnection(location);
                    respCode = conn.getResponseCode();
                    ((HttpDnsConnection) conn).logReport();
                }

                LogUtil.i(TAG, "completeSize: " + mDownloadDBInfo.getCompleteSize());
                // Request and response ranges are logged with the stream so a mismatch can be
                // traced.
                httpLog.reqRange = mDownloadDBInfo.getCompleteSize() + "-";
                httpLog.rspRange = conn.getHeaderField("Content-Range") == null ?
                        "" : conn.getHeaderField("Content-Range");
                httpLog.contentLength = "" + contentLength;
                httpLog.rspCode = "" + respCode;

                // 200 and 206 are both accepted; the size check below catches a 200 that resent
                // the whole file.
                if (respCode == HttpURLConnection.HTTP_OK ||
                        respCode == HttpURLConnection.HTTP_PARTIAL) {

                    // A stored total of at least 51,200 bytes is treated as a resume; a smaller
                    // one as a fresh start.
                    totalSize = mDownloadDBInfo.getTotalSize();
                    if (totalSize >= 50 * 1024) {
                        // A resume must add up: total 5,000,000 with 2,000,000 done needs a
                        // contentLength of 3,000,000; a full 5,000,000 fails this test.
                        if (mDownloadDBInfo.getTotalSize() !=
                                (mDownloadDBInfo.getCompleteSize() + contentLength)) {
                            sendCdn3(
                                    -1,
                                    randUrl,
                                    "305002",
                                    "&ft=mp4",
                                    contentLength,
                                    isRetryDomain,
                                    downloadSource,
                                    false,
                                    respCode,
                                    startTime);
                            LogLocal.logDownloadStream(
                                    "invalid file length, stop, totalSize: " + mDownloadDBInfo.getTotalSize() +
                                            ", CompleteSize: " + mDownloadDBInfo.getCompleteSize() +
                                            ", contentLength: " + contentLength,
                                    httpLog, mDownloadDBInfo, mNetworkStatus);

                            // On a mismatch both sizes go back to 0, so the retry from
                            // startDownload takes the fresh-start branch and asks for byte 0.
                            try {
                                mDownloadDBInfo.setCompleteSize(0L);
                                mDownloadDBInfo.setTotalSize(0L);
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return RET_F_NET_ERR;

                        }

                    } else if (contentLength < 50 * 1024) {

                        // A fresh start with under 51,200 bytes is treated as a bad response, code
                        // "305001", not a real video.
                        sendCdn3(
                                -1,
                                randUrl,
                                "305001",
                                "&ft=mp4",
                                contentLength,
                                isRetryDomain,
                                downloadSource,
                                false,
                                respCode,
                                startTime);
                        LogLocal.logDownloadStream(
                                "responseMsg: " + conn.getHeaderFields().toString(),
                                httpLog, mDownloadDBInfo, mNetworkStatus);
                        LogLocal.logDownloadStream(
                                "Content-Length too small: " + contentLength,
                                httpLog, mDownloadDBInfo, mNetworkStatus);
                        return RET_F_NET_ERR;

                    } else {
                        // Fresh start: the offset goes to 0 and contentLength becomes the total,
                        // so the file is written from its beginning.
                        mDownloadDBInfo.setCompleteSize(0L);
                        mDownloadDBInfo.setTotalSize(contentLength);
                        totalSize = contentLength;
                    }
                } else {
                    // Any other status is a network error reported as "301" plus the code, e.g.
                    // 403 gives "301403".
                    sendCdn3(
                            -1,
                            randUrl,
                            "301" + String.valueOf(respCode),
                            responseMsg + "&ft=mp4",
                            totalLen,
                            isRetryDomain,
                            downloadSource,
                            false,
                            respCode,
                            startTime);
                    LogLocal.logDownloadLogic("getting length, got illegal response code: " +
                            respCode, mDownloadDBInfo, mNetworkStatus);
                    return RET_F_NET_ERR;
                }
            } catch (IOException e) {
                e.printStackTrace();

                // Connection and header failures count as network errors, which startDownload may
                // retry.
                sendCdn3(-1, randUrl, "33.1000", "errmsg=" + e.getMessage() +
                        "&ft=mp4", totalLen, isRetryDomain, downloadSource, false, 200, startTime);
                LogLocal.logDownloadStream(
                        "invalid file length, stop " + e.getMessage(),
                        httpLog, mDownloadDBInfo, mNetworkStatus);
                return RET_F_NET_ERR;
            }

            // Run after the total is known, so the space needed reflects this response.
            if (!checkStorage()) {
                sendCdn3(
                        -1,
                        randUrl,
                        "340002",
                        "&ft=mp4",
                        -1,
                        isRetryDomain,
                        downloadSource,
                        false,
                        200,
                        startTime);
                return RET_F_FILESYS_ERR;
            }

            try {
                // A path ending in "/hls" is refused as a file error with "340005".
                if (mDownloadDBInfo.getFilePath().endsWith("/hls")) {
                    sendCdn3(
                            0,
                            randUrl,
                            "340005",
                            "&ft=mp4",
                            -1,
                            1,
                            downloadSource,
                            false,
                            200,
                            startTime);
                    return RET_F_FILE_ERR;
                }

                // Mode "rw" creates the file if needed and keeps existing bytes, so the seek below
                // continues a partial download.
                out = new RandomAccessFile(mDownloadDBInfo.getFilePath(), "rw");
            } catch (FileNotFoundException e) {
                // The file cannot be opened: error code 5 is sent and the lock released first when
                // a listener is set.
                sendCdn3(
                        0,
                        randUrl,
                        "340001",
                        "&ft=mp4",
                        -1,
                        1,
                        downloadSource,
                        false,
                        200,
                        startTime);
                if (mDownloadListener != null) {
                    unlock();
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 5);
                }
                LogLocal.logDownloadLogic("video file not found, switching to failed, filePath: " +
                                mDownloadDBInfo.getFilePath() + "，fnfe：" + e.toString(),
                        mDownloadDBInfo, mNetworkStatus);
                return RET_F_FILE_ERR;
            }

            // The status may have changed during the connection setup, e.g. by pause or delete;
            // the file is closed and nothing is streamed.
            if (mDownloadDBInfo.getStatus() != DOWNLOADING) {
                sendCdn3(
                        0,
                        randUrl,
                        "340003",
                        "&ft=mp4",
                        -1,
                        1,
                        downloadSource,
                        false,
                        200,
                        startTime);

                try {
                    out.close();
                } catch (IOException e) {
                }

                LogLocal.logDownloadLogic("switching to pause after open local file, status: " +
                        mDownloadDBInfo.getStatus(), mDownloadDBInfo, mNetworkStatus);
                return RET_F_MISSION_PAUSED;
            }

            InputStream sis = null;
            boolean hasError = false;
            boolean freeNotAllow = false;
            boolean networkNotAllow = false;

            try {
                // Local running offset; it is advanced per chunk and written back to the shared
                // state.
                Long completeSize = mDownloadDBInfo.getCompleteSize();
                LogLocal.logDownloadLogic("begin seek file to " + completeSize,
                        mDownloadDBInfo, mNetworkStatus);
                // Writes continue right after the bytes already on disk, matching the Range header
                // offset.
                out.seek(completeSize);
                LogLocal.logDownloadLogic("begin read stream from connection",
                        mDownloadDBInfo, mNetworkStatus);
                int l;
                // Reads up to 4 KiB per loop pass, so the stop checks run at least once per 4 KiB.
                byte[] buff = new byte[4 * 1024];
                int inMark = 0;
                // 开始下载
                mDownloadDBInfo.setStatus(DOWNLOADING);
                // Status and speed are set again and progress is reported at once, so the UI sees
                // the transfer start.
                mDownloadDBInfo.setSpeed(0);

                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                }

                // getInputStream may throw on a server error, which the handler below reports as
                // "33.2000".
                sis = conn.getInputStream();
                long mark = System.currentTimeMillis();
                String bufferType = "";
                // 将 bufferType 传下去
                bufferHeartbeat = new BufferHeartbeat(
                        context, randUrl, false,
                        6,
                        Constants.YF_OPEN, mDownloadDBInfo.getDefinition(), null, new ImgoDownloadProvider(), bufferType);
                // Starts the heartbeat for this stream; its provider reads completeSize live.
                bufferHeartbeat.play();
                // Marks that a stream has begun, so a retry from startDownload reports
                // downloadSource 3.
                isDownloadingRetry = true;

                LogLocal.logDownloadStream(
                        "STREAM START: " + DateUtil.getTimeSFM(System.currentTimeMillis()),
                        httpLog, mDownloadDBInfo, mNetworkStatus);

                // The checks run before each read: network policy, stop flag, status, completion;
                // only then are up to 4 KiB read.
                while (true) {
                    // -1 (no network) ends as a network error and -2 (mobile data not allowed) as
                    // RET_F_FREE_NOT_ALLOWED, both decided in finally.
                    int netStatus = isNetworkAllowed();
                    if (netStatus < 0) {
                        if (-1 == netStatus) {
                            LogLocal.logDownloadLogic("download break - network not allowed",
                                    mDownloadDBInfo, mNetworkStatus);
                            networkNotAllow = true;
                            break;
                        } else if (-2 == netStatus) {
                            LogLocal.logDownloadLogic("download break - free not allowed",
                                    mDownloadDBInfo, mNetworkStatus);
                            freeNotAllow = true;
                            break;
                        }
                    }
                    // Set when startDownload replaced this thread; the loop ends quietly without a
                    // status change of its own.
                    if (mStopped) {
                        LogLocal.logDownloadLogic("download break - thread stoped",
                                mDownloadDBInfo, mNetworkStatus);
                        break;
                    }

                    // Pause, block and delete end the loop here through the shared status.
                    if (mDownloadDBInfo.getStatus() != DOWNLOADING) {
                        LogLocal.logDownloadLogic("download break - mission changed",
                                mDownloadDBInfo, mNetworkStatus);
                        break;
                    }
                    // Checked before reading so a finished file is marked COMPLETE without another
                    // read.
                    if (completeSize >= totalSize) {
                        LogLocal.logDownloadLogic("download break - already completed",
                                mDownloadDBInfo, mNetworkStatus);
                        mDownloadDBInfo.setStatus(COMPLETE);
                        break;
                    }
                    // -1 means the server closed the stream; startDownload then decides from the
                    // sizes whether it is complete.
                    l = sis.read(buff);
                    if (l == -1) {
                        LogLocal.logDownloadLogic("download break - no more input stream",
                                mDownloadDBInfo, mNetworkStatus);
                        break;
                    }

                    // Called for every chunk, but the stage-3 guard sends only the first one,
                    // which marks that data arrived; it also switches later errors to "99.2000".
                    sendCdn3(
                            0,
                            randUrl,
                            "",
                            "&ft=mp4",
                            totalLen,
                            1,
                            downloadSource,
                            false,
                            200,
                            startTime);

                    // Data is written before the offset advances, so the stored completeSize never
                    // runs ahead of the file.
                    out.write(buff, 0, l);
                    completeSize = completeSize + l;

                    mDownloadDBInfo.setCompleteSize(completeSize);
                    // The stored offset is clamped to the total: total 1,000,000, offset 998,000
                    // and a 4,096-byte read store 1,000,000, and the next pass marks COMPLETE.
                    if (mDownloadDBInfo.getCompleteSize() >= totalSize) {
                        mDownloadDBInfo.setCompleteSize(totalSize);
                    }
                    // inMark counts bytes since the last speed update.
                    inMark += l;
                    long spend = (System.currentTimeMillis() - mark);

                    // Speed and progress are updated at most about once per second.
                    if (spend >= 1000) {
                        // Bytes per millisecond, i.e. kilobytes (1,000 bytes) per second: 512,000
                        // bytes in 1,250 ms gives 409.
                        int speed = (int) (inMark / ((float) spend));
                        inMark = 0;
                        LogLocal.logDownloadLogic("mp4 downloading, taskID: " + mTaskID +
                                        ", videoID: " + mDownloadDBInfo.getVideoId() + ", " +
                                        mDownloadDBInfo.getCompleteSize() + "/" +
                                        mDownloadDBInfo.getTotalSize() + ", speed: " + speed + "KB/S",
                                mDownloadDBInfo, mNetworkStatus);

                        mDownloadDBInfo.setSpeed(speed);

                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                        }

                        mark = System.currentTimeMillis();
                    }
                }
                LogLocal.logDownloadStream(
                        "STREAM END: " + DateUtil.getTimeSFM(System.currentTimeMillis()),
                        httpLog, mDownloadDBInfo, mNetworkStatus);

            } catch (Exception e) {
                // Every exception here ends as a network error, even when the status is also set
                // to FILESYS_ERR.
                hasError = true;
                LogLocal.logStream("error: " + e.getMessage());

                // "99.2000" means the first chunk was already reported (mid-stream failure),
                // "33.2000" that no data had arrived.
                String ext = hasReportCDN3 ? "99.2000" : "33.2000";

                String stacktrace = printStackTrace(e);

                // A full disk or write failure is recognised by searching the stack trace text, in
                // plain and '+'-joined form.
                if (stacktrace.contains("No+space+left+on+device") ||
                        stacktrace.contains("No space left on device")) {

                    // 上报底层原因
                    mDownloadDBInfo.setStatus(FILESYS_ERR);
                    // The lock is released before the callback, and error codes 1 (no space) and 4
                    // (write failed) tell the two cases apart.
                    if (mDownloadListener != null) {
                        unlock();
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 1);
                    }
                } else if (stacktrace.contains("write+failed") ||
                        stacktrace.contains("write failed")) {
                    mDownloadDBInfo.setStatus(FILESYS_ERR);
                    if (mDownloadListener != null) {
                        unlock();
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                    }
                }

                // A mid-stream failure goes through sendDownloadingCdn, which has no
                // once-per-attempt guard, and also marks the heartbeat as errored.
                if (hasReportCDN3) {
                    if (bufferHeartbeat != null) {
                        bufferHeartbeat.error(ext, "spd=" + mDownloadDBInfo.getSpeed() + "&spdl=0");
                    }
                    sendDownloadingCdn(1, randUrl, ext, "errmsg=" + e.getMessage() +
                                    "&ft=mp4", totalLen, isRetryDomain,
                            downloadSource, false, 200, startTime);
                } else {
                    sendCdn3(-1, randUrl, ext, "errmsg=" + e.getMessage() +
                                    "&ft=mp4", totalLen, isRetryDomain,
                            downloadSource, false, 200, startTime);
                }

                LogLocal.logDownloadLogic("download file error: " +
                        (e.getMessage() != null ? e.getMessage() : stacktrace), mDownloadDBInfo, mNetworkStatus);
            } finally {
                // Progress is reported and everything is closed whatever the outcome; close
                // failures are ignored.
                try {
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
                    }
                    long closeStartTime = System.currentTimeMillis();
                    if (sis != null) {
                        sis.close();
                    }
                    LogUtil.i(TAG, "close time= " + (System.currentTimeMillis() - closeStartTime) + "ms");
                    // out cannot be null here because the earlier failures returned before this
                    // try.
                    out.close();

                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                } finally {
                    LogLocal.logDownloadLogic("download file end", mDownloadDBInfo, mNetworkStatus);
                }

                // 根据下载结果统一返回
                if (hasError || networkNotAllow) {
                    // The returns sit in finally, so they decide the result for every path through
                    // the stream phase; errors and no-network cancel the heartbeat.
                    if (bufferHeartbeat != null) {
                        bufferHeartbeat.cancel();
                    }
                    return RET_F_NET_ERR;
                }

                // Mobile data not allowed is mapped by startDownload to FREE_NOT_ALLOW, which the
                // listener gets as BLOCK plus error FREE_NOT_ALLOW.
                if (freeNotAllow) {
                    LogLocal.logDownloadLogic("free not allow, break", mDownloadDBInfo, mNetworkStatus);
                    return RET_F_FREE_NOT_ALLOWED;
                }

                // A pause or block during the stream is left as it is.
                if (mDownloadDBInfo.getStatus() == PAUSE || mDownloadDBInfo.getStatus() == BLOCK) {
                    LogUtil.i(TAG, "download pause");
                    return RET_F_MISSION_PAUSED;
                }
                // The MD5 check runs in the background and does not affect the returned code.
                verifyDownloadFileMD5(randUrl, isRetryDomain, downloadSource, false, startTime);
                return RET_SUCCESS;
            }
        }

        /**
         * Checks a finished file against the expected MD5 on a new thread and stores "1" or "0" in
         * fileMD5Calc; an unfinished file or a missing MD5, path or size skips the check.
         */
        private void verifyDownloadFileMD5(final String fUrl, final int isRetryDomain, final int downloadSource, final boolean fnotfound, final long timeSt) {
            if (mDownloadDBInfo == null) {
                return;
            }

            // Without an expected MD5 from the server there is nothing to compare, so no result is
            // stored.
            final String fileMD5 = mDownloadDBInfo.getFileMD5();
            if (TextUtils.isEmpty(fileMD5)) {
                return;
            }

            final String filePath = mDownloadDBInfo.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            // Null sizes count as 0, and a size of 0 skips the check.
            Long completeSize = mDownloadDBInfo.getCompleteSize();
            if (completeSize == null) {
                completeSize = 0L;
            }
            if (completeSize <= 0) {
                return;
            }

            // The check needs a positive total and a complete size at least equal to it.
            Long totalSize = mDownloadDBInfo.getTotalSize();
            if (totalSize == null) {
                totalSize = 0L;
            }
            if (totalSize <= 0) {
                return;
            }

            // 只校验下载完成之后的视频
            if (completeSize < totalSize) {
                return;
            }

            // Hashing a large file takes time, so it runs off the download thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 等待2s后再校验
                    try {
                        // The check starts about 2 seconds later; an interrupt only shortens the
                        // wait.
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.toString());
                    }
                    LogUtil.i(TAG, "+++ Verify File MD5 +++");
                    LogUtil.i(TAG, "MD5(" + fileMD5 + ")");
                    long startTime = SystemClock.uptimeMillis();
                    // The hash covers the whole file at the stored path.
                    String fileMD5Calc = MD5.getFileMD5(filePath);
                    LogUtil.i(TAG, "MD5_RESULT(" + fileMD5Calc + ")");
                    LogUtil.i(TAG, "TIME(ms): " + (SystemClock.uptimeMillis() - startTime));
                    LogUtil.i(TAG, "+++++++++++++++++++++++");

                    // Match: fileMD5Calc becomes "1"; mismatch: "0" plus a "305004" event.
                    if (TextUtils.equals(fileMD5, fileMD5Calc)) {
                        LogLocal.logDownloadLogic("check MD5 success, fileMD5: " + fileMD5 + ", fileMD5Calc: " +
                                fileMD5Calc, mDownloadDBInfo, mNetworkStatus);
                        mDownloadDBInfo.setFileMD5Calc("1");
                    } else {
                        mDownloadDBInfo.setFileMD5Calc("0");
                        LogLocal.logDownloadLogic("check MD5 failed, fileMD5: " + fileMD5 + ", fileMD5Calc: " +
                                fileMD5Calc, mDownloadDBInfo, mNetworkStatus);

                        //当MD5校验不通过的时候，上报新旧md5
                        String encodeExt = "";
                        try {
                            // Encoding keeps the "&" and "=" of the old/new pair inside the single
                            // ex parameter.
                            encodeExt = URLEncoder.encode("oldmd5=" + fileMD5 + "&newmd5=" + fileMD5Calc, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Sent through sendDownloadingCdn so the stage-3 guard cannot suppress it.
                        sendDownloadingCdn(1, fUrl, "305004", "&ft=mp4&ex=" + encodeExt, -1, 0, downloadSource, false, 200, timeSt);
                    }

                    // The listener is told the check finished in both cases and reads the result
                    // from fileMD5Calc.
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadMD5CheckFinish(mTaskID, mDownloadDBInfo);
                    }
                }
            }).start();
        }

        /**
         * 检查下载文件，文件不存在时重建
         */
        private int checkFile() {

            // Checks that the directory is writable and, for media type null or 0, that the file
            // exists; a missing file with progress on record resets the task.
            try {
                DownloadDirManager dirManager = DownloadDirManager.getInstance();
                // 检查文件夹是否有写权限；
                String filePath = mDownloadDBInfo.getFilePath();

                LogLocal.logDownloadLogic("check file: " + filePath, mDownloadDBInfo, mNetworkStatus);

                if (TextUtils.isEmpty(filePath)) {
                    LogLocal.logDownloadLogic("empty file path", mDownloadDBInfo, mNetworkStatus);
                    return RET_F_FILE_ERR;
                }

                // A path without a separator makes substring(0, -1) throw, which the handler below
                // turns into RET_F_FILESYS_ERR.
                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                String dir = filePath.substring(0, filePath.lastIndexOf(File.separator));
                LogLocal.logDownloadLogic("filePath: " + filePath + ", dir: " + dir + ", filename: " + fileName,
                        mDownloadDBInfo, mNetworkStatus);

                // An unwritable directory gives error code 6 and a file error.
                if (!dirManager.isDirectoryWritable(dir)) {
                    LogLocal.logDownloadLogic("file path can't write!, fileDir: " + dir,
                            mDownloadDBInfo, mNetworkStatus);
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 6);
                    }
                    return RET_F_FILE_ERR;
                }

                // Only media type null or 0 has its file created here; other types skip this step.
                if (mDownloadDBInfo.getMediaType() == null
                        || mDownloadDBInfo.getMediaType().equals(0)) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // A file that cannot be created gives error code 4 and a file-system
                        // error.
                        boolean success = file.createNewFile();
                        if (!success) {
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                            }
                            LogLocal.logDownloadLogic("create file failed, path: " + mDownloadDBInfo.getFilePath(),
                                    mDownloadDBInfo, mNetworkStatus);
                            return RET_F_FILESYS_ERR;
                        } else if (mDownloadDBInfo.getCompleteSize() != 0) {
                            LogUtil.e(TAG, "complete size: " + mDownloadDBInfo.getCompleteSize());
                            mDownloadDBInfo.setCompleteSize(0L);
                            mDownloadDBInfo.setStatus(BLOCK);
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, FAILED);
                            }
                            LogLocal.logDownloadLogic("downloading file might been deleted, block and activate",
                                    mDownloadDBInfo, mNetworkStatus);
                            return RET_F_FILE_ERR;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a security or path error, gives error code 4 and a
                // file-system error.
                e.printStackTrace();
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
                }
                LogLocal.logDownloadLogic("failed to create file: " + mDownloadDBInfo.getFilePath() +
                        ", exception: " + e.getMessage(), mDownloadDBInfo, mNetworkStatus);
                return RET_F_FILESYS_ERR;
            }

            return RET_SUCCESS;
        }

        /**
         * 检查存储空间是否足够
         */
        private boolean checkStorage() {
            // Needs the remaining bytes plus 10 MiB of free space in the file's directory.
            String filePath = mDownloadDBInfo.getFilePath();
            String fileDir = filePath.substring(0, filePath.lastIndexOf(File.separator));
            LogLocal.logDownloadLogic("checkStorage: " + fileDir, mDownloadDBInfo, mNetworkStatus);
            long remain = DownloadDirManager.getInstance().getAvailableSize(fileDir);
            // Example: total 300,000,000 and 100,000,000 done need 210,485,760 bytes.
            long needSize = mDownloadDBInfo.getTotalSize()
                    - mDownloadDBInfo.getCompleteSize()
                    + 10 * 1024 * 1024;

            LogLocal.logDownloadLogic(String.format("file dir remains %s , file need %s", remain, needSize),
                    mDownloadDBInfo, mNetworkStatus);

            // Too little space sets FILESYS_ERR and sends error code 1; downloadFile then returns
            // RET_F_FILESYS_ERR.
            if (remain < needSize) {
                LogLocal.logDownloadLogic(
                        "not enough space remained, remain: " + remain + ", needSize: " + needSize,
                        mDownloadDBInfo, mNetworkStatus);
                mDownloadDBInfo.setStatus(FILESYS_ERR);
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 1);
                }
                return false;
            }

            return true;
        }
    }

    /**
     * 删除任务
     */
    public void delete() {
        LogLocal.logDownloadLogic("delete task start, videoID: " +
                mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        // Only DELETE is stored and no listener is told; the read loop sees the status change at
        // its next chunk and stops.
        mDownloadDBInfo.setStatus(Downloader.DELETE);
        // Interrupt only signals the thread; the status check above is what ends the read loop.
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            try {
                mDownloadThread.interrupt();
            } catch (Exception e) {
            }
        }
        LogUtil.i(TAG, "delete task end ");
    }

    /**
     * 删除任务同时删除离线文件
     */
    public void deleteOfflineCache(final IDownloaderMessageListener listener) {
        // Like delete, then removes the file on a background thread, so this method returns before
        // the file is gone.
        LogLocal.logDownloadLogic("delete offline cache start, videoID: " +
                mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        mDownloadDBInfo.setStatus(Downloader.DELETE);
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            try {
                mDownloadThread.interrupt();
            } catch (Exception e) {
            }
        }
        // 在后台删除离线文件
        Thread deleteThread = new Thread(new Runnable() {

            // Both branches delete the file at the stored path; media type only changes the log
            // text.
            @Override
            public void run() {
                File f = null;

                if (mDownloadDBInfo.getMediaType() != null) {
                    f = new File(mDownloadDBInfo.getFilePath());
                    if (f.exists()) {
                        LogLocal.logDownloadLogic("media type not null, deleted mp4 offline, videoID: " +
                                        mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
                        f.delete();
                    }
                } else {
                    f = new File(mDownloadDBInfo.getFilePath());
                    if (f.exists()) {
                        LogLocal.logDownloadLogic("media type is null, deleted mp4 offline, videoID: " +
                                        mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
                        f.delete();
                    }
                }

                // After deletion the task is stored as BLOCK with offset 0, not DELETE, and
                // onRemove is called with that state.
                mDownloadDBInfo.setCompleteSize(0L);
                mDownloadDBInfo.setStatus(BLOCK);
                if (listener != null) {
                    listener.onRemove(getTaskID(), mDownloadDBInfo);
                }
            }
        });
        deleteThread.setName("DownloadSDK");
        deleteThread.start();
        LogLocal.logDownloadLogic("Task is already deleted offline, videoID: " +
                mDownloadDBInfo.getVideoId(), mDownloadDBInfo, mNetworkStatus);
        LogUtil.i(TAG, "delete offline cache end ");
    }

    /**
     * 锁定任务，不能操作任务
     * 正在下载  改成 锁定
     */
    public void block() {
        // These four methods set the status through updateTo, so each sends the matching listener
        // callback.
        this.updateTo(BLOCK);
    }

    /**
     * 暂停下载
     */
    public void pause() {
        this.updateTo(PAUSE);
    }

    /**
     * 下载失败
     */
    public void failed() {
        // Reported to the listener as error code 7.
        this.updateTo(FAILED);
    }

    /**
     * 下载成功
     */
    public void complete() {
        this.updateTo(COMPLETE);
    }

    /**
     * 正在下载
     *
     * @return
     */
    public boolean isDownloading() {
        // Compares against the current status, which other threads may change at any time.
        return this.mDownloadDBInfo.getStatus() == DOWNLOADING;
    }

    /**
     * 更新任务状态
     *
     * @param status 任务状态
     */
    protected void updateTo(int status) {
        // The name is only used in the log; an unknown value logs an empty name but is still
        // stored.
        String statusStr = "";
        if (DOWNLOADING == status) {
            statusStr = "DOWNLOADING";
        } else if (BLOCK == status) {
            statusStr = "BLOCK";
        } else if (PAUSE == status) {
            statusStr = "PAUSE";
        } else if (COMPLETE == status) {
            statusStr = "COMPLETE";
        } else if (FAILED == status) {
            statusStr = "FAILED";
        } else if (FAILED_NO_NET == status) {
            statusStr = "FAILED_NO_NET";
        } else if (DELETE == status) {
            statusStr = "DELETE";
        } else if (FILESYS_ERR == status) {
            statusStr = "FILESYS_ERR";
        } else if (FREE_NOT_ALLOW == status) {
            statusStr = "FREE_NOT_ALLOW";
        }
        LogLocal.logDownloadLogic("update to status: " + statusStr, mDownloadDBInfo, mNetworkStatus);
        // The status is stored even when no listener is set; only the callbacks below depend on
        // the listener.
        mDownloadDBInfo.setStatus(status);
        // COMPLETE gives onDownloadFinish, FAILED error 7, FAILED_NO_NET onDownloadSlow "2",
        // FILESYS_ERR error 4, and DOWNLOADING, BLOCK and PAUSE progress; DELETE gives no
        // callback.
        if (null != mDownloadListener) {
            if (COMPLETE == status) {
                mDownloadListener.onDownloadFinish(mTaskID, mDownloadDBInfo);
            } else if (FAILED == status) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 7);
            } else if (FAILED_NO_NET == status) {
                mDownloadListener.onDownloadSlow(mTaskID, mDownloadDBInfo, "2");
            } else if (DOWNLOADING == status || BLOCK == status || PAUSE == status) {
                mDownloadListener.onDownloadProgress(mTaskID, mDownloadDBInfo, "");
            } else if (FILESYS_ERR == status) {
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, 4);
            } else if (FREE_NOT_ALLOW == status) {
                // FREE_NOT_ALLOW is stored as BLOCK before the callback, so a later startTask can
                // resume it; without a listener it stays FREE_NOT_ALLOW.
                mDownloadDBInfo.setStatus(Downloader.BLOCK);
                mDownloadListener.onDownloadError(mTaskID, mDownloadDBInfo, Downloader.FREE_NOT_ALLOW);
            }
        }
    }

    /**
     * Full stack trace as text, or "" for null, so the catch in downloadFile can search it for
     * disk errors.
     */
    @NonNull
    private String printStackTrace(Throwable t) {
        String trace = "";
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            trace = sw.toString();
        }
        return trace;
    }

    /**
     * 是否允许下载
     *
     * @return -1: 无网 -2: 移动网络下未允许下载 0： 可下载
     */
    public int isNetworkAllowed() {
        // With no network, -1 is returned only when the last recorded state is 2; otherwise 0 lets
        // the caller go on until setNetworkStatus(2) arrives.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (2 == this.mNetworkStatus) {
                if (1 != mPrintLogStatus) {
                    LogLocal.logDownloadLogic("no network", mDownloadDBInfo, mNetworkStatus);
                    mPrintLogStatus = 1;
                }
                return -1;
            }
            return 0;
        }

        //wifi
        if (NetworkUtil.isWifiActive()) {
            // Wifi is always allowed.
            if (2 != mPrintLogStatus) {
                LogLocal.logDownloadLogic("wifi on", mDownloadDBInfo, mNetworkStatus);
                mPrintLogStatus = 2;
            }
            return 0;
        }

        // 开启了非Wifi下载流量
        boolean isDownloadNonWifi = PreferencesUtil.getBoolean("me_setting_download_non_wifi", false);
        // The global non-wifi setting allows every task on mobile data.
        if (isDownloadNonWifi) {
            if (3 != mPrintLogStatus) {
                LogLocal.logDownloadLogic("is download no wifi", mDownloadDBInfo, mNetworkStatus);
                mPrintLogStatus = 3;
            }
            return 0;
        }

        // 点击了继续下载
        if (mDownloadDBInfo.getClickContinueDownload()) {
            // The per-task continue flag allows this task on mobile data.
            if (5 != mPrintLogStatus) {
                LogLocal.logDownloadLogic("in mobile network, user click continue download",
                        mDownloadDBInfo, mNetworkStatus);
                mPrintLogStatus = 5;
            }
            return 0;
        }
        // 移动网络，未允许非wifi下载且未点击继续下载
        if (6 != mPrintLogStatus) {
            LogLocal.logDownloadLogic(
                    "in mobile network, free traffic not ordered and user not click continue download",
                    mDownloadDBInfo, mNetworkStatus);
            mPrintLogStatus = 6;
        }
        // Mobile data with neither permission gives -2, which callers turn into BLOCK and
        // FREE_NOT_ALLOW.
        return -2;
    }

    /**
     * Stage-1 event for the first-layer request; ext is a query-style string such as
     * "tid=<trace>&sid=2&uuid=<id>&hc=200&du=350".
     */
    private void sendCdn1(int flag, String uri, String errorCode, String gsid,
                          String errorMsg, int isRetryDomain, int httpCode, long timeSt) {
        StringBuffer ext = new StringBuffer();
        long deuration = System.currentTimeMillis() - timeSt;

        ext.append("tid=");
        ext.append(mTraceId);
        ext.append("&sid=2");
        ext.append("&uuid=");
        ext.append(AppBaseInfoUtil.getUUId());
        ext.append("&hc=");
        ext.append(httpCode);
        ext.append("&du=");
        ext.append(deuration);

        // The user agent is added only when the HTTP code is 682.
        if (httpCode == 682) {
            ext.append("&ua=");
            ext.append(AppBaseInfoUtil.getUA());
        }
        // errorMsg is appended without URL encoding.
        if (!TextUtils.isEmpty(errorMsg)) {
            ext.append("&errorMsg=");
            ext.append(errorMsg);
        }

        // The saved download resolution setting, 1 if unset, goes with the event.
        int downloadType = PreferencesUtil.getInt("me_setting_download_resolution", 1);

        // Stage 1 sends gsid and a content length of -1.
        mQsEvent.sendDownloadData(1, flag, errorCode, isRetryDomain, uri,
                0, gsid, ext.toString(), -1, downloadType, false);
    }

    /**
     * Same as the full sendCdn2 with an empty message, so no errorMsg field is added.
     */
    private void sendCdn2(int flag, String uri, String errorCode, int contentLength,
                          int isRetryDomain, int downloadSource, int responseCode, long timeSt) {
        sendCdn2(flag, uri, errorCode, "", contentLength, isRetryDomain,
                downloadSource, responseCode, timeSt);
    }

    /**
     * Stage-2 event for real-URL resolution; ext has sid=4 and the same fields as stage 1,
     * including the 682 user agent rule.
     */
    private void sendCdn2(int flag, String uri, String errorCode, String errorMsg,
                          int contentLength, int isRetryDomain, int downloadSource,
                          int responseCode, long timeSt) {
        StringBuffer ext = new StringBuffer();
        long duration = System.currentTimeMillis() - timeSt;

        ext.append("tid=");
        ext.append(mTraceId);
        ext.append("&sid=4");
        ext.append("&uuid=");
        ext.append(AppBaseInfoUtil.getUUId());
        ext.append("&hc=");
        ext.append(responseCode);
        ext.append("&du=");
        ext.append(duration);

        if (responseCode == 682) {
            ext.append("&ua=");
            ext.append(AppBaseInfoUtil.getUA());
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ext.append("&errorMsg=");
            ext.append(errorMsg);
        }

        // Stage 2 sends the task's definition instead of the resolution setting.
        mQsEvent.sendDownloadData(2, flag, errorCode, isRetryDomain, uri, downloadSource,
                "", ext.toString(), contentLength, mDownloadDBInfo.getDefinition(), false);
    }

    /**
     * Sends at most one stage-3 event per attempt; doDownload clears the flag at each attempt.
     */
    private void sendCdn3(int flag, String uri, String errorCode, String errorMsg, long contentLength,
                          int isRetryDomain, int downloadSource, boolean notfound, int responseCode, long timeSt) {
        // After the first report every later call is dropped, including chunk reports and later
        // errors through this method.
        if (hasReportCDN3) {
            return;
        }
        hasReportCDN3 = true;

        LogUtil.i(TAG, "[sendCdn3]error: " + errorCode + ", errormsg: " + errorMsg);
        _sendCdn3(flag, uri, errorCode, errorMsg, contentLength, isRetryDomain,
                downloadSource, notfound, responseCode, timeSt);
    }

    /**
     * Builds and sends a stage-3 event with sid=5 and no user agent field.
     */
    private void _sendCdn3(int flag, String uri, String errorCode, String errorMsg,
                           long contentLength, int isRetryDomain, int downloadSource,
                           boolean notfound, int responseCode, long timeSt) {

        StringBuffer ext = new StringBuffer();
        long duration = System.currentTimeMillis() - timeSt;

        ext.append("tid=");
        ext.append(mTraceId);
        ext.append("&sid=5");
        ext.append("&uuid=");
        ext.append(AppBaseInfoUtil.getUUId());
        ext.append("&hc=");
        ext.append(responseCode);
        ext.append("&du=");
        ext.append(duration);

        if (!TextUtils.isEmpty(errorMsg)) {
            // A message starting with "&ft=" is appended as extra fields, e.g.
            // "...&du=120&ft=mp4"; any other becomes "&errorMsg=" plus the message, such as
            // "&errorMsg=errmsg=x&ft=mp4".
            if (errorMsg.indexOf("&ft=") == 0) {
                ext.append(errorMsg);
            } else {
                ext.append("&errorMsg=");
                ext.append(errorMsg);
            }
        }
        mQsEvent.sendDownloadData(3, flag, errorCode, isRetryDomain, uri, downloadSource,
                "", ext.toString(), contentLength, mDownloadDBInfo.getDefinition(), notfound);
    }

    /**
     * Same ext format as _sendCdn3 but without the once guard; used for mid-stream errors and MD5
     * mismatches.
     */
    private void sendDownloadingCdn(int flag, String uri, String errorCode, String errorMsg,
                                    long contentLength, int isRetryDomain, int downloadSource,
                                    boolean notfound, int responseCode, long timeSt) {

        StringBuffer ext = new StringBuffer();
        long duration = System.currentTimeMillis() - timeSt;

        ext.append("tid=");
        ext.append(mTraceId);
        ext.append("&sid=5");
        ext.append("&uuid=");
        ext.append(AppBaseInfoUtil.getUUId());
        ext.append("&hc=");
        ext.append(responseCode);
        ext.append("&du=");
        ext.append(duration);

        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.indexOf("&ft=") == 0) {
                ext.append(errorMsg);
            } else {
                ext.append("&errorMsg=");
                ext.append(errorMsg);
            }
        }
        // Sent through sendDownloadingData, a separate channel from the stage-3 sendDownloadData
        // events.
        mQsEvent.sendDownloadingData(3, flag, errorCode, isRetryDomain, uri,
                downloadSource, "", ext.toString(), contentLength,
                mDownloadDBInfo.getDefinition(), notfound);
    }
}
