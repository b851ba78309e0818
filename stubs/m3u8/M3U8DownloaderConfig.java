/*
 * All settings are static and shared by every instance; build takes the app files folder only
 * while none is set.
 */
package m3u8;

import android.content.Context;

/*
 * Stand-in for the configuration of the HLS (m3u8) download library the download module was built
 * with, which no registry serves. Holds the values M3U8Downloader reads: save folder, time-outs and
 * the number of tasks that run at once.
 */
public class M3U8DownloaderConfig {

    static String saveDir;
    static int connTimeout = 10000;
    static int readTimeout = 10000;
    static int threadCount = 3;
    static boolean debugMode;

    private M3U8DownloaderConfig() {
    }

    public static M3U8DownloaderConfig build(Context context) {
        if (saveDir == null && context != null) {
            saveDir = context.getFilesDir().getPath();
        }
        return new M3U8DownloaderConfig();
    }

    public M3U8DownloaderConfig setSaveDir(String dir) {
        saveDir = dir;
        return this;
    }

    public M3U8DownloaderConfig setConnTimeout(int millis) {
        connTimeout = millis;
        return this;
    }

    public M3U8DownloaderConfig setReadTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public M3U8DownloaderConfig setThreadCount(int count) {
        threadCount = count;
        return this;
    }

    public M3U8DownloaderConfig setDebugMode(boolean debug) {
        debugMode = debug;
        return this;
    }
}
