/*
 * Declares loading download tasks with a callback, adding one task, and releasing the controller.
 */
package download3;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.util.List;

public interface DownloadController {
    void loadTasks(List<DownloadInfo> list, LoadCallback2 callback);
    void addTask(DownloadInfo entity);
    void release();
}
