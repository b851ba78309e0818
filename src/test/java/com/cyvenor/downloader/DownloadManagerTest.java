package com.cyvenor.downloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvenor.downloader.download.Downloader;
import com.cyvenor.downloader.download.IDownloaderMessageListener;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.ralbetec.android.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric test of the downloader DownloadManager singleton. It registers two tasks for the
 * same DownloadDBInfo with one listener, pauses all tasks, and expects the listener to hear a
 * progress message for each task in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * Records only the task ids given to onDownloadProgress; every other callback is ignored.
     */
    private static class Recorder implements IDownloaderMessageListener {
        final List<Integer> progressIDs = new ArrayList<>();

        @Override public void onDownloadProgress(int taskID, DownloadDBInfo info, String message) { progressIDs.add(taskID); }
        @Override public void onDownloadFinish(int taskID, DownloadDBInfo info) { }
        @Override public void onDownloadError(int taskID, DownloadDBInfo info, int errCode) { }
        @Override public void onRemove(int taskID, DownloadDBInfo info) { }
        @Override public void onFreeFailed(int taskID, DownloadDBInfo info, String result, String headMessage) { }
        @Override public void onDownloadResume(int taskID, DownloadDBInfo info, String message) { }
        @Override public void onDownloadSlow(int taskID, DownloadDBInfo info, String message) { }
        @Override public void onDownloadMD5CheckFinish(int taskID, DownloadDBInfo info) { }
        @Override public void onReportThreeSuccess(int taskID, DownloadDBInfo info) { }
        @Override public void onReportThreeFailed(int taskID, DownloadDBInfo info, int errorCode) { }
        @Override public void onPlayError(int taskID, DownloadDBInfo info) { }
    }

    @Test
    public void oneListenerForTwoDownloadsHearsBothWhenTheyArePaused() {
        // ModuleManager gets the application before the manager is fetched and initialised with
        // it.
        ModuleManager.init(RuntimeEnvironment.getApplication());
        DownloadManager manager = DownloadManager.getInstance();
        manager.downloaderInitialize(RuntimeEnvironment.getApplication());
        Recorder listener = new Recorder();
        DownloadDBInfo info = new DownloadDBInfo();
        info.setVideoId("v1");
        info.setStatus(Downloader.BLOCK);
        // Both calls share one info object and one listener; each returns a task id used for the
        // assertion and the cleanup.
        int first = manager.updateDownloadingList(0, info, 10, "", listener);
        int second = manager.updateDownloadingList(0, info, 10, "", listener);
        // The deletes run in finally, so the tasks do not stay in the singleton for later tests
        // even when the pause throws.
        try {
            manager.downloaderPauseTaskAll();
        } finally {
            manager.downloaderDeleteTask(first);
            manager.downloaderDeleteTask(second);
        }
        // The listener must hear exactly two progress messages, first for the first task and then
        // for the second, so a listener shared by two tasks is not reached only once.
        assertEquals(Arrays.asList(first, second), listener.progressIDs);
    }
}
