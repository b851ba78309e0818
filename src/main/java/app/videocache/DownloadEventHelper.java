/*
 * Offers a static hook that takes a listener, download info and a progress value.
 */
package app.videocache;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

public final class DownloadEventHelper {

    public static void notifyDownloadProgress(VideoCacheListener callback, DownloadInfo info, int realProgress) {
    }
}
