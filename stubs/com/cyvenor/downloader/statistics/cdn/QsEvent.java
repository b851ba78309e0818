package com.cyvenor.downloader.statistics.cdn;

import android.content.Context;

import com.rallerel.imgo.util.LogUtil;

/**
 * Stand-in for the player SDK downloader's CDN quality report (not in the tree). The SDK's report
 * server is not available; each report (cdn1, cdn2 or cdn3 by type) is written to the SDK log with
 * all its fields.
 */
public class QsEvent {
    private static final String TAG = "DownloadSDK_QS";

    public static QsEvent createEvent(Context context) {
        return new QsEvent();
    }

    public void sendDownloadData(int type, int flag, String errorCode, int isRetryDomain, String uri,
                                 int downloadSource, String gsid, String ext, long contentLength,
                                 Integer definition, boolean notFound) {
        LogUtil.i(TAG, "cdn" + type + " flag=" + flag + "&err=" + errorCode + "&retry=" + isRetryDomain
                + "&src=" + downloadSource + "&gsid=" + gsid + "&len=" + contentLength + "&def=" + definition
                + "&nf=" + notFound + "&url=" + uri + ext);
    }

    /** The same report for a stream that failed after it had started. */
    public void sendDownloadingData(int type, int flag, String errorCode, int isRetryDomain, String uri,
                                    int downloadSource, String gsid, String ext, long contentLength,
                                    Integer definition, boolean notFound) {
        sendDownloadData(type, flag, errorCode, isRetryDomain, uri, downloadSource, gsid,
                "&downloading=1" + ext, contentLength, definition, notFound);
    }
}
