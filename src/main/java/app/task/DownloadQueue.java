package app.task;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载队列
 * 职责：管理下载队列
 */
public class DownloadQueue {

    /**
     * 下载信息列表
     */
    private CopyOnWriteArrayList<DownloadInfo> downloads = new CopyOnWriteArrayList<>();
}
