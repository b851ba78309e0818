package com.cyvenor.downloader.statistics.cdn;

import android.content.Context;

import com.cyvenor.downloader.statistics.provider.IDownloadProvider;
import com.rallerel.imgo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the player SDK downloader's stream heartbeat (not in the tree). The SDK's report
 * server is not available: while a stream runs, every interval the bytes read so far and the
 * speed since the last beat go to the SDK log, and the end (stop, error, cancel) is logged once.
 */
public class BufferHeartbeat {
    private static final String TAG = "DownloadSDK_HB";
    private static final long INTERVAL_MS = 60 * 1000;

    private final String mUrl;
    private final Integer mDefinition;
    private final IDownloadProvider mProvider;
    private Timer mTimer;
    private long mLastSize;

    public BufferHeartbeat(Context context, String url, boolean live, int source, boolean p2p,
                           Integer definition, String extra, IDownloadProvider provider, String bufferType) {
        mUrl = url;
        mDefinition = definition;
        mProvider = provider;
    }

    public synchronized void play() {
        if (mTimer != null) {
            return;
        }
        mLastSize = mProvider == null ? 0 : mProvider.getDownloadedSize();
        mTimer = new Timer("BufferHeartbeat", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat();
            }
        }, INTERVAL_MS, INTERVAL_MS);
    }

    private synchronized void beat() {
        long size = mProvider == null ? 0 : mProvider.getDownloadedSize();
        LogUtil.i(TAG, "hb def=" + mDefinition + "&size=" + size + "&spd=" + (size - mLastSize) * 1000 / INTERVAL_MS
                + "&url=" + mUrl);
        mLastSize = size;
    }

    public void stop(String ext) {
        end("stop " + ext);
    }

    public void error(String error, String ext) {
        end("error " + error + " " + ext);
    }

    public void cancel() {
        end("cancel");
    }

    private synchronized void end(String what) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        LogUtil.i(TAG, "hb " + what + "&url=" + mUrl);
    }
}
