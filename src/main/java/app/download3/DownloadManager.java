/*
 * Declares storage and lookup of DownloadInfo records: finding one by source and album id, several
 * save variants, updates, removal, and checks on finished items whose file or task may be gone. It
 * also exposes a listener and an album bean chosen by an int flag and album id, plus a switch for
 * video encryption.
 */
package app.download3;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;

public interface DownloadManager {

    void errorAllDownload(DownloadInfo info);

    DownloadInfo getDownloadInfoBySourceId(String sourceId, String albumId);
    void saveDownloadInfo(DownloadInfo info);
    void saveDownloadInfo(DownloadInfo info, String dir);
    void saveDownloadInfo2(DownloadInfo info);
    void updateDownloadInfo(DownloadInfo info);

    void updateOldDownloadInfo(DownloadInfo info, int state, int id);

    void removeDownload(DownloadInfo info);

    /**
     * Nested callback that receives a DownloadInfo.ContentType once it is ready.
     */
    interface DownloadInfoCallback {
        void onInfoReady(DownloadInfo.ContentType status);
    }

    boolean isFileOrTaskDisapperOnFinishedState(DownloadInfo info);

    boolean isFileDisappearOnFinishedState(DownloadInfo info);

    IDownloadVideoListener getDownloadService(int isDownloadService);

    DownloadAlbumBean getVideoDownloadAlbumBean(int isDownloadService, String albumId);

    void setCanVideoEncrypt(boolean canAppvideoEncrypt);

    void updateDownloadAlbumBeanByFree(int isDownloadService, String albumId);
}
