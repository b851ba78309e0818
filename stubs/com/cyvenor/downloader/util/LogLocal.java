package com.cyvenor.downloader.util;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.rallerel.imgo.util.LogUtil;

/**
 * Stand-in for the player SDK downloader's local log (not in the tree): stream, logic and HTTP
 * lines of a download, each tagged with the task's video, definition and the network status, to
 * the SDK log.
 */
public class LogLocal {
    private static final String TAG = "DownloadSDK";
    private static int sNetworkStatus = 2;

    /** The request and response facts of one HTTP exchange, logged with a stream line. */
    public static class HttpLog {
        public String reqRange = "";
        public String rspRange = "";
        public String contentLength = "";
        public String rspCode = "";

        @Override
        public String toString() {
            return "reqRange: " + reqRange + ", rspRange: " + rspRange + ", contentLength: " + contentLength
                    + ", rspCode: " + rspCode;
        }
    }

    public static void setNetworkStatus(int networkStatus) {
        sNetworkStatus = networkStatus;
    }

    public static void logStream(String msg) {
        LogUtil.i(TAG, "[net " + sNetworkStatus + "] " + msg);
    }

    public static void logDownloadLogic(String msg, DownloadDBInfo info, int networkStatus) {
        LogUtil.i(TAG, "[logic][net " + networkStatus + "]" + describe(info) + " " + msg);
    }

    public static void logDownloadStream(String msg, HttpLog httpLog, DownloadDBInfo info, int networkStatus) {
        LogUtil.i(TAG, "[stream][net " + networkStatus + "]" + describe(info) + " " + msg
                + (httpLog == null ? "" : " {" + httpLog + "}"));
    }

    private static String describe(DownloadDBInfo info) {
        return info == null ? "" : "[" + info.getVideoId() + "/" + info.getDefinition() + "]";
    }
}
