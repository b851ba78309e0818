/*
 * Keeps one process-wide list of download and play tasks and routes start, pause, resume, block
 * and delete requests to the matching Downloader objects, found by task ID or by video ID plus
 * definition. Type 10 tasks are queued downloads: canStartDownload counts those at DOWNLOADING
 * against mMaxDownloadTaskNum, and a task that cannot run is parked at BLOCK until startNextTask
 * takes it after a pause, a finish, a resume callback or certain errors. Type 11 tasks are started
 * at once and never count toward that limit. The inner DownloadListener sits between a Downloader
 * and the caller's listener, forwarding callbacks by task ID and advancing the queue. Most public
 * methods return early until downloaderInitialize has run, which also stores the context every new
 * Downloader receives.
 */
package com.cyvenor.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.net.NetworkManager;
import com.rallerel.imgo.net.OnNetworkChangedListener;
import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.download.Downloader;
import com.cyvenor.downloader.download.IDownloaderMessageListener;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.downloader.util.LogLocal;
import com.cyvenor.irouting.HttpdnsManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance that also receives network changes: the private constructor registers it with
 * NetworkManager, and onNetworkChanged feeds the value into downloaderPushEvent so every task
 * learns the new state.
 */
public class DownloadManager implements OnNetworkChangedListener {
    private static final String TAG = "DownloadSDK_1.1.25";

    /**
     * Multiplier in genTaskID that puts the task type above the running counter in every generated
     * ID.
     */
    private static final int gap = 10000;
    public static int mVideoDownloadType = 0;

    /**
     * Upper bound on type 10 tasks at DOWNLOADING, read by canStartDownload on each check; in this
     * class it is written only by the two-argument downloaderInitialize, so it stays at 1
     * otherwise.
     */
    public static int mMaxDownloadTaskNum = 1;
    /**
     * Last network event value; downloaderPushEvent maps 0 to mobile, 1 to Wi-Fi and 2 to no
     * network, so the starting value of 2 reads as no network until downloaderInitialize
     * overwrites it from NetworkManager.
     */
    public static int mNetworkStatus = 2;
    /**
     * Set from cdnModule.useMGHttpDns in downloaderSetServerConfig: 1 gives true, any other
     * integer false, and a missing or non-integer key leaves it unchanged.
     */
    public static boolean mUseMGHttpDns = false;

    /**
     * Every task of both types, in an order that matters: started downloads are moved to index 0
     * and waiting ones appended, so scans from the front meet running tasks first. Its for-each
     * loops walk a snapshot of the array, which is why several methods can remove or insert during
     * a loop without a ConcurrentModificationException; the synchronized blocks keep each
     * check-then-change step whole.
     */
    private static CopyOnWriteArrayList<Downloader> downloaderList = new CopyOnWriteArrayList<Downloader>();
    /**
     * Caller listeners keyed by task ID, filled for type 10 starts and by updateDownloadingList;
     * type 11 tasks get the caller's listener directly and have no entry here.
     */
    private HashMap<Integer, IDownloaderMessageListener> downloadListener = new HashMap<Integer, IDownloaderMessageListener>();
    /**
     * Stays null until downloaderInitialize stores it; handed to every new Downloader and to each
     * initHttpdns call.
     */
    private Context mContext;

    /**
     * Counter shared by all task types and never reset, so consecutive IDs differ in their low
     * part.
     */
    private static int g_nTaskID = 0;
    private static DownloadManager mDownloadManager = null;
    /**
     * Written only at the end of downloaderInitialize, where it becomes true.
     */
    private static boolean mIsInitSDK = false;

    /**
     * Runs once because getInstance creates at most one instance, so the network listener is
     * registered a single time.
     */
    private DownloadManager() {
        NetworkManager.getInstance().addOnNetworkChangeListener(this);
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still build one instance and
     * register one listener.
     */
    public static synchronized DownloadManager getInstance() {
        if (null == mDownloadManager) {
            mDownloadManager = new DownloadManager();
        }

        return mDownloadManager;
    }


    // The task type occupies the ten-thousands, a running counter the rest
    private static int genTaskID(int taskType) {
        // For example, with taskType 10 and the counter at 4, the counter becomes 5 and the ID is
        // 10 * 10000 + 5 = 100005; a type 11 call right after would give 110006.
        return taskType * gap + (++g_nTaskID);
    }


    /**
     * Reads optional settings from the cdnModule object of the server JSON. Each key has its own
     * try so a missing or mistyped value falls back without stopping the next read: hlsconfig
     * keeps 1 and mUseMGHttpDns keeps its old value. A string that is not valid JSON, or JSON
     * without an object at cdnModule, ends in the outer JSONException handler and changes nothing.
     * An empty or null string returns before parsing.
     */
    public void downloaderSetServerConfig(String serverConfig) {
        try {
            if (TextUtils.isEmpty(serverConfig)) {
                LogLocal.logStream("server config is null");
                return;
            }

            LogLocal.logStream("set serverConfig: " + serverConfig);
            JSONObject json = new JSONObject(serverConfig);
            JSONObject cdnModule = json.getJSONObject("cdnModule");
            if (cdnModule == null) {
                LogLocal.logStream("cdnModule is null");
                return;
            }
            int hlsconfig = 1;
            try {
                hlsconfig = cdnModule.getInt("hlsconfig");
            } catch (Throwable e) {
            }

            try {
                int useMGHttpDns = cdnModule.getInt("useMGHttpDns");
                mUseMGHttpDns = (1 == useMGHttpDns) ? true : false;
                // HttpDNS is initialized again with the stored context, but only when useMGHttpDns
                // parsed as an integer, since a throw on the line above skips to the empty catch;
                // before downloaderInitialize this passes a null context.
                boolean r = HttpdnsManager.getInstance().initHttpdns(mContext, false);
                LogLocal.logStream("mContext: " + mContext + ", r: " + r);
            } catch (Throwable e) {
            }

            LogLocal.logStream("hlsConfig: " + hlsconfig + ", mVideoDownloadType: " + mVideoDownloadType + ", mUseMGHttpDns: " + mUseMGHttpDns);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 when already initialized without looking at the new context, -2 for a null
     * context, and 0 on success. Directory setup comes first, then the network type is read from
     * NetworkManager and copied to LogLocal, then HttpDNS; the flag is set last, so a throw from
     * any earlier step leaves the SDK uninitialized and a later call runs the whole sequence
     * again.
     */
    public int downloaderInitialize(Context context) {
        if (mIsInitSDK) {
            LogLocal.logStream("download sdk already init, return");
            return 0;
        }

        if (null == context) {
            LogLocal.logStream("downloader init failed, context is: " + context);
            return -2;
        }

        mContext = context;

        DownloadDirManager.getInstance().initialize(context);
        mNetworkStatus = NetworkManager.getCurrentNetworkType();
        LogLocal.setNetworkStatus(mNetworkStatus);

        boolean r = HttpdnsManager.getInstance().initHttpdns(mContext, false);
        LogLocal.logStream("mContext: " + mContext + ", r: " + r);

        mIsInitSDK = true;
        int ret = 0;
        LogLocal.logStream("downloader initialize success, ret: " + ret);
        return ret;
    }


    /**
     * The limit is stored before delegating, so it changes even when the call returns early: after
     * a successful init, calling this with 3 raises the limit to 3 and returns 0.
     */
    public int downloaderInitialize(Context context, int maxDownloadTaskNum) {
        mMaxDownloadTaskNum = maxDownloadTaskNum;
        return downloaderInitialize(context);
    }


    /**
     * Only logs and returns 0 in both branches.
     */
    public int downloaderDeinitialize() {
        if (!mIsInitSDK) {
            LogLocal.logStream("download sdk not init, return");
            return 0;
        }

        int ret = 0;
        LogLocal.logStream("downloader deInit success");
        return ret;
    }


    /**
     * Returns the task ID, or -1 when uninitialized, when info or listener is null, when taskType
     * is neither 10 nor 11, or when a type 11 start is refused or fails. For type 10 a failed
     * start still returns the ID, because the task stays in the list and can be addressed by that
     * ID.
     */
    public int downloaderStartTask(DownloadDBInfo downloadDBInfo, int taskType,
                                   String videoDownload, IDownloaderMessageListener listener) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderStartTask]download sdk not init, return");
            return -1;
        }

        if ((null == downloadDBInfo) || (null == listener)) {
            LogLocal.logStream("param is error, downloadDBInfo: " + downloadDBInfo + ", listener: " + listener);
            return -1;
        }

        // A null file ID becomes an empty string before this info is stored in any Downloader.
        if (null == downloadDBInfo.getFileID()) {
            downloadDBInfo.setFileID("");
        }

        LogLocal.logStream("[downloaderStartTask]start task, videoID: " + downloadDBInfo.getVideoId() +
                ", definition: " + downloadDBInfo.getDefinition() + ", mediaType: " + downloadDBInfo.getMediaType());

        int taskID = -1;
        if ((10 == taskType)) {
            // Reuse lookup: the first type 10 task with the same video ID and definition is
            // updated in place with the new info and a fresh internal listener and keeps its task
            // ID. The caller's listener is added only if no listener is registered for that ID
            // yet.
            synchronized (downloaderList) {
                for (Downloader downloader : downloaderList) {
                    if (null == downloader) {
                        continue;
                    }

                    if (downloader.getDownloadDBInfo().getVideoId().equals(downloadDBInfo.getVideoId()) &&
                            downloader.getDownloadDBInfo().getDefinition().equals(downloadDBInfo.getDefinition()) &&
                            (10 == downloader.getTaskType())) {
                        taskID = downloader.getTaskID();
                        downloader.setDownloadDBInfo(downloadDBInfo);
                        downloader.setDownloadListener(new DownloadListener());
                        this.addDownloadListener(taskID, listener);

                        // With a free slot, the canStartDownload check inside startTaskByForce
                        // also finds room, so no running task is blocked to make way.
                        if (canStartDownload()) {
                            if (!startTaskByForce(downloader)) {
                                LogLocal.logStream("[downloaderStartTask]start download old Task failed, taskID: "
                                        + taskID + ", videoID: " + downloadDBInfo.getVideoId());
                            }

                        } else {
                            // A reused task that cannot start now is marked BLOCK so startNextTask can
                            // pick it up later.
                            downloader.getDownloadDBInfo().setStatus(Downloader.BLOCK);
                        }
                        LogLocal.logStream("[downloaderStartTask]start download task use old task success, videoID: " +
                                downloadDBInfo.getVideoId() + ", taskID: " + taskID);
                        // Only the first match is reused, and the method returns while still
                        // holding the lock.
                        return taskID;
                    }
                }
            }

            // A new type 10 ID, e.g. 10 * 10000 + 6 = 100006 when the counter stood at 5.
            taskID = genTaskID(taskType);
            Downloader downloader = new Downloader(mContext, downloadDBInfo, taskID, taskType, videoDownload);
            downloader.setDownloadListener(new DownloadListener());
            // BLOCK is set before canStartDownload runs, so this new task is not counted
            // against the limit it is being checked against.
            downloader.getDownloadDBInfo().setStatus(Downloader.BLOCK);
            // A started task goes to the front and a waiting one to the back, so startNextTask,
            // scanning from the front, reaches earlier waiting tasks before this one.
            if (canStartDownload()) {
                if (!downloader.startTask()) {
                    LogLocal.logStream("[downloaderStartTask]start download Task failed, taskID: "
                            + taskID + ", videoID: " + downloadDBInfo.getVideoId());
                }
                // The task is stored even when startTask returns false, so the returned ID still
                // finds it for pause, resume, delete and play URL calls.
                synchronized (downloaderList) {
                    downloaderList.add(0, downloader);
                }
            } else {
                synchronized (downloaderList) {
                    downloaderList.add(downloader);
                }
            }
            this.addDownloadListener(taskID, listener);
            LogLocal.logStream("[downloaderStartTask]start download task success, videoID: " +
                    downloadDBInfo.getVideoId() + ", taskID: " + taskID);
        } else if (11 == taskType) {
            // Type 11 reuse matches video ID and definition regardless of the stored task's type,
            // so a COMPLETE type 10 task can be turned into a type 11 task.
            synchronized (downloaderList) {
                for (Downloader downloader : downloaderList) {
                    if (null == downloader) {
                        continue;
                    }

                    if (downloader.getDownloadDBInfo().getVideoId().equals(downloadDBInfo.getVideoId()) &&
                            downloader.getDownloadDBInfo().getDefinition().equals(downloadDBInfo.getDefinition())) {
                        // A type 11 start is refused while a type 10 task for the same video and
                        // definition has any status other than COMPLETE.
                        if (downloader.getTaskType() == 10
                                && downloader.getDownloadDBInfo().getStatus().intValue() != Downloader.COMPLETE) {
                            LogUtil.i(TAG, "[downloaderStartTask]video is downloading, return, videoID: "
                                    + downloadDBInfo.getVideoId() + ", definition: "
                                    + downloadDBInfo.getDefinition());
                            return -1;
                        }
                        // The matched task is converted in place: it gets a new type 11 ID, the
                        // new info and the caller's listener directly, bypassing DownloadListener,
                        // so its callbacks no longer advance the queue and it drops out of
                        // canStartDownload's count. For example, COMPLETE task 100003 with the
                        // counter at 7 becomes type 11 task 110008, and 100003 no longer finds it.
                        taskID = genTaskID(taskType);
                        downloader.setTaskType(taskType);
                        downloader.setTaskID(taskID);
                        downloader.setDownloadDBInfo(downloadDBInfo);
                        downloader.setDownloadListener(listener);
                        if (!downloader.startTask()) {
                            LogLocal.logStream("[downloaderStartTask]start play Task failed, taskID: "
                                    + taskID + ", videoID: " + downloadDBInfo.getVideoId());
                            // The converted task keeps its new type, ID and listener when this
                            // start fails.
                            return -1;
                        }
                        LogLocal.logStream("[downloaderStartTask]start play old task success, videoID: " +
                                downloadDBInfo.getVideoId() + ", taskID: " + taskID);
                        return taskID;
                    }
                }
            }

            // A new type 11 task is started before it is stored and stored only when the start
            // succeeds; no entry goes into downloadListener because the caller's listener is
            // attached directly.
            taskID = genTaskID(taskType);
            Downloader downloader = new Downloader(mContext, downloadDBInfo, taskID, taskType, videoDownload);
            downloader.setDownloadListener(listener);
            if (!downloader.startTask()) {
                LogLocal.logStream("start play Task failed, taskID: " + taskID + ", videoID: " +
                        downloadDBInfo.getVideoId());
                return -1;
            }
            synchronized (downloaderList) {
                if (!downloaderList.contains(downloader)) {
                    downloaderList.add(downloader);
                }
            }
            LogLocal.logStream("start play task success, videoID: " + downloadDBInfo.getVideoId() +
                    ", taskID: " + taskID);
        } else {
            // Any other type creates nothing and falls through to return -1.
            taskID = -1;
        }
        return taskID;
    }

    /**
     * This starts the first type 10 task at BLOCK or FAILED_NO_NET, counted from the front, and moves it to
     * index 0. If that start fails, it returns false without trying the tasks after it.
     */
    private boolean startNextTask() {
        LogUtil.i(TAG, "[startNextTask]");
        // Checked before taking the lock; with no free slot nothing is scanned and false is
        // returned.
        if (!canStartDownload()) {
            return false;
        }

        synchronized (downloaderList) {
            LogUtil.i(TAG, "[startNextTask] downloaderList.size()=" + downloaderList.size());

            // Only one task is started per call: with a limit of 3 and two free slots, the second
            // slot waits for the next trigger such as a finish or a pause.
            for (Downloader downloader : downloaderList) {
                if (downloader == null) {
                    continue;
                }

                if (10 == downloader.getTaskType()) {
                    DownloadDBInfo downloadDBInfo = downloader.getDownloadDBInfo();
                    Integer status = downloadDBInfo.getStatus();
                    // A null status is read as 0 so the comparison cannot throw.
                    int statusValue = (status == null) ? 0 : status.intValue();

                    if ((Downloader.BLOCK == statusValue)
                            || (Downloader.FAILED_NO_NET == statusValue)) {
                        if (!downloader.startTask()) {
                            LogLocal.logStream("[startNextTask]start next download Task failed, taskID: "
                                    + downloader.getTaskID() + ", videoID: " + downloadDBInfo.getVideoId());
                            return false;
                        }
                        // Removing and inserting during the for-each is allowed because the loop
                        // walks a snapshot and returns right after.
                        if (downloaderList.contains(downloader)) {
                            downloaderList.remove(downloader);
                        }
                        downloaderList.add(0, downloader);

                        LogLocal.logStream("[startNextTask] start next download Task success, taskID: "
                                + downloader.getTaskID() + ", videoID: " + downloadDBInfo.getVideoId());
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Starts a type 10 task even when the limit is full, by first blocking the running type 10
     * task that getRunningDownloader finds. Returns false for null or non-type-10 tasks and when
     * startTask fails; on success the task moves to index 0. Every caller here already holds the
     * downloaderList lock, so the list changes at the end run under it. For example, with a limit
     * of 1 and task A downloading, forcing B sets A to BLOCK, starts B and puts B first, so A is
     * queued to run again later.
     */
    private boolean startTaskByForce(Downloader downloader) {
        if (downloader == null) {
            return false;
        }
        if (10 == downloader.getTaskType()) {
            LogLocal.logStream("[startTaskByForce] start task success, videoID: "
                    + downloader.getDownloadDBInfo().getVideoId() + ", taskID: " + downloader.getTaskID());
        } else {
            return false;
        }

        DownloadDBInfo downloadDBInfo = downloader.getDownloadDBInfo();

        // DOWNLOADING with a valid ID counts as already running and returns true without restarting
        // it. A null status is treated as waiting (BLOCK).
        if (null != downloadDBInfo.status) {
            if (downloadDBInfo.status.intValue() == Downloader.DOWNLOADING
                    && downloader.getTaskID() >= 0) {
                LogLocal.logStream("[startTaskByForce]activateDownload :status is downloading");
                return true;
            }
        } else {
            downloader.getDownloadDBInfo().setStatus(Downloader.BLOCK);
        }

        // 是否有正在下载的任务
        if (!canStartDownload()) {
            // getRunningDownloader may return null when no task reports isDownloading, and
            // blockTask then does nothing before the start below.
            blockTask(getRunningDownloader());
        }

        if (!downloader.startTask()) {
            LogLocal.logStream("[startTaskByForce]start old download Task failed, taskID: " + downloader.getTaskID()
                    + ", videoID: " + downloadDBInfo.getVideoId());
            return false;
        }

        if (downloaderList.contains(downloader)) {
            downloaderList.remove(downloader);
        }
        downloaderList.add(0, downloader);
        return true;
    }

    /**
     * Unlike the Downloader overload, this one does nothing when the limit is full; otherwise
     * every task with the given ID is forced, and negative IDs are ignored.
     */
    private void startTaskByForce(int taskID) {
        if (!canStartDownload()) {
            LogLocal.logStream("[startTaskByForce] start task failed canStartDownload, taskID: " + taskID);
            return;
        }

        if (taskID < 0) {
            return;
        }

        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (taskID == downloader.getTaskID()) {
                    this.startTaskByForce(downloader);
                }

            }
        }
    }

    /**
     * Only type 10 tasks at DOWNLOADING count toward the limit, and a null status counts as not
     * running. With the default limit of 1 and one task at DOWNLOADING, this returns false. A limit
     * of 0 or less never allows a start.
     */
    private boolean canStartDownload() {
        int downloadingNum = 0;
        Integer status;
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (downloader == null) {
                    continue;
                }

                if (10 == downloader.getTaskType()) {
                    status = downloader.getDownloadDBInfo().getStatus();
                    if (Downloader.DOWNLOADING == (status == null ? 0 : status.intValue())) {
                        downloadingNum++;
                    }
                }
            }
        }

        LogLocal.logStream("[canStartDownload] downloadingNum: " + downloadingNum + " downloaderList：" + downloaderList.size());
        // For example, a limit of 2 with one task at DOWNLOADING gives 1 < 2 and allows a start.
        if (downloadingNum < mMaxDownloadTaskNum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pauses a type 10 task through downloaderBlockTask and marks it BLOCK. Null input,
     * non-type-10 tasks and tasks with null info are left alone; a negative ID skips the
     * Downloader call but the status is still set.
     */
    private void blockTask(Downloader downloader) {
        if (downloader == null) {
            return;
        }

        int taskID = downloader.getTaskID();
        if (10 == downloader.getTaskType()) {
            if (null == downloader.getDownloadDBInfo()) {
                return;
            }
            if (taskID >= 0) {
                downloaderBlockTask(taskID);
            }
            // The status is set to BLOCK even when downloaderBlockTask skipped a task already at PAUSE.
            // This puts the task back in the set that startNextTask will pick up.
            downloader.getDownloadDBInfo().setStatus(Downloader.BLOCK);
            LogLocal.logStream("[blockTask]videoID: " + downloader.getDownloadDBInfo().getVideoId());
        }
    }

    /**
     * Running is judged by isDownloading, not by DOWNLOADING, and the first match from the front is
     * returned.
     */
    private Downloader getRunningDownloader() {
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (downloader == null) {
                    continue;
                }

                if (10 == downloader.getTaskType()
                        && downloader.isDownloading()) {
                    LogLocal.logStream("[getRunningDownloader]videoid= " + downloader.getDownloadDBInfo().getVideoId()
                            + ", taskID= " + downloader.getTaskID());
                    return downloader;
                }
            }
        }

        // Null when no type 10 task reports isDownloading.
        return null;
    }


    /**
     * Returns the play URL of the first task with the ID, of either type, or an empty string when
     * uninitialized or when no task matches.
     */
    public String downloaderGetPlayUrl(int taskID) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderGetPlayUrl]download sdk not init, return");
            return "";
        }

        LogLocal.logStream("get play url, taskID: " + taskID);
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getTaskID() == taskID) {
                    LogLocal.logStream("play url: " + downloader.getPlayUrl());
                    return downloader.getPlayUrl();
                }
            }
        }

        return "";
    }

    /**
     * Once initialized this returns 0 whether or not a task has the ID. Pausing a type 10 task is
     * followed by startNextTask, so the next waiting download can take the freed slot;
     * startNextTask takes the same lock again, which Java allows for the thread already holding
     * it. Type 11 tasks are only logged, and a task already at PAUSE returns without starting
     * another.
     */
    public int downloaderPauseTask(int taskID) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPauseTask]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "[downloaderPauseTask] downloader taskID: " + taskID + ", pause task");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getTaskID() == taskID) {
                    if (10 == downloader.getTaskType()) {
                        if (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.PAUSE) {
                            LogUtil.i(TAG, "[downloaderPauseTask]task is already pause, videoID: " +
                                    downloader.getDownloadDBInfo().getVideoId());
                            return 0;
                        }

                        downloader.pause();
                        LogUtil.i(TAG, "[downloaderPauseTask] pause success, videoID: " + downloader.getDownloadDBInfo().getVideoId());

                        if (!startNextTask()) {
                            LogLocal.logStream("start next Task failed");
                        }
                        break;
                    } else if (11 == downloader.getTaskType()) {
                        LogLocal.logStream("offline play no need to pause");
                        break;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Pauses every type 10 task not already at PAUSE, waiting ones included, and does not call
     * startNextTask, so nothing starts afterwards. Returns 0 once initialized.
     */
    public int downloaderPauseTaskAll() {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPauseTaskAll]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "[downloaderPauseTaskAll] pause task all");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if ((downloader == null) || (10 != downloader.getTaskType())) {
                    continue;
                }
                if (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.PAUSE) {
                    LogUtil.i(TAG, "[downloaderPauseTaskAll]task is already pause, videoID: " +
                            downloader.getDownloadDBInfo().getVideoId());
                    continue;
                }
                downloader.pause();
                LogUtil.i(TAG, "[downloaderPauseTaskAll] pause success, videoID: " + downloader.getDownloadDBInfo().getVideoId());
            }
        }

        return 0;
    }

    /**
     * Used by blockTask to stop a running download: it calls block rather than pause and never
     * starts another task. A task already at PAUSE is left untouched and 0 is returned; type 11
     * tasks with the ID are skipped and the scan goes on.
     */
    private int downloaderBlockTask(int taskID) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderBlockTask]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "[downloaderBlockTask]downloader taskID: " + taskID + ", block task");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getTaskID() == taskID) {
                    if (11 == downloader.getTaskType()) {
                        continue;
                    }

                    if (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.PAUSE) {
                        LogUtil.i(TAG, "[downloaderBlockTask]Task is already block, videoID: " +
                                downloader.getDownloadDBInfo().getVideoId());
                        return 0;
                    }

                    downloader.block();
                    LogUtil.i(TAG, "[downloaderBlockTask] block success, videoID: " + downloader.getDownloadDBInfo().getVideoId());
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Returns 0 once initialized, whether or not the ID was found or the start worked. With force
     * the task starts even if a running download must be blocked to free the slot; without force
     * it starts only when a slot is free and is otherwise blocked to wait. For example, with a
     * limit of 1 and A downloading, resuming B without force blocks B, while with force A is
     * blocked and B runs.
     */
    public int downloaderResumeTask(int taskID, boolean force) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderResumeTask]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "[downloaderResumeTask]downloader taskID: " + taskID + ", resume task");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getTaskID() == taskID) {
                    if (11 == downloader.getTaskType()) {
                        continue;
                    }

                    // DOWNLOADING and COMPLETE are both treated as already resumed, and no start is
                    // attempted for them.
                    if ((downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.DOWNLOADING)
                            || (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.COMPLETE)) {
                        LogUtil.i(TAG, "[downloaderResumeTask]task is already resume, videoID: " +
                                downloader.getDownloadDBInfo().getVideoId() + " taskID:" + downloader.getTaskID());
                        return 0;
                    }

                    if (force) {
                        if (!startTaskByForce(downloader)) {
                            LogUtil.i(TAG, "[downloaderResumeTask]resume error, videoID: " +
                                    downloader.getDownloadDBInfo().getVideoId());
                        }
                    } else {
                        if (canStartDownload()) {
                            if (!startTaskByForce(downloader)) {
                                LogUtil.i(TAG, "[downloaderResumeTask]resume error, videoID: " +
                                        downloader.getDownloadDBInfo().getVideoId());
                            }
                        } else {
                            downloader.block();
                        }
                    }

                    LogUtil.i(TAG, "[downloaderResumeTask]resume success, videoID: "
                            + downloader.getDownloadDBInfo().getVideoId());
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Walks type 10 tasks in list order, starting each one that is not DOWNLOADING or COMPLETE
     * while a slot is free and blocking the rest. Each start moves that task to index 0 of the
     * live list, but the loop keeps walking its snapshot in the original order. For example, with
     * a limit of 1 and tasks A and B both paused, A starts and, once A reports DOWNLOADING, B is
     * blocked.
     */
    public int downloaderResumeTaskAll() {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderResumeTaskAll]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "[downloaderResumeTaskAll]downloader resume task all");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (10 == downloader.getTaskType()) {
                    if ((downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.DOWNLOADING)
                            || (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.COMPLETE)) {
                        LogUtil.i(TAG, "[downloaderResumeTaskAll]task is already resume, videoID: " +
                                downloader.getDownloadDBInfo().getVideoId() + " taskID:" + downloader.getTaskID());
                        continue;
                    }

                    if (canStartDownload()) {
                        if (!startTaskByForce(downloader)) {
                            LogUtil.i(TAG, "[downloaderResumeTaskAll]resume error, videoID: " +
                                    downloader.getDownloadDBInfo().getVideoId());
                        }
                    } else {
                        downloader.block();
                    }

                    LogUtil.i(TAG, "[downloaderResumeTaskAll]resume success, videoID: "
                            + downloader.getDownloadDBInfo().getVideoId());
                }
            }
        }

        return 0;
    }

    /**
     * Removes the first task with the ID from the list, deletes it and drops its caller listener,
     * so later callbacks for that ID reach no one. Unlike pause, it does not call startNextTask.
     * Returns 0 even when no task matches.
     */
    public int downloaderDeleteTask(int taskID) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderDeleteTask]download sdk not init, return");
            return -1;
        }

        LogUtil.i(TAG, "downloader taskID: " + taskID + ", delete task");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getTaskID() == taskID) {
                    LogUtil.i(TAG, "Task is deleted, videoID: " + downloader.getDownloadDBInfo().getVideoId());
                    downloaderList.remove(downloader);
                    downloader.delete();
                    deleteDownloadListener(taskID);
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Returns -1 when uninitialized or dbInfo is null, otherwise 0. A task in the list with the
     * same video ID and definition is removed, deleted and asked to delete its cache, reporting to
     * the listener passed here; with no such task, the file at dbInfo's path is deleted on a new
     * thread. Either way the completed size on the dbInfo passed in is set to 0.
     */
    public int downloaderDeleteOfflineCache(final DownloadDBInfo dbInfo, final IDownloaderMessageListener listener) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderDeleteOfflineCache]download sdk not init, return");
            return -1;
        }

        if (dbInfo == null) {
            LogLocal.logStream("[downloaderDeleteOfflineCache] dbInfo is null, return ");
            return -1;
        }

        LogLocal.logStream("downloader videoID: " + dbInfo.getVideoId() + ", delete offline");
        synchronized (downloaderList) {
            for (Downloader downloader : downloaderList) {
                if (null == downloader) {
                    continue;
                }

                if (downloader.getDownloadDBInfo().getVideoId().equals(dbInfo.getVideoId()) &&
                        downloader.getDownloadDBInfo().getDefinition().equals(dbInfo.getDefinition())) {
                    LogLocal.logStream("Task is already deleted offline, videoID: " +
                            downloader.getDownloadDBInfo().getVideoId());
                    downloaderList.remove(downloader);
                    dbInfo.setCompleteSize(0L);
                    downloader.delete();
                    downloader.deleteOfflineCache(listener);
                    return 0;
                }
            }
        }


        // Runs off the calling thread, so the file may still exist when this method returns and
        // the size below is reset without waiting for it.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != dbInfo.getMediaType()) {
                    File file = new File(dbInfo.getFilePath());
                    if (file.exists()) {
                        LogUtil.i(TAG, "media type not null, deleted mp4 offline, videoID: " +
                                dbInfo.getVideoId());
                        file.delete();
                    }
                } else {
                    File file = new File(dbInfo.getFilePath());
                    if (file.exists()) {
                        LogUtil.i(TAG, "media type is null, deleted mp4 offline, videoID: " +
                                dbInfo.getVideoId());
                        file.delete();
                    }
                }

                if (listener != null) {
                    // The callback runs on the worker thread with task ID -1, since no Downloader
                    // matched.
                    listener.onRemove(-1, dbInfo);
                }
            }
        });
        th.setName("DownloadSDK");
        th.start();
        LogLocal.logStream("Task is already deleted offline, videoID: " + dbInfo.getVideoId());
        dbInfo.setCompleteSize(0L);
        return 0;
    }

    /**
     * Events 0, 1 and 2 are network states, stored in mNetworkStatus and passed to LogLocal and to
     * every task of either type; 13 and 14 go to setScreenOn; any other value is logged and
     * ignored.
     */
    public void downloaderPushEvent(int event, String eventMessage)	{
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderPushEvent]download sdk not init, return");
            return;
        }

        LogLocal.logStream("push event: " + event + ", eventMessage: " + eventMessage);

        if ((1 == event) ||
                (2 == event) ||
                (0 == event)) {
            mNetworkStatus = event;
            LogLocal.setNetworkStatus(mNetworkStatus);
            String sNetworkStatus = "";

            if (1 == event) {
                sNetworkStatus = "wifi on";

            } else if (2 == event) {
                sNetworkStatus = "no network";

            } else if (0 == event) {
                sNetworkStatus = "mobile";
            }

            LogLocal.logStream("push network: " + sNetworkStatus + ", eventMessage: " + eventMessage);

            synchronized (downloaderList) {
                for (Downloader temp : downloaderList) {
                    if (null == temp) {
                        continue;
                    }

                    temp.setNetworkStatus(event);
                }
            }

        } else if ((13 == event) ||
                (14 == event)) {
            LogLocal.logStream("push screen on: " + event + ", eventMessage: " + eventMessage);
            this.setScreenOn(event);
        }

    }

    /**
     * Only event 13 acts; event 14 passes the init check and returns with no effect.
     */
    private void setScreenOn(int event) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[setScreenOn]download sdk not init, return");
            return;
        }

        // On event 13, only type 10 tasks at FAILED_NO_NET are restarted, or blocked when the limit is
        // full. Tasks at other statuses are left as they are.
        if (13 == event) {
            LogUtil.i(TAG, "[setScreenOn]downloader setScreenOn task all");
            synchronized (downloaderList) {
                for (Downloader downloader : downloaderList) {
                    if ((downloader == null) || (10 != downloader.getTaskType())) {
                        continue;
                    }
                    if ((downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.DOWNLOADING)
                            || (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.COMPLETE)) {
                        LogUtil.i(TAG, "[setScreenOn]task is already resume, videoID: " +
                                downloader.getDownloadDBInfo().getVideoId() + " taskID:" + downloader.getTaskID());
                        continue;
                    }

                    // For example, with a limit of 1, nothing running and two tasks at
                    // FAILED_NO_NET, the first is restarted and the second is blocked once the
                    // first reports DOWNLOADING.
                    if (downloader.getDownloadDBInfo().getStatus().intValue() == Downloader.FAILED_NO_NET) {
                        if (canStartDownload()) {
                            if (!startTaskByForce(downloader)) {
                                LogUtil.i(TAG, "[setScreenOn]resume error, videoID: " +
                                        downloader.getDownloadDBInfo().getVideoId());
                            }
                        } else {
                            downloader.block();
                        }

                        LogUtil.i(TAG, "[setScreenOn]resume success, videoID: "
                                + downloader.getDownloadDBInfo().getVideoId());
                    }
                }
            }
        }
    }

    /**
     * A negative ID is only logged; the loop still runs, and every task with the ID gets the flag,
     * since the loop does not stop at the first match. Tasks with null info are skipped.
     */
    public void downloaderSetClickContinueDownload(int taskID, boolean isClickContinueDownload) {
        if (!mIsInitSDK) {
            LogLocal.logStream("[downloaderSetClickContinueDownload]download sdk not init, return");
            return;
        }

        if (taskID < 0) {
            LogLocal.logStream("taskID is error, taskID: " + taskID);
        }
        synchronized (downloaderList) {
            for (Downloader temp : downloaderList) {
                if (null == temp) {
                    continue;
                }
                if (temp.getDownloadDBInfo() == null) {
                    continue;
                }

                if (temp.getTaskID() == taskID) {
                    LogLocal.logStream("taskID: " + taskID + ", click continue download: " + isClickContinueDownload);
                    temp.getDownloadDBInfo().setClickContinueDownload(isClickContinueDownload);
                }
            }
        }
    }

    /**
     * Appends a task to the back of the list without starting it and returns a new ID, with
     * DownloadListener attached and the caller's listener registered under that ID; -1 for null
     * info or listener or a negative type. Its status is not touched, so startNextTask can pick it
     * up only when it is type 10 and the info already holds BLOCK or FAILED_NO_NET. This method
     * does not check the init flag, so before downloaderInitialize the Downloader gets a null
     * context. For example, type 10 with the counter at 5 returns 100006.
     */
    public int updateDownloadingList(
            int taskId, DownloadDBInfo downloadDBInfo, int taskType,
            String videoDownload, IDownloaderMessageListener listener) {
        if (null == downloadDBInfo || (listener == null) || taskType < 0) {
            return -1;
        }

        int taskID = genTaskID(taskType);
        Downloader downloader = new Downloader(mContext, downloadDBInfo, taskID, taskType, "");
        downloader.setDownloadListener(new DownloadListener());
        synchronized (downloaderList) {
            downloaderList.add(downloader);
        }
        addDownloadListener(taskID, listener);

        return taskID;
    }

    /**
     * The network type is passed on as an event value, so only 0, 1 and 2 change task state;
     * LogLocal is updated here first, even before initialization, when downloaderPushEvent returns
     * at its own check.
     */
    @Override
    public void onNetworkChanged(int networkType) {
        LogLocal.setNetworkStatus(networkType);
        this.downloaderPushEvent(networkType, "netWork");
    }


    /**
     * Placed on type 10 tasks and on tasks from updateDownloadingList. Each callback looks up the
     * caller's listener by task ID and forwards only when one is registered; finish, resume and
     * three error codes also try to start the next waiting task, and remove and the MD5 check end
     * by dropping the mapping.
     */
    private final class DownloadListener implements IDownloaderMessageListener {
        @Override
        public void onDownloadProgress(int taskID, DownloadDBInfo downloadDBInfo, String message) {
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadProgress(taskID, downloadDBInfo, message);
            }
        }

        @Override
        public void onDownloadError(int taskID, DownloadDBInfo downloadDBInfo, int errCode) {
            LogLocal.logStream("[DownloadListener]onDownloadError taskID: " + taskID + ", videoID: " +
                    downloadDBInfo.getVideoId() + ", errorCode: " + errCode);

            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadError(taskID, downloadDBInfo, errCode);
            }

            // Only error codes 5, 6 and 7 call startNextTask; other codes are just forwarded.
            if ((5 == errCode) ||
                    (6 == errCode) ||
                    (7 == errCode)) {
                startNextTask();
            }
        }

        @Override
        public void onDownloadFinish(int taskID, DownloadDBInfo downloadDBInfo) {
            LogLocal.logStream("[DownloadListener]onDownloadFinish taskID: " + taskID + ", videoID: " +
                    downloadDBInfo.getVideoId());

            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadFinish(taskID, downloadDBInfo);
            }

            // A finish is a point where a slot may have freed, so the next waiting download is
            // tried; it starts only if canStartDownload then finds room.
            startNextTask();
        }

        @Override
        public void onPlayError(int taskID, DownloadDBInfo downloadDBInfo) {
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onPlayError(taskID, downloadDBInfo);
            }
        }

        @Override
        public void onRemove(int taskID, DownloadDBInfo downloadDBInfo) {
            LogLocal.logStream("[DownloadListener]onRemove taskID: " + taskID + ", videoID: " + downloadDBInfo.getVideoId());

            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onRemove(taskID, downloadDBInfo);
            }

            // Dropped after forwarding, so no later callback for this ID is forwarded.
            deleteDownloadListener(taskID);
        }

        @Override
        public void onReportThreeSuccess(int taskID, DownloadDBInfo downloadDBInfo) {
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onReportThreeSuccess(taskID, downloadDBInfo);
            }
        }

        @Override
        public void onReportThreeFailed(int taskID, DownloadDBInfo downloadDBInfo, int errorCode) {
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onReportThreeFailed(taskID, downloadDBInfo, errorCode);
            }
        }

        @Override
        public void onFreeFailed(int taskID, DownloadDBInfo downloadDBInfo, String result, String headMessage) {
            LogLocal.logStream("[DownloadListener]onFreeFailed taskID: " + taskID + ", videoID: " +
                    downloadDBInfo.getVideoId());

            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onFreeFailed(taskID, downloadDBInfo, result, headMessage);
            }

        }

        @Override
        public void onDownloadSlow(int taskID, DownloadDBInfo downloadDBInfo, String message) {
            LogLocal.logStream("[DownloadListener]onDownloadSlow taskID: " + taskID + ", videoID: " + downloadDBInfo.getVideoId());

            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadSlow(taskID, downloadDBInfo, message);
            }
        }

        @Override
        public void onDownloadResume(int taskID, DownloadDBInfo downloadDBInfo, String message) {
            LogLocal.logStream("[DownloadListener]onDownloadResume taskID: " + taskID + ", videoID: " + downloadDBInfo.getVideoId());
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadResume(taskID, downloadDBInfo, message);
            }

            // Also tries the next waiting task, which starts only if a slot is still free after
            // this one resumed.
            startNextTask();
        }

        @Override
        public void onDownloadMD5CheckFinish(int taskID, DownloadDBInfo downloadDBInfo) {
            LogLocal.logStream("[DownloadListener]onDownloadMD5CheckFinish taskID: " + taskID + ", videoID: " +
                    downloadDBInfo.getVideoId());
            if (null != getDownloadListener(taskID)) {
                getDownloadListener(taskID).onDownloadMD5CheckFinish(taskID, downloadDBInfo);
            }

            // The mapping ends with the MD5 check, so later callbacks for this ID reach no caller
            // listener.
            deleteDownloadListener(taskID);
        }

    }


    /**
     * Negative IDs and null listeners are ignored.
     */
    private void addDownloadListener(Integer taskID, IDownloaderMessageListener listener) {
        if (taskID < 0) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (downloadListener.containsKey(taskID)) {
            return;
        }

        // The first listener for an ID wins. One listener object may serve several task IDs.
        downloadListener.put(taskID, listener);
    }

    /**
     * Negative IDs are ignored, and an unknown ID is a no-op.
     */
    private void deleteDownloadListener(Integer taskID) {
        if (taskID < 0) {
            return;
        }
        if (downloadListener.containsKey(taskID)) {
            downloadListener.remove(taskID);
        }
    }

    /**
     * Returns null for negative or unknown IDs, which every DownloadListener callback checks
     * before forwarding.
     */
    private IDownloaderMessageListener getDownloadListener(Integer taskID) {
        if (taskID < 0) {
            return null;
        }
        if (downloadListener.containsKey(taskID)) {
            return downloadListener.get(taskID);
        }
        return null;
    }

}
