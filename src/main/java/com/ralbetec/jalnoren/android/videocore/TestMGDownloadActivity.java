/*
 * Drives DownloadManager through a download's lifecycle using buttons: start, pause, resume,
 * delete, a second start for a fixed video, and deletion of an offline cache. Only the download
 * button initializes the manager, and it does so just before startTask. startTask keeps the
 * returned id in taskId, and the pause, resume and delete buttons act on that id. startTask's
 * progress callback also moves the seek bar and refreshes downloadInfo for their logs.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.ralbetec.jalnoren.android.videocore.R;
import com.cyvenor.downloader.DownloadManager;
import com.cyvenor.downloader.download.IDownloaderMessageListener;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.ralbetec.jalnoren.core.util.LogUtils;

public class TestMGDownloadActivity extends AppCompatActivity {
    /**
     * The tag is "LOG_" plus the class's simple name, giving LOG_TestMGDownloadActivity.
     */
    private static final String TAG = "LOG_" + TestMGDownloadActivity.class.getSimpleName();


    private SeekBar seekBar;
    private Button downloadButton;
    private Button pauseButton, resumeButton, deleteButton;
    private Button playButton, deleteVideoButton;

    /**
     * Assigned only in startTask's progress callback. pauseTask, deleteTask and
     * startDownloadTask's progress log read it, so they log a null status until such a callback.
     */
    private DownloadDBInfo downloadInfo;
    /**
     * Starts as 10001 and is overwritten by startTask with the id the manager returns. Pressing
     * pause, resume or delete before any start acts on id 10001.
     */
    private int taskId = 10001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_test_manguo_download_layout);

        initViews();
    }

    private void initViews() {
        seekBar = findViewById(R.id.sb_download);
        downloadButton = findViewById(R.id.btn_download);
        pauseButton = findViewById(R.id.btn_pause);
        resumeButton = findViewById(R.id.btn_resume);
        deleteButton = findViewById(R.id.btn_delete);
        playButton = findViewById(R.id.btn_play);
        deleteVideoButton = findViewById(R.id.btn_delete_video);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every press, each time right before a new task is started.
                DownloadManager.getInstance().downloaderInitialize(TestMGDownloadActivity.this, 10);
                // The second argument is the local target file, 2.mp4 in the external storage
                // root, even though startTask names it rawUrl.
                startTask("2NRbRE.2JbCJE2.e6164999eb196830", Environment.getExternalStorageDirectory() + "/2.mp4");
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseTask();
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeTask();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTask();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a separate download of another video into 1.mp4. Its id stays local, so
                // taskId and the pause, resume and delete buttons are unaffected.
                startDownloadTask();
            }
        });
        deleteVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOfflineCache();
            }
        });
    }


    /**
     * Identifies the cached item by the same file path, video id, definition 1 and cxid that
     * startDownloadTask uses. Every listener callback is empty, so nothing here reports the
     * outcome.
     */
    private void deleteOfflineCache() {
        DownloadDBInfo downloaderDelete = new DownloadDBInfo();
        downloaderDelete.setFilePath(Environment.getExternalStorageDirectory() + "/1.mp4");
        LogUtils.info(TAG, "DownloadManager filePath = " + Environment.getExternalStorageDirectory() + "/1.mp4");
        downloaderDelete.setVideoId("EJCEEv.EJ2CNbQ.ab2abf574e921bb8");
        downloaderDelete.setDefinition(1);
        downloaderDelete.setCxid("a1004");
        DownloadManager.getInstance().downloaderDeleteOfflineCache(downloaderDelete, new IDownloaderMessageListener() {
            @Override
            public void onDownloadProgress(int id, DownloadDBInfo downloadDBInfo, String message) {

            }

            @Override
            public void onDownloadError(int id, DownloadDBInfo downloadDBInfo, int errorCode) {

            }

            @Override
            public void onPlayError(int id, DownloadDBInfo downloadDBInfo) {

            }

            @Override
            public void onRemove(int id, DownloadDBInfo downloadDBInfo) {

            }

            @Override
            public void onDownloadFinish(int id, DownloadDBInfo downloadDBInfo) {

            }

            @Override
            public void onReportThreeSuccess(int id, DownloadDBInfo downloadDBInfo) {

            }

            @Override
            public void onReportThreeFailed(int id, DownloadDBInfo downloadDBInfo, int errorCode) {

            }

            @Override
            public void onFreeFailed(int id, DownloadDBInfo downloadDBInfo, String result, String headMessage) {

            }

            @Override
            public void onDownloadSlow(int id, DownloadDBInfo downloadDBInfo, String message) {

            }

            @Override
            public void onDownloadResume(int id, DownloadDBInfo downloadDBInfo, String message) {

            }

            @Override
            public void onDownloadMD5CheckFinish(int id, DownloadDBInfo downloadDBInfo) {

            }
        });
    }

    private void startDownloadTask() {
        DownloadDBInfo downloaderInit = new DownloadDBInfo();
        downloaderInit.setFilePath(Environment.getExternalStorageDirectory() + "/1.mp4");
        LogUtils.info(TAG, "DownloadManager filePath = " + Environment.getExternalStorageDirectory() + "/1.mp4");
        downloaderInit.setVideoId("EJCEEv.EJ2CNbQ.ab2abf574e921bb8");
        downloaderInit.setDefinition(1);
        downloaderInit.setCxid("a1004");
        // The id returned here is kept only in the local clipId, so this screen cannot later pause
        // or delete this task.
        int clipId = DownloadManager.getInstance().downloaderStartTask(downloaderInit
                , 11, "", new IDownloaderMessageListener() {

            @Override
            public void onDownloadProgress(int id, DownloadDBInfo downloadDBInfo, String message) {
                // The status shown comes from the field, which holds the startTask download's
                // record, while the size comes from this task's own record.
                LogUtils.info(TAG, " StartTask status = " + (downloadInfo == null ? null : downloadInfo.getStatus()) + " progress = " + downloadDBInfo.getCompleteSize());

            }

            @Override
            public void onDownloadError(int id, DownloadDBInfo downloadDBInfo, int errorCode) {
                LogUtils.info(TAG, "DownloadManager onDownloadError id = " + id + " errorCode = " + errorCode);

            }

            @Override
            public void onDownloadMD5CheckFinish(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onDownloadMD5CheckFinish");
            }

            @Override
            public void onPlayError(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onPlayError");

            }

            @Override
            public void onRemove(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onRemove");

            }


            @Override
            public void onReportThreeSuccess(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onReportThreeSuccess");

            }

            @Override
            public void onReportThreeFailed(int id, DownloadDBInfo downloadDBInfo, int errorCode) {
                LogUtils.info(TAG, "DownloadManager onReportThreeFailed");

            }

            @Override
            public void onFreeFailed(int id, DownloadDBInfo downloadDBInfo, String result, String headMessage) {
                LogUtils.info(TAG, "DownloadManager onFreeFailed");

            }

            @Override
            public void onDownloadSlow(int id, DownloadDBInfo downloadDBInfo, String message) {
                LogUtils.info(TAG, "DownloadManager onDownloadSlow");

            }

            @Override
            public void onDownloadResume(int id, DownloadDBInfo downloadDBInfo, String message) {
                LogUtils.info(TAG, "DownloadManager onDownloadResume");

            }

            @Override
            public void onDownloadFinish(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onDownloadFinish");

            }
        });
        // The play url is asked for straight after the start call, using the id it returned,
        // before any progress callback has run.
        String url = DownloadManager.getInstance().downloaderGetPlayUrl(clipId);
        LogUtils.info(TAG, "DownloadManager url = " + url);
    }

    private void deleteTask() {
        // The status logged is the one cached by the last progress callback, so it can predate
        // this deletion.
        DownloadManager.getInstance().downloaderDeleteTask(taskId);
        LogUtils.info(TAG, " deleteDownloadTask status = " + (downloadInfo == null ? null : downloadInfo.getStatus()));
    }

    private void resumeTask() {
        // Acts on whatever id taskId holds: the task startTask created last, or 10001 if there has
        // been no start.
        DownloadManager.getInstance().downloaderResumeTask(taskId, false);
    }

    private void pauseTask() {
        DownloadManager.getInstance().downloaderPauseTask(taskId);
        // As in deleteTask, this logs the cached status from before the pause call.
        LogUtils.info(TAG, " pauseTask status = " + (downloadInfo == null ? null : downloadInfo.getStatus()));
    }

    /**
     * Builds a task record with the given path and video id, definition 2 and cxid a1004, starts
     * it, and stores the returned id in taskId. Pressing download again starts another task and
     * overwrites taskId, so the earlier task can no longer be reached from these buttons.
     */
    private void startTask(String videoId, String rawUrl) {
        DownloadDBInfo downloaderInit = new DownloadDBInfo();
        downloaderInit.setFilePath(rawUrl);
        LogUtils.info(TAG, "DownloadManager filePath = " + rawUrl);
        downloaderInit.setVideoId(videoId);
        downloaderInit.setDefinition(2);
        downloaderInit.setCxid("a1004");
        taskId = DownloadManager.getInstance().downloaderStartTask(downloaderInit, 10, "", new IDownloaderMessageListener() {
            @Override
            public void onDownloadProgress(int id, DownloadDBInfo downloadDBInfo, String message) {
                // The ratio is worked out in double to avoid integer division: 5,000,000 of
                // 20,000,000 gives 0.25 × 100 = 25. A total of 0 gives Infinity or NaN, which the
                // int cast turns into Integer.MAX_VALUE or 0.
                int progress = (int) (downloadDBInfo.getCompleteSize() * 1.0 / downloadDBInfo.getTotalSize() * 100);
                seekBar.setProgress(progress);

                LogUtils.info(TAG, "DownloadManager getStatus = " + downloadDBInfo.getStatus() + " id = " + id + " progress = " + downloadDBInfo.getCompleteSize());
                // Stored after the log line, so pause and delete later print this latest status.
                downloadInfo = downloadDBInfo;
            }

            @Override
            public void onDownloadError(int id, DownloadDBInfo downloadDBInfo, int errorCode) {
                LogUtils.info(TAG, "DowaanloadManager onDownloadError id = " + id + " errorCode = " + errorCode);
            }

            @Override
            public void onPlayError(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onPlayError");

            }

            @Override
            public void onRemove(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onRemove");

            }

            @Override
            public void onDownloadFinish(int id, DownloadDBInfo downloadDBInfo) {
            }

            @Override
            public void onReportThreeSuccess(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onReportThreeSuccess");

            }

            @Override
            public void onReportThreeFailed(int id, DownloadDBInfo downloadDBInfo, int errorCode) {
                LogUtils.info(TAG, "DownloadManager onReportThreeFailed");

            }

            @Override
            public void onFreeFailed(int id, DownloadDBInfo downloadDBInfo, String result, String headMessage) {
                LogUtils.info(TAG, "DownloadManager onFreeFailed");

            }

            @Override
            public void onDownloadSlow(int id, DownloadDBInfo downloadDBInfo, String message) {
                LogUtils.info(TAG, "DownloadManager onDownloadSlow");

            }

            @Override
            public void onDownloadResume(int id, DownloadDBInfo downloadDBInfo, String message) {
                LogUtils.info(TAG, "DownloadManager onDownloadResume");

            }

            @Override
            public void onDownloadMD5CheckFinish(int id, DownloadDBInfo downloadDBInfo) {
                LogUtils.info(TAG, "DownloadManager onDownloadMD5CheckFinish");
                // deleteTask uses the field taskId, not this callback's id, so it removes whichever
                // task was started last.
                deleteTask();
            }
        });
        // Looks up the play url for the id that was just assigned to taskId.
        String url = DownloadManager.getInstance().downloaderGetPlayUrl(taskId);
        LogUtils.info(TAG, "DownloadManager mTaskId = " + taskId + " url = " + url);
    }
}
