/*
 * Dispatcher that owns a DownloadQueue and a started flag, and logs its own creation under TAG
 * through DownloadQueueHelper.
 */
package app.task;

import download2.DownloadQueueHelper;
import events.DispatchEvent;

/**
 * 任务Looper - 下载调度
 */
public class TaskDispatcher {
    public static final String TAG = "a";

    /**
     * 下载默认队列
     */
    private DownloadQueue queue = new DownloadQueue();
    /**
     * 是否启动
     */
    private boolean started = false;

    public TaskDispatcher() {
        DownloadQueueHelper.logMessage(TAG, "TasksLooperDispatcher()");
    }

    public void onEventHigherPriority(DispatchEvent event) {
        throw null;
    }
}
