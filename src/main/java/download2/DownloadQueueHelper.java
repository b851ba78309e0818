/*
 * Hands a download task to the download controller obtained from the video database config. When
 * the task is queued, it is marked waiting and a request event is posted on the default EventBus
 * before the controller receives it, so subscribers see the waiting state first. A second helper
 * forwards debug lines to the shared logger.
 */
package download2;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import app.log2.Logger;
import app.model2.DownloadRequest;
import app.video.config.VideoDbConfig;
import download3.DownloadController;
import state.DownloadState;
import org.greenrobot.eventbus.EventBus;

/**
 * 下载队列辅助工具：任务入队与下载日志输出。
 */
public class DownloadQueueHelper {

    /**
     * 将下载任务置为等待状态，发送事件后交给下载控制器入队。
     *
     * @param downloadInfo 要入队的下载信息
     * @return true 表示已入队；false 表示未入队（控制器不可用或任务标记为直接添加，此时清除该标记）
     */
    public static boolean enqueueDownload(DownloadInfo downloadInfo) {
        DownloadController controller = VideoDbConfig.getInstance().getStore();
        // A missing controller and a task flagged to be added directly both skip queuing. In
        // either case the flag is reset to false, so a later call with the same object and a
        // controller present will queue it.
        if (controller != null && !downloadInfo.isAddTaskDirectly()) {
            downloadInfo.setState(DownloadState.WAITING);
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            controller.addTask(downloadInfo);
            return true;
        }
        downloadInfo.setAddTaskDirectly(false);
        return false;
    }

    /**
     * 输出下载模块的调试日志。
     *
     * @param tag 日志 TAG
     * @param msg 日志内容
     */
    public static void logMessage(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }
}
