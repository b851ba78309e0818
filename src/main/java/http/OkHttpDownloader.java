/*
 * Downloads a URL to a named file through one shared OkHttp client and reports the result through
 * an OkHttpCallback. download only enqueues the call, so it returns at once, and the callback runs
 * later on an OkHttp worker thread. A successful response is streamed into a temporary file beside
 * the target. That file replaces the target only after the whole body has been copied. Any failure
 * removes the temporary file and reports the IOException instead of a file.
 */
package http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one URL into a file with OkHttp, off the calling thread. The body goes to "saveName.tmp"
 * first and takes the final name only when it is complete.
 */
public class OkHttpDownloader {

    private static final OkHttpDownloader INSTANCE = new OkHttpDownloader();

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, final String saveName, final OkHttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveName);
                File tmp = new File(saveName + ".tmp");
                try (Response r = response) {
                    // A non-2xx status such as 404 becomes an IOException reading "HTTP 404 for"
                    // plus the URL, so it takes the same failure path as a network error.
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code() + " for " + call.request().url());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = Files.newOutputStream(tmp.toPath())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // An existing target is deleted first; if that delete or the rename fails, the
                    // download is reported as failed.
                    if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                        throw new IOException("Cannot move " + tmp + " to " + file);
                    }
                } catch (IOException e) {
                    tmp.delete();
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }
        });
    }
}
