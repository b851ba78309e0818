/*
 * Runs one HTTP GET download and streams its body into a file, reporting each step to a
 * DownloadListener. start enqueues the call on an OkHttp client, and the anonymous Callback routes
 * failures through dispatchFailure to fail and responses through dispatchResponse to saveResponse.
 * saveResponse writes after any bytes already in the file, copies the body in 4 KB chunks and
 * checks the public paused and canceled flags between reads. The state field moves from PENDING,
 * possibly through DOWNLOADING, to FAILED, CANCELED, PAUSED or COMPLETED, and getState reads it.
 */
package app.download2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    public Call call;
    public Callback callback;
    public String url;
    public String filePath;
    public DownloadListener listener;
    /**
     * Starts as PENDING; after construction only fail and saveResponse change it.
     */
    public DownloadState state;
    /**
     * Checked once per chunk in the copy loop; when set, the loop stops and reports PAUSED.
     */
    public boolean paused;
    /**
     * Checked before paused in each loop pass, so cancel wins when both flags are set.
     */
    public boolean canceled;
    public OkHttpClient client;
    /**
     * Marks the task FAILED before notifying, so a listener that calls getState already sees the
     * failure.
     */
    private void fail(int errorCode, String errorMessage) {
        state = DownloadState.FAILED;
        listener.onDownloadFailed(url, errorCode, errorMessage);
    }

    public DownloadTask(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.state = DownloadState.PENDING;

        // Reuses the manager's client when one is set; otherwise builds one with 10-second connect
        // and read timeouts.
        client = DownloadManager.getInstance().getClient();
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build();
        }

        // Built once per task; OkHttp invokes it on its own dispatcher thread, so listener events
        // arrive off the caller's thread. Transport errors are reported with code -999 and the
        // exception message.
        this.callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dispatchFailure(DownloadTask.this, -999, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                dispatchResponse(DownloadTask.this, response);
            }
        };
    }

    /**
     * Static entry points the callback uses to reach the task's private fail and saveResponse.
     */
    public static void dispatchFailure(DownloadTask item, int errorCode, String errorMessage) {
        item.fail(errorCode, errorMessage);
    }

    public static void dispatchResponse(DownloadTask item, Response response) {
        item.saveResponse(response);
    }

    /**
     * Closes without throwing: null is ignored and a close error is only printed, so the finally
     * block can close both streams in turn.
     */
    private void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveResponse(Response response) {
        // Any status outside 200..299 fails the task with the HTTP code and reason, for example
        // 404 and its message, before DOWNLOADING is reported.
        if (null == response || !response.isSuccessful()) {
            fail(response.code(), response.message());
            return;
        }
        state = DownloadState.DOWNLOADING;
        listener.onDownloadStarted(url);

        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // OkHttp reports -1 when the length is unknown, and that value is then passed as
            // totalSize in every progress event.
            long fileSize = response.body().contentLength();
            inputStream = response.body().byteStream();
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            long downloadedSize = 0L;

            // Check if the file already exists and has a partial download
            File file = new File(filePath);
            if (file.exists()) {
                downloadedSize = file.length();
            } else {
                file.mkdirs();
                file.createNewFile();
            }

            // Resume the download from the last downloaded position
            if (downloadedSize > 0) {
                // With 1000 bytes already on disk, writing resumes at file offset 1000 and the
                // first 1000 body bytes are discarded, so file offsets line up with body offsets.
                randomAccessFile.seek(downloadedSize);
                inputStream.skip(downloadedSize);
            }

            byte[] buffer = new byte[4096];
            int bytesRead;
            // The flags are checked after a read and before its write, so the chunk read at the
            // moment of pause or cancel is not written; returning still runs finally, which closes
            // both streams.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                if (canceled) {
                    state = DownloadState.CANCELED;
                    listener.onDownloadCanceled(url);
                    return;
                }
                if (paused) {
                    state = DownloadState.PAUSED;
                    listener.onDownloadPaused(url);
                    return;
                }
                randomAccessFile.write(buffer, 0, bytesRead);
                downloadedSize += bytesRead;
                // Progress includes earlier bytes: 1000 on disk plus one 4096-byte read reports
                // 5096.
                listener.onProgressUpdate(url, downloadedSize, fileSize);
            }

            // Closed here so a close error is reported as FAILED instead of following COMPLETED;
            // the second close in finally has no effect.
            randomAccessFile.close();
            state = DownloadState.COMPLETED;

            listener.onDownloadCompleted(url, filePath);
        } catch (IOException e) {
            fail(-999, e.getMessage());
        } finally {
            closeQuietly(inputStream);
            closeQuietly(randomAccessFile);
        }
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Returns at once and the state stays PENDING until the enqueued call yields a response or a
     * failure; a malformed URL makes the request builder throw on the caller's thread.
     */
    public void start() {
        Request request = new Request.Builder().url(url).build();

        call = client.newCall(request);
        call.enqueue(callback);
    }
}
