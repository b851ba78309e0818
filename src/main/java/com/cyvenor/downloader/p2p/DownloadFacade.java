/*
 * Singleton facade over a native P2P download library: most methods are native and take task ids.
 * The static pushCallerMessage is the entry for events. It posts them onto the Handler built by
 * initHandler, and on that looper thread dispatchCallerMessage routes each message code to the
 * download listener, the report listener, or the statistics reporter. initHandler must run before
 * any event is pushed, and init runs native setup before applying user data.
 */
package com.cyvenor.downloader.p2p;

import android.os.Handler;
import android.os.Looper;

import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.data.aphone.api.PlayerStatisticReporter;
import com.cyvenor.data.aphone.core.constants.EventContants;
import com.cyvenor.downloader.p2p.mg.IP2PListener;
import com.cyvenor.downloader.p2p.mg.IReportThreeListener;
import com.cyvenor.downloader.p2p.mg.MGTaskInfo;
import com.cyvenor.downloader.p2p.mg.Utils;
import com.cyvenor.irouting.HttpdnsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadFacade {
    /**
     * Message codes matched by the switch in dispatchCallerMessage.
     */
    private static final int MSG_OFFLINE_DOWNLOAD_ERROR = 101;
    private static final int MSG_OFFLINE_DOWNLOAD_FINISHED = 100;
    private static final int MSG_OFFLINE_DOWNLOAD_REMOVE = 103;
    private static final int MSG_OFFLINE_PLAY_ERROR = 105;
    private static final int MSG_ONLINE_PLAY = 2;
    private static final int MSG_PARSE_M3U8_ERROR = 203;
    private static final int MSG_REPROT_P2P_PROXY = 200;
    private static final int MSG_REPROT_THREE_FAILED = 202;
    private static final int MSG_REPROT_THREE_SUCCESS = 201;
    private static final String TAG = "DownloadSDK";
    /**
     * Created lazily by instance() and then shared by every caller.
     */
    private static DownloadFacade mInstance;
    private IP2PListener mDownloadListener;
    /**
     * Null until initHandler runs; pushMessage dereferences it.
     */
    private Handler mMsgHandler;
    private IReportThreeListener mReportListener;

    private native int initNative(String ticket, String deviceIdFile, String appVersion);

    public native byte[] buildURL(int i);

    public native int createTask(int i, int i2, String str, String str2, String str3, String str4, String str5);

    public native void deinit();

    public native int deleteOfflineCache(String str, String str2);

    public native int deleteOfflineCacheAll();

    public native int getErrorCode(int i);

    public native byte[] getOfflineM3U8Path(int i);

    public native byte[] getTaskInfoByJson(int i);

    public native MGTaskInfo getTaskInfoByStruct(int i);

    public native byte[] getVersion();

    public native int pauseTask(int i);

    public native void pushEvent(int i);

    public native int runTask(int i);

    public native void setPlayTime(int i, int i2, int i3);

    public native void setPlayingPos(int i, int i2);

    public native void setServerConfig(String str);

    public native void setUserDataInt(String key, int value);

    public native void setUserDataString(String key, String value);

    public native int stopTask(int i);

    /**
     * Forwards a host name to HttpdnsManager; not called from the Java here.
     */
    private static void addDomain(String domain) {
        HttpdnsManager.addDomain(domain);
    }

    private DownloadFacade() {
        this.mMsgHandler = null;
    }

    /**
     * Class-level lock, so concurrent first calls still create exactly one instance.
     */
    public static synchronized DownloadFacade instance() {
        if (mInstance == null) {
            mInstance = new DownloadFacade();
        }
        return mInstance;
    }

    public synchronized void setDownloadListener(IP2PListener listener) {
        this.mDownloadListener = listener;
    }

    public synchronized void setReportDownloadListener(IReportThreeListener listener) {
        this.mReportListener = listener;
    }

    /**
     * User data is applied after initNative whatever its return code, and ret is returned
     * unchanged.
     */
    public int init(String ticket, String deviceIdFile, String appVersion, Map<String, Object> userData) {
        int ret = initNative(ticket, deviceIdFile, appVersion);
        setUserData(userData);
        return ret;
    }

    /**
     * The first call wins: a later call with another looper is ignored, so callbacks stay on the
     * first looper's thread.
     */
    public void initHandler(Looper looper) {
        if (this.mMsgHandler == null) {
            this.mMsgHandler = new Handler(looper);
        }
    }

    /**
     * Posting moves dispatch off the caller's thread onto the handler's looper; the event is
     * delivered later, not during this call.
     */
    private synchronized void pushMessage(final int what, final Object arg1, final Object arg2, final Object arg3, final Object arg4, final Object arg5) {
        this.mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadFacade.this.dispatchCallerMessage(what, arg1, arg2, arg3, arg4, arg5);
            }
        });
    }

    /**
     * Each case casts its args to the types it expects; any Throwable, such as a
     * ClassCastException, is caught below and only logged.
     */
    private void dispatchCallerMessage(int msgType, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        try {
            switch (msgType) {
                case MSG_OFFLINE_DOWNLOAD_FINISHED:
                    LogUtil.i(TAG, "Dispatch callback: offline download finish, taskID: " + arg1);
                    // With no download listener set, the event is logged and dropped.
                    if (this.mDownloadListener == null) {
                        return;
                    }
                    this.mDownloadListener.onOfflineDownloadFinish((Integer) arg1);
                    return;
                case MSG_OFFLINE_DOWNLOAD_ERROR:
                    LogUtil.i(TAG, "Dispatch callback: offline download taskID: " + arg1 + ", errorCode: " + arg2);
                    if (this.mDownloadListener == null) {
                        return;
                    }
                    this.mDownloadListener.onOfflineDownloadError((Integer) arg1, (Integer) arg2);
                    return;
                case MSG_OFFLINE_DOWNLOAD_REMOVE:
                    LogUtil.i(TAG, "Dispatch callback: offline download finish, taskID: " + arg1);
                    if (this.mDownloadListener == null) {
                        return;
                    }
                    this.mDownloadListener.onOfflineDownloadRemoved((Integer) arg1);
                    return;
                case MSG_OFFLINE_PLAY_ERROR:
                    LogUtil.i(TAG, "Dispatch callback: offline play error, taskID: " + arg1);
                    if (this.mDownloadListener == null) {
                        return;
                    }
                    this.mDownloadListener.onOfflinePlayError((Integer) arg1);
                    return;
                case MSG_REPROT_P2P_PROXY:
                    // The report bytes come in arg2; arg1 is not read for this code.
                    byte[] report = (byte[]) arg2;
                    String reportStr = Utils.byteArrayToString(report);
                    LogUtil.i(TAG, "Dispatch callback: report info: " + reportStr);
                    // The report is a query string of key=value pairs joined by '&'
                    Map<String, String> map = new HashMap<>();
                    // Splits at the first '=' of each field. Example: "a=1&b=x=y&c" gives {a:"1",
                    // b:"x=y"}; "c" has no '=' and is skipped. A repeated key keeps its last
                    // value.
                    String[] fields = reportStr.split("&");
                    for (int i = 0; i < fields.length; i++) {
                        String item = fields[i];
                        if (item.contains("=")) {
                            map.put(item.substring(0, item.indexOf("=")), item.substring(item.indexOf("=") + 1, item.length()));
                        }
                    }
                    // "dlRs" anywhere in the string, key or value, selects the DLRS event;
                    // otherwise DLPROC.
                    if (reportStr.contains("dlRs")) {
                        PlayerStatisticReporter.getInstance().setNotNetworkCache(true).onEvent(EventContants.EventType.EVENT_HLS_DLRS, map, null);
                    } else {
                        PlayerStatisticReporter.getInstance().setNotNetworkCache(true).onEvent(EventContants.EventType.EVENT_HLS_DLPROC, map, null);
                    }
                    LogUtil.i(TAG, "report finish...");
                    return;
                case MSG_REPROT_THREE_SUCCESS:
                    Integer taskId = (Integer) arg1;
                    LogUtil.i(TAG, "Dispatch callback: report three success, taskID: " + taskId);
                    // mReportListener is not null-checked; if unset, the resulting
                    // NullPointerException is caught and logged by the outer catch.
                    this.mReportListener.onReportThreeSuccess(taskId);
                    return;
                case MSG_REPROT_THREE_FAILED:
                    Integer failedTaskId = (Integer) arg1;
                    Integer errorCode = (Integer) arg2;
                    LogUtil.i(TAG, "Dispatch callback: report three failed, taskID: " + failedTaskId + ", errorCode: " + errorCode);
                    this.mReportListener.onReportThreeFailed(failedTaskId, errorCode);
                    return;
                case MSG_PARSE_M3U8_ERROR:
                    Integer parseTaskId = (Integer) arg1;
                    Integer parseErrorCode = (Integer) arg2;
                    LogUtil.i(TAG, "Dispatch callback: parse m3u8 error, taskID: " + parseTaskId + ", errorCode: " + parseErrorCode);
                    // M3U8 parse errors reach the same onReportThreeFailed callback as code 202,
                    // so the listener sees both the same way.
                    this.mReportListener.onReportThreeFailed(parseTaskId, parseErrorCode);
                    return;
                default:
                    return;
            }
        } catch (Throwable thr) {
            LogUtil.i(TAG, thr.toString());
        }
    }

    /**
     * A null or empty map sets nothing.
     */
    public void setUserData(Map<String, Object> userData) {
        if (userData == null || userData.size() == 0) {
            return;
        }
        try {
            Set<Map.Entry<String, Object>> set = userData.entrySet();
            Iterator<Map.Entry<String, Object>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                if (entry != null) {
                    try {
                        Object value = entry.getValue();
                        // Null values are skipped. Integer and Long go through intValue, except
                        // -1, which is skipped. Strings go to setUserDataString, and other types
                        // are ignored. A Long is truncated, e.g. 4294967297L becomes 1.
                        if (value == null) {
                            continue;
                        } else if (value.getClass() != Integer.class && value.getClass() != Long.class) {
                            if (value.getClass() == String.class) {
                                setUserDataString(entry.getKey(), (String) entry.getValue());
                            }
                        } else if (((Number) entry.getValue()).intValue() == -1) {
                            continue;
                        } else {
                            setUserDataInt(entry.getKey(), ((Number) entry.getValue()).intValue());
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Goes through instance(), so it also creates the singleton if none exists yet.
     */
    private static void pushCallerMessage(int msgType, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        instance().pushMessage(msgType, arg1, arg2, arg3, arg4, arg5);
    }

    /**
     * level is accepted but not passed on to Utils.printTag.
     */
    private void printTag(String tag, int level, int code, String msg, String key) {
        Utils.printTag(tag, code, msg, key);
    }
}
