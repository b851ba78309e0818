/*
 * Downloads a url to a file and resumes after an interruption. download checks the stored progress
 * against the file on disk and asks only for the missing bytes. A per-call network interceptor
 * wraps the body in ProgressResponseBody, and the response handler writes the bytes into the file
 * at the resume offset. finish and fail then drop the call, persist the state through
 * SpObjectStore and post the callbacks to the main thread. The calls map, shared by download,
 * cancel and isReplaced, holds at most one running call per url.
 */
package download4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（断点续传）
 * <p/>
 * The progress of each url is kept as a DownloadInfo2 in the map stored under "DOWNLOAD_MAPS", so an
 * interrupted download resumes with a Range request from the bytes already in the file.
 * downloadState: 0 waiting, 1 downloading (set by ProgressResponseBody), 2 finished, 3 failed.
 **/
public class DownloadManager {

    public static final String DOWNLOAD_MAPS = "DOWNLOAD_MAPS";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DownloadManager instance;

    private final Context context;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // A url already downloading is not started a second time.
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private DownloadManager(Context context) {
        this.context = context;
        this.client = new OkHttpClient();
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public void download(final String url, final String path, final DownloadCallback callback) {
        // A null argument or a url already running returns silently, and no callback is made.
        if (url == null || path == null || calls.containsKey(url)) {
            return;
        }
        Map<String, DownloadInfo2> downloadMap = SpObjectStore.readMap(DOWNLOAD_MAPS);
        if (downloadMap == null) {
            downloadMap = new HashMap<>();
        }
        DownloadInfo2 stored = downloadMap.get(url);
        final DownloadInfo2 info = stored != null ? stored : new DownloadInfo2(url);
        final File file = new File(path);
        // Stored progress counts only while it is still the same file with the same bytes on disk.
        if (!path.equals(info.getFileName()) || !file.exists() || file.length() != info.getProgress()) {
            // Example: stored progress 4000 with a 4000-byte file at the same path resumes at byte
            // 4000. A 3900-byte file, a missing file or another path restarts the download from 0.
            info.setProgress(0);
            info.setTotal(0);
        }
        info.setFileName(path);
        info.setDownloadState(0);
        downloadMap.put(url, info);
        // The entry is saved as waiting before any network work, so the store shows it even if the
        // request never answers.
        SpObjectStore.saveMap(DOWNLOAD_MAPS, downloadMap);
        // Posted to the main looper, so onStart runs after download returns and before the later
        // posts from finish or fail, which queue behind it.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(info);
            }
        });
        // Checking total > 0 keeps an unknown total of 0 from counting as done. With total 5000
        // and progress 5000, the download finishes without any request.
        if (info.getTotal() > 0 && info.getProgress() >= info.getTotal()) {
            finish(info, file, callback);
            return;
        }

        Request.Builder builder = new Request.Builder().url(url);
        if (info.getProgress() > 0) {
            // With progress 4000, this asks for "bytes=4000-", the rest of the file.
            builder.header("Range", "bytes=" + info.getProgress() + "-");
        }
        // newBuilder shares the base client's pool and dispatcher, and adds an interceptor that
        // sees this call's info.
        OkHttpClient progressClient = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // A server that ignores the range sends the whole file again.
                if (response.code() != 206) {
                    // Any non-206 reply resets the counters, including an error code, before
                    // ProgressResponseBody starts counting, so a full 200 body is counted from
                    // zero.
                    info.setProgress(0);
                    info.setTotal(0);
                }
                return response.newBuilder()
                        .body(new ProgressResponseBody(context, response.body(), callback, info))
                        .build();
            }
        }).build();
        Call call = progressClient.newCall(builder.build());
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure of an older call is dropped when a newer call owns the url. After
                // cancel the entry is gone, so the cancel is reported through fail.
                if (isReplaced(url, call)) {
                    return;
                }
                fail(info, callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(info, callback, "http " + response.code());
                        return;
                    }
                    // Records the url the response really came from, after any redirects.
                    info.setTargetUrl(response.request().url().toString());
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // With a 206 and progress 4000, the file is cut to 4000 bytes and written from
                    // there. With a 200, it is cut to 0 and written from the start.
                    long start = response.code() == 206 ? info.getProgress() : 0;
                    try (InputStream in = response.body().byteStream();
                         RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        // Cutting the file to the resume point drops any stale bytes past it, so
                        // the file length ends equal to what was received.
                        out.setLength(start);
                        out.seek(start);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Used only when no total was learnt during the transfer; the file length then
                    // becomes the total.
                    if (info.getTotal() <= 0) {
                        info.setTotal(file.length());
                    }
                    finish(info, file, callback);
                } catch (IOException e) {
                    if (isReplaced(url, call)) {
                        return;
                    }
                    fail(info, callback, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel(String url) {
        // Removing the entry first means the cancelled call's own failure is not taken for a
        // replaced call.
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Sets progress from the real file length, so the next download call sees progress equal to
     * the file and total, and finishes without a request.
     */
    private void finish(final DownloadInfo2 info, final File file, final DownloadCallback callback) {
        calls.remove(info.getUrl());
        info.setProgress(file.length());
        info.setDownloadState(2);
        save(info);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(info);
                callback.onFinished(file);
            }
        });
    }

    /**
     * Progress is kept, so a later download resumes if the file length still matches it.
     */
    private void fail(final DownloadInfo2 info, final DownloadCallback callback, final String msg) {
        calls.remove(info.getUrl());
        info.setDownloadState(3);
        save(info);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(info);
                callback.onFailed(msg);
            }
        });
    }

    private void save(DownloadInfo2 info) {
        // Reads the map again rather than reusing download's copy, so entries saved for other urls
        // since then are kept.
        Map<String, DownloadInfo2> downloadMap = SpObjectStore.readMap(DOWNLOAD_MAPS);
        if (downloadMap == null) {
            downloadMap = new HashMap<>();
        }
        downloadMap.put(info.getUrl(), info);
        SpObjectStore.saveMap(DOWNLOAD_MAPS, downloadMap);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * True only when a different call is registered; with no entry, after finish, fail or cancel,
     * it is false.
     */
    private boolean isReplaced(String url, Call call) {
        Call current = calls.get(url);
        return current != null && current != call;
    }
}
