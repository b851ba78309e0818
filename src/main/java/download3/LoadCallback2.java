/*
 * Single-method callback that receives DownloadInfo records one at a time rather than as a list.
 */
package download3;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * Receives the result of {@link DownloadController#loadTasks}: each loaded task whose record was
 * changed while loading is handed back to be stored.
 */
public interface LoadCallback2 {
    void updateDownloadInfo(DownloadInfo info);
}
