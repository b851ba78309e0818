/*
 * Declares the operations a download controller offers. These are lifecycle calls such as init,
 * release, startService and stopService, actions on a single DownloadInfo, bulk actions like
 * pauseAll, cancelAll and stopAll, album-keyed queries and updates, and hooks for network changes
 * and app resume. As an interface it holds no state and fixes only signatures, so any required
 * call order is set by implementing classes.
 */
package app.download3;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import game.GameDownloadTask;
import org.xutils.ex.DbException;
import state.DownloadState;

public interface DownloadController {

    void init();

    void release();

    /**
     * Start, resume and add declare the checked DbException, so every caller must catch or
     * rethrow it.
     */
    void startDownload(DownloadInfo info) throws DbException;

    void pauseAll();

    void resumeDownload(DownloadInfo info) throws DbException;

    void cancelAll();

    /**
     * Besides the item, it takes the caller's current DownloadState, so an implementation can act
     * on the state the caller observed.
     */
    void startDownloadWithListener(DownloadInfo info, DownloadState currentState) throws DbException;

    void setAlbumId(String albumId);

    void errorAllDownload(DownloadInfo info);

    void onNetworkChanged();

    void onAppResume();

    void clearQueue();

    void stopService();

    void deleteDownload(DownloadInfo info) throws DbException;

    void stopAll();

    void startService();

    void addDownload(DownloadInfo info);

    void removeByAlbumId(String albumId);
    void saveAlbumInfo(String albumId, String albumName);

    void updateAlbumTitle(String albumId, String albumName);

    void syncState();

    void scheduleNext();

    boolean isDownloading(String albumId);
    boolean isAlbumDownloaded(String albumId);
    boolean hasDownloadFor(String albumId);
    boolean hasVideoTask(String albumId);

    int getDownloadCount();

    int getTaskCount();

    void setPaused(DownloadInfo info, boolean paused);

    /**
     * Adds a video task from flat fields rather than from a DownloadInfo. Many adjacent parameters
     * share a type, so arguments must follow the declared order, which the compiler cannot check.
     */
    void addVideoDownload(int isDownloadService, String albumId, String albumTitle, String albumCover, String sourceId, String sourceName,
                          String videoId, String url, String localPath, String fileName, int form,
                          String title, String lang, int quality, String vipTitle, long size,
                          String defaultQuality, String heartbeatId, long timestamp,
                          int duration, DownloadState state, int sourceType,
                          String md5) throws DbException;
    boolean checkAndAddAlbum(DownloadAlbumBean album, String albumId, String albumTitle, String albumCover,
                             int vipType, String account, String albumName, int customType, String sourceId,
                             String sourceName, String page, String url, long size, String localPath, String fileName);
    void flush();

    void clearCache();

    void recoverTasks();

    void reset();

    boolean matchesSource(String id, String label, String filePath,
            String title, String thumbnailUrl, String url);

    /**
     * Takes a GameDownloadTask rather than a DownloadInfo, so game tasks are filtered through
     * their own type.
     */
    boolean acceptFilter(GameDownloadTask task);
    void refreshList();
}
