/*
 * Wraps an OkHttp response body so that each read of its stream reports progress and saves it. The
 * constructor takes the download's saved progress as an offset. If no total is known yet, it
 * stores the body's content length in the info and in the persisted map. Reads from source() go
 * through a forwarding source. That source adds each chunk to a running count, sets progress to
 * the offset plus the count, posts onProgress to the main thread and rewrites the whole map to
 * preferences.
 */
package download4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 拦截进度
 **/
public class ProgressResponseBody extends ResponseBody {

    private ResponseBody wrappedBody;   //被包装的原始ResponseBody
    private BufferedSource bufferedSource;//包装完成的BufferedSource
    private DownloadCallback listener;//下载事件回调
    private DownloadInfo2 downloadInfo;
    private Handler mainHandler;//进行主线程切换
    private Map<String, DownloadInfo2> downloadMap;
    private Context context;
    private long initialProgress;//原始进度

    public ProgressResponseBody(Context context, ResponseBody responseBody, DownloadCallback listener, DownloadInfo2 downloadInfo) {
        this.wrappedBody = responseBody;
        this.listener = listener;
        this.downloadInfo = downloadInfo;
        this.context = context;
        // This offset lets a resumed download report its full position: with 4000 bytes saved
        // earlier, reading 1000 now reports a progress of 5000.
        this.initialProgress = downloadInfo.getProgress();//获取历史进度信息
        this.downloadMap = SpObjectStore.readMap("DOWNLOAD_MAPS");
        // The total is taken only when none is stored. contentLength() gives -1 when the length is
        // unknown, and a stored -1 is taken again on the next construction.
        if (downloadInfo.getTotal() <= 0) {
            downloadInfo.setTotal(wrappedBody.contentLength());
            if (downloadMap != null) {
                downloadMap.put(downloadInfo.getUrl(), downloadInfo);
                SpObjectStore.saveMap("DOWNLOAD_MAPS", downloadMap);
            }

        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public long contentLength() {
        return wrappedBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return wrappedBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The source is built once, so every caller shares one buffer and one byte count.
        if (bufferedSource == null) {
            //包装成带进度回调的Source
            bufferedSource = Okio.buffer(wrapSource(wrappedBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReadInternal = super.read(sink, byteCount);
                // The -1 that marks the end of the stream counts as zero here but is still
                // returned to the caller.
                bytesRead += bytesReadInternal == -1 ? 0 : bytesReadInternal;
                if (listener != null) {
                    //将进度回调到调用处
                    downloadInfo.setProgress(bytesRead + initialProgress);
                    // The runnable reads progress when it runs, so it may show a later value than
                    // this read set.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(downloadInfo.getProgress(), downloadInfo.getTotal());
                        }
                    });
                    downloadInfo.setDownloadState(1);//下载状态修改
                    if (downloadMap != null) {
                        downloadMap.put(downloadInfo.getUrl(), downloadInfo);
                        // The whole map is serialized and written on every read, even a read at
                        // the end of the stream.
                        SpObjectStore.saveMap("DOWNLOAD_MAPS", downloadMap);
                    }
                }
                return bytesReadInternal;
            }
        };
    }
}
