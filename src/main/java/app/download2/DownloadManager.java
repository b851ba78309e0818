/*
 * Process-wide registry that creates download tasks, keeps them by URL and answers state queries,
 * while each task runs its own asynchronous request.
 */
package app.download2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DownloadManager {
    public static DownloadManager instance;
    public Map<String, DownloadTask> tasks = new HashMap<>();
    public OkHttpClient client;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * managers.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * May return null, in which case each DownloadTask builds its own client.
     */
    public OkHttpClient getClient() {
        return client;
    }

    public DownloadState getState(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            return task.getState();
        } else {
            return DownloadState.NOT_FOUND;
        }
    }

    public void startDownload(String url, String filePath, DownloadListener listener) {
        DownloadTask task = new DownloadTask(url, filePath, listener);
        // Registering before start lets getState report PENDING at once; a repeated URL replaces
        // the earlier map entry, so getState then reports the newer task.
        tasks.put(url, task);
        task.start();
    }
}
