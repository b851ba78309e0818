/*
 * Keeps one local copy of each video, by id, in the app's files directory under ott_video.
 * getIqyMvInfo builds a DownloadInfo whose path is the partial file, with the finished file at
 * that path plus ".mp4". downloadVideo fetches the url in the background with OkHttp, streams it
 * into the partial file and renames it once it is whole. The tasks map is shared by downloadVideo,
 * its callbacks and removeAllVideo: an id stays in it from the enqueue until its callback ends.
 */
package com.jalnoren.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 视频缓存：边播边下，下完的视频可离线播放
 */
public class DownloadManager {

    /**
     * Created when the class loads; get() hands out this one instance.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Running downloads by video id.
     */
    private final Map<String, Call> tasks = new ConcurrentHashMap<>();

    public static DownloadManager get() {
        return INSTANCE;
    }

    /**
     * Called on each lookup; mkdirs does nothing when the folder already exists, and its result is
     * ignored.
     */
    private File getDir() {
        File dir = new File(App.get().getFilesDir(), "ott_video");
        dir.mkdirs();
        return dir;
    }

    /**
     * The cache entry of one video, finished when its file is there. The url may be null for a
     * look-up only.
     */
    public DownloadInfo getIqyMvInfo(String url, String iqyId) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.iqyId = iqyId;
        // For id "abc", the partial file is ott_video/abc and the finished file is
        // ott_video/abc.mp4.
        info.path = new File(getDir(), iqyId).getPath();
        info.fileType = ".mp4";
        // The state is only ever raised to finished here; otherwise it keeps the DownloadInfo
        // default.
        if (new File(info.path + info.fileType).exists()) {
            info.state = DownloadInfo.STATE_FINISHED;
        }
        return info;
    }

    /**
     * Downloads to path and renames it to path + fileType when complete, so only whole files count
     * as cached.
     */
    public void downloadVideo(final DownloadInfo info) {
        // A finished id, a missing url or an id already in tasks returns at once without any
        // callback, so repeated calls start one download.
        if (info.state == DownloadInfo.STATE_FINISHED || TextUtils.isEmpty(info.url) || tasks.containsKey(info.iqyId)) {
            return;
        }
        Call call = client.newCall(new Request.Builder().url(info.url).build());
        tasks.put(info.iqyId, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Freeing the id lets a later downloadVideo retry, and deleting the partial file
                // keeps no half file behind.
                tasks.remove(info.iqyId);
                new File(info.path).delete();
                LogUtil.e(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File temp = new File(info.path);
                try {
                    // A non-2xx reply goes through the catch below, so its partial file is deleted
                    // as well.
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed: " + response.code());
                    }
                    BufferedSink sink = Okio.buffer(Okio.sink(temp));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                    }
                    // Only a successful rename marks the entry finished; if the rename fails, the
                    // state is unchanged and the partial file stays where it is.
                    if (temp.renameTo(new File(info.path + info.fileType))) {
                        info.state = DownloadInfo.STATE_FINISHED;
                    }
                } catch (IOException e) {
                    temp.delete();
                    LogUtil.e(e);
                } finally {
                    // Runs after success and after every IOException, so the id is always freed
                    // once the response is handled.
                    response.close();
                    tasks.remove(info.iqyId);
                }
            }
        });
    }

    /**
     * Cancels every running download; their partial files are deleted.
     */
    public void removeAllVideo() {
        // The cancelled calls still reach their callbacks, whose tasks.remove then finds nothing
        // after the clear.
        for (Call call : tasks.values()) {
            call.cancel();
        }
        tasks.clear();
    }
}
