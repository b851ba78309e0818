/*
 * Callback that receives the database handle together with download records already split into
 * four lists (video, apk, audio and game), so a listener can handle each kind separately.
 */
package app.download3;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.util.List;

import org.xutils.DbManager;

public interface DownloadStateListener {

    void notifyDownloadStates(DbManager dbManager,
                              List<DownloadInfo> videoInfos,
                              List<DownloadInfo> apkInfos,
                              List<DownloadInfo> audioInfos,
                              List<DownloadInfo> gameInfos);
}
