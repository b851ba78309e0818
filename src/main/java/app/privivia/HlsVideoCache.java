/*
 * Plays an HLS stream through a local caching proxy. registerCacheListener hashes the URL into a
 * cache folder and queues downloadM3u8 on a one-thread pool. CacheHandler then moves the work
 * through numbered messages: 101 parses the playlist into originUrls and proxyUrls, 102 starts the
 * segment workers and the rewrite, and 103 hands the rewritten proxy playlist to the listener.
 * Callbacks from M3u8Downloader become messages too: 104 queues a segment, 105 reports progress,
 * 106 reports completion and 107 reports failure. Any step that throws posts 108, which falls back
 * to the original URL.
 */
package app.privivia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import cache.manager.CacheQuota;
import common.AppLog;
import common.CacheDirs;
import config.AppConfig;
import model.CacheItem;
import model.CachedVideo;
import cache.CacheControl2;
import cache.CacheListener;
import request.ProxyRequest;
import ssl.SslUtil;
import m3u8.util.FileUtil2;
import m3u8.util.HashUtil;

@SuppressLint("RestrictedApi")
public class HlsVideoCache implements CacheQuota {

    /**
     * Supplies the proxy form of each segment URL and registers the per-segment listeners;
     * releaseResources sets it to null.
     */
    private CacheControl2 proxyServer;

    /**
     * Carries message codes 101 to 108 between the threads; onDestroy sets it to null, so the
     * later null checks post nothing.
     */
    private Handler handler;

    /**
     * Holds one outer listener at a time; registerCacheListener ignores a new one until
     * unregisterCacheListener clears this.
     */
    private CacheListener cacheListener;

    /**
     * Rebuilt by restartWorkers on every 102; it is null before the first parse and after release,
     * and enqueueSegment then drops tasks.
     */
    private WorkerPool workerPool;

    /**
     * Has a single daemon thread, so the download, parse, rewrite and delete jobs run one at a
     * time in the order they are submitted.
     */
    private ScheduledExecutorService threadPool;

    /**
     * The cache root joined with the hash of currentUrl; it is passed to onCacheFinished.
     */
    private String cacheDir;

    private Context context;

    /**
     * An empty value means nothing is registered, and pause and resume check for that.
     */
    private String currentUrl = "";

    private String originalM3u8Path;

    /**
     * Stays null until rewriteM3u8 sets it, so 105 progress sent before then carries a null path.
     */
    private String proxyM3u8Path;

    /**
     * Filled by parseM3u8 together with proxyUrls, and rewriteM3u8 pairs the two lists by index.
     */
    private List<String> originUrls = new ArrayList<>();

    private List<String> proxyUrls = new ArrayList<>();

    /**
     * Holds only a weak reference, so queued messages do not keep the cache alive; a message that
     * arrives after collection is dropped.
     */
    private static class CacheHandler extends Handler {
        private final WeakReference<HlsVideoCache> cacheRef;

        private CacheHandler(HlsVideoCache cache) {
            cacheRef = new WeakReference<>(cache);
        }

        @Override
        public void handleMessage(Message msg) {
            final HlsVideoCache cache = cacheRef.get();
            AppLog.debug(LOG_TAG, " [MessageWhat] = " + msg.what);
            if (cache == null) {
                return;
            }
            switch (msg.what) {
                // Parsing reads a file, so it runs on threadPool and not on the handler's thread.
                case 101: // m3u8 下载结束
                    cache.threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            cache.parseM3u8(cache.originalM3u8Path);
                        }
                    });
                    break;
                case 102: // m3u8 解析完成
                    try {
                        // The workers are started before the download resumes, so the 104 tasks it
                        // triggers reach a live pool.
                        cache.restartWorkers();
                        cache.resumeTask();
                        cache.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                cache.rewriteM3u8(cache.originalM3u8Path);
                            }
                        });
                    } catch (Exception ex) {
                        AppLog.error(LOG_TAG, ex.getMessage());
                        // A failure in setup falls back to playing the original URL through 108.
                        this.sendEmptyMessage(108);
                    }
                    break;
                case 103: // 代理 m3u8 改写完成
                    if (cache.cacheListener != null) {
                        cache.cacheListener.onStartPlay(cache.proxyM3u8Path, true);
                    }
                    break;
                case 104: // 添加分段任务
                    // arg1 is the 0-based segment index and obj is its origin URL, both set in
                    // onSegmentProgress.
                    cache.enqueueSegment(msg.arg1, (String) msg.obj);
                    break;
                case 105: // 缓存进度
                    if (cache.cacheListener != null) {
                        // obj holds the Float fraction from onDownloadProgress; for example, 0.375
                        // becomes 100 × 0.375 = 37.5, which the cast truncates to 37.
                        cache.cacheListener.onCacheAvailable(null, "", cache.proxyM3u8Path, (int) (100 * ((float) msg.obj)), true);
                    }
                    break;
                case 106: // 缓存完成
                    // Both playlist files are deleted in the background while the listener gets
                    // 100% and the finished video's URL and time.
                    cache.threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            cache.deleteCacheFiles();
                        }
                    });
                    if (cache.cacheListener != null) {
                        cache.cacheListener.onCacheAvailable(null, "", cache.proxyM3u8Path, 100, true);
                        cache.cacheListener.onCacheFinished(cache.cacheDir, ((CachedVideo) msg.obj).getUrl(), ((CachedVideo) msg.obj).getTime(), true);
                    }
                    break;
                case 107: // m3u8 下载失败
                    // The downloader is cancelled before the failure text reaches the listener.
                    cache.cancelM3u8Download();
                    if (cache.cacheListener != null) {
                        cache.cacheListener.onCacheFailure((String) msg.obj);
                    }
                    break;
                case 108: // 缓存任务出错
                    if (cache.cacheListener != null) {
                        // Gives back the source URL so that playback can go direct instead of
                        // through the proxy.
                        cache.cacheListener.onStartPlay(cache.currentUrl, true);
                    }
                    break;
            }
        }
    }

    /**
     * Turns each M3u8Downloader callback into a handler message, so the listener work runs on the
     * handler's thread.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadError(CacheItem m3u8, Throwable throwable) {
            super.onDownloadError(m3u8, throwable);
            AppLog.debug(LOG_TAG, " [onDownloadError] = " + throwable);
            if (handler != null) {
                // obj carries only the throwable's message text, which 107 passes to
                // onCacheFailure.
                Message message = handler.obtainMessage();
                message.what = 107;
                message.obj = throwable.getMessage();
                handler.sendMessage(message);
            }
        }



        /**
         * URL 分段缓存任务
         *
         * @param curTs 从1开始
         */
        @Override
        public void onSegmentProgress(CacheItem video, long videoSize, int totalTs, int curTs) {
            super.onSegmentProgress(video, videoSize, totalTs, curTs);
            AppLog.debug(LOG_TAG, " [curTs] = " + curTs + " [totalTs] = " + totalTs);
            // curTs is 1-based, and the message carries index curTs - 1, so curTs 3 sends
            // originUrls[2]. A message goes out only while originUrls holds at least curTs
            // entries.
            if (handler != null && !originUrls.isEmpty() && originUrls.size() >= curTs) {
                AppLog.debug(LOG_TAG, " addCacheTask [curTs] = " + curTs + " [totalTs] = " + totalTs);
                Message message = handler.obtainMessage();
                message.what = 104;
                message.arg1 = curTs - 1;    //分段索引
                message.obj = originUrls.get(curTs - 1); //分段URL
                handler.sendMessage(message);
            }
        }

        @Override
        public void onDownloadProgress(CacheItem cacheItem) {
            AppLog.debug(LOG_TAG, " [onDownloadProgress] = " + cacheItem.getProgress());
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 105;
                // The progress value is boxed here and cast back to float by case 105.
                message.obj = cacheItem.getProgress();
                handler.sendMessage(message);
            }
        }

        @Override
        public void onDownloadSuccess(CacheItem cacheItem) {
            super.onDownloadSuccess(cacheItem);
            AppLog.debug(LOG_TAG, " [onDownloadSuccess] " + cacheItem.getVideo().getUrl());
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 106;
                // obj is the CachedVideo whose URL and time case 106 reads.
                message.obj = cacheItem.getVideo();
                handler.sendMessage(message);
            }
        }

        // These three overrides only pass on to DownloadListener's own handling.
        @Override
        public void onDownloadStart(CacheItem m3U8Ts) {
            super.onDownloadStart(m3U8Ts);
        }

        @Override
        public void onDownloadPending(CacheItem m3U8Ts) {
            super.onDownloadPending(m3U8Ts);
        }

        @Override
        public void onDownloadPause(CacheItem m3U8Ts) {
            super.onDownloadPause(m3U8Ts);
        }
    };

    private static final String LOG_TAG = "HlsVideoCache";

    /**
     * The handler is created before initProxyConfig registers downloadListener, so callbacks that
     * arrive from then on find a handler to post to.
     */
    public HlsVideoCache(Context context, CacheControl2 proxyServer) {
        this.context = context;
        this.proxyServer = proxyServer;
        this.handler = new CacheHandler(this);
        this.threadPool = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("hls-cache-pool-%d").daemon(true).build());
        createCacheDir();
        initProxyConfig();
    }

    /**
     * mkdir creates only the last folder level; a failure is logged and construction goes on.
     */
    private void createCacheDir() {
        String path = CacheDirs.getCacheDir(context).getAbsolutePath();
        File videoPropagatePathFile = new File(path);
        if (!videoPropagatePathFile.exists() && !videoPropagatePathFile.mkdir()) {
            AppLog.error(LOG_TAG, "create video cache path fail");
        }
    }

    /**
     * A cache dir set in AppConfig replaces the default root for ProxyConfig, with 10000 ms
     * timeouts and 3 retries. The playlist paths still use CacheDirs.
     */
    private void initProxyConfig() {
        String path = CacheDirs.getCacheDir(context).getAbsolutePath();
        if (AppConfig.getInstance().getCacheDir() != null) {
            path = AppConfig.getInstance().getCacheDir().getAbsolutePath();
        }
        ProxyConfig.with(context.getApplicationContext())
                .setCacheRoot(path)    //缓存根目录
                .setConnTimeout(10000)
                .setReadTimeout(10000)
                .setRetryCount(3)
                .setUseOriginalUrl(true);
        // Registers the listener on the shared downloader singleton; onDestroy sets it back to
        // null.
        M3u8Downloader.getInstance().setOnM3U8DownloadListener(downloadListener);
    }

    /**
     * Runs on threadPool. Any old playlist is deleted first, so a stale file is never parsed. An
     * exception posts 108 through notifyError.
     */
    private void downloadM3u8(String httpUrl) {
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        HttpURLConnection connection = null;
        // originalM3u8Path must already be set by registerCacheListener.
        File originalM3u8File = new File(originalM3u8Path);
        try {
            // Any old playlist is deleted before the request, so a stale file cannot be parsed.
            if (!originalM3u8File.getParentFile().exists() && !originalM3u8File.getParentFile().mkdir()) {
                AppLog.error(LOG_TAG, "create m3u8 path fail");
            }
            if (originalM3u8File.exists() && !originalM3u8File.delete()) {
                AppLog.error(LOG_TAG, "create m3u8 file fail");
            }
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // HTTPS connections take their socket factory and hostname verifier from SslUtil.
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(SslUtil.getSslSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(SslUtil.getHostnameVerifier());
            }
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                AppLog.debug(LOG_TAG, "path = " + originalM3u8Path);
                FileOutputStream fileOutputStream = new FileOutputStream(originalM3u8Path);
                bis = new BufferedInputStream(is);
                bos = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
            }
            // 非 200 时文件已删除，解析会失败并走错误回调
            handler.sendEmptyMessage(101);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyError();
        } finally {
            // Closing bos also closes the FileOutputStream it wraps; a close error is printed but
            // not reported.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts 108; it does nothing once onDestroy has set handler to null.
     */
    private void notifyError() {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 108;
            handler.sendMessage(message);
        }
    }

    /**
     * Overwrites file and returns true only when the whole input was copied. Only the output
     * stream is closed here.
     */
    private boolean writeStream(File file, InputStream inputStream) {
        OutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The task is dropped when no pool exists.
     */
    private void enqueueSegment(int cur, String url) {
        SegmentTask segmentTask = new SegmentTask(cur, url);
        if (workerPool != null) {
            workerPool.submit(segmentTask);
        }
    }

    /**
     * Clears originUrls only. Each line starting with "http" is taken as a segment URL and its
     * proxy form is added to proxyUrls. Tags such as "#EXTINF" and relative paths are skipped. A
     * missing file, as left by a non-200 download, ends in 108.
     */
    private void parseM3u8(String path) {
        originUrls.clear();
        try {
            String line;
            File file = new File(path);
            InputStream fis = new FileInputStream(file);
            InputStreamReader input = new InputStreamReader(fis);
            BufferedReader buffer = new BufferedReader(input);

            while ((line = buffer.readLine()) != null) {
                if (line.startsWith("http") || line.startsWith("https")) {
                    originUrls.add(line);
                    String proxyUrl = proxyServer.getProxyUrl(line);
                    proxyUrls.add(proxyUrl);
                    AppLog.debug(LOG_TAG, "line = " + line);
                }
            }
            fis.close();
            buffer.close();
            // 102 is sent only after the whole file has been read.
            handler.sendEmptyMessage(102);
        } catch (FileNotFoundException e) {
            AppLog.error(LOG_TAG, "The File doesn't not exist.");
            notifyError();
        } catch (IOException e) {
            AppLog.error(LOG_TAG, e.getMessage());
            notifyError();
        }
    }

    /**
     * The callback only logs; success or failure changes no state here.
     */
    private void cancelM3u8Download() {
        AppLog.debug(LOG_TAG, "cancelTask");
        M3u8Downloader.getInstance().cancel(currentUrl, new CacheCallback() {
            @Override
            public void onStart() {
                AppLog.debug(LOG_TAG, "delete m3u8 file onStart");
            }

            @Override
            public void onSuccess() {
                AppLog.debug(LOG_TAG, "delete m3u8 onSuccess");
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Copies the original playlist to proxy.m3u8 in the same hash folder and reads it back. It
     * then replaces each origin URL with the proxy URL at the same index; for example,
     * originUrls[0] becomes proxyUrls[0]. The bytes go through the platform default charset.
     */
    private void rewriteM3u8(String path) {
        try {
            File srcFile = new File(path);
            String dest = CacheDirs.getCacheDir(context).getAbsolutePath() + File.separator + HashUtil.hash(currentUrl) + File.separator + "proxy.m3u8";
            // Set before the copy, so 105 and 106 report this path from here on.
            proxyM3u8Path = dest;
            File destFile = new File(dest);
            if (!destFile.getParentFile().exists() && !destFile.getParentFile().mkdir()) {
                AppLog.error(LOG_TAG, "create dest parent file path fail");
            }
            boolean write = writeStream(destFile, new FileInputStream(srcFile));
            StringBuilder stringBuilder = new StringBuilder();
            FileInputStream is = new FileInputStream(proxyM3u8Path);
            byte[] buff = new byte[1024];
            int hasRead = 0;
            while ((hasRead = is.read(buff)) > 0) {
                stringBuilder.append(new String(buff, 0, hasRead));
            }
            is.close();
            // When the copy fails, the URLs stay unchanged, but 103 is still posted below.
            if (write) {
                String subString = stringBuilder.toString();
                for (int i = 0; i < originUrls.size(); i++) {
                    if (subString.contains(originUrls.get(i))) {
                        subString = subString.replace(originUrls.get(i), proxyUrls.get(i));
                    }
                }
                FileOutputStream outputStream = new FileOutputStream(proxyM3u8Path);
                outputStream.write(subString.getBytes());
                outputStream.close();
            }
            handler.sendEmptyMessage(103);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError();
        }
    }

    /**
     * Deletes only the two playlist files; the segment cache is left to the proxy server.
     */
    private void deleteCacheFiles() {
        FileUtil2.delete(new File(originalM3u8Path));
        FileUtil2.delete(new File(proxyM3u8Path));
    }

    /**
     * Nulls the proxy, lists and pool, so the instance cannot serve another URL; it is called only
     * from onDestroy.
     */
    private void releaseResources() {
        if (M3u8Downloader.getInstance().isRunning()) {
            cancelM3u8Download();
        }
        try {
            // An exception from stop is swallowed so the rest of the teardown still runs.
            if (proxyServer != null) {
                proxyServer.stop();
            }
        } catch (Exception ex) {

        }
        if (originUrls != null) {
            originUrls.clear();
        }
        if (proxyUrls != null) {
            proxyUrls.clear();
        }
        if (workerPool != null) {
            workerPool.shutdown();
        }
        workerPool = null;
        proxyServer = null;
        originUrls = null;
        proxyUrls = null;
    }

    /**
     * The old pool's queued tasks are discarded, and three new worker threads share one fresh
     * queue.
     */
    private void restartWorkers() {
        if (workerPool != null) {
            workerPool.shutdown();
            workerPool = null;
        }
        workerPool = new WorkerPool(3);
        workerPool.startWorkers();
    }

    /**
     * Unlike releaseResources, keeps the pool and proxy objects. Clearing currentUrl makes pause
     * and resume do nothing until the next registration.
     */
    public void stopCache() {
        AppLog.error(LOG_TAG, "end = " + M3u8Downloader.getInstance().isRunning());
        if (M3u8Downloader.getInstance().isRunning()) {
            cancelM3u8Download();
        }
        if (proxyServer != null) {
            proxyServer.stop();
        }
        if (originUrls != null) {
            originUrls.clear();
        }
        if (proxyUrls != null) {
            proxyUrls.clear();
        }
        if (workerPool != null) {
            workerPool.stopAndClear();
        }
        currentUrl = "";
    }

    @Override
    public CacheControl2.CacheBuilder getBuilder(boolean ignore) {
        // Returns null after releaseResources.
        return proxyServer != null ? proxyServer.getBuilder(ignore) : null;
    }

    @Override
    public void onDestroy() {
        // Teardown runs while handler still exists. The pending messages are then removed, so no
        // queued case runs against released fields.
        releaseResources();
        context = null;
        cacheListener = null;
        downloadListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        M3u8Downloader.getInstance().setOnM3U8DownloadListener(null);
        if (threadPool != null && !threadPool.isShutdown()) {
            // shutdownNow also interrupts a job that is still running on the pool.
            threadPool.shutdownNow();
        }
        threadPool = null;
    }

    @Override
    public void pause() {
        // Pauses only when a download is running for a registered URL.
        if (M3u8Downloader.getInstance().isRunning() && !TextUtils.isEmpty(currentUrl)) {
            M3u8Downloader.getInstance().pause(currentUrl);
        }
    }

    @Override
    public void registerCacheListener(CacheListener cacheListener, final String name, final String url, boolean sameOriginPolicy) {
        // Only the first listener is taken; the caller must unregister before switching to another
        // URL.
        if (this.cacheListener != null) {
            AppLog.warn("cacheListener has registerCacheListener");
        } else {
            this.cacheListener = cacheListener;
            // A running download for an earlier URL is cancelled before currentUrl changes.
            if (M3u8Downloader.getInstance().isRunning()) {
                cancelM3u8Download();
            }
            currentUrl = url;
            // For example, a URL with hash H uses the folder H, with H/original.m3u8 here and
            // H/proxy.m3u8 from rewriteM3u8.
            cacheDir = CacheDirs.getCacheDir(context).getAbsolutePath() + File.separator + HashUtil.hash(url);
            originalM3u8Path = cacheDir + File.separator + "original.m3u8";
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    downloadM3u8(url);
                }
            });
            // The request is keyed by the same hash that SegmentTask uses when it registers each
            // segment.
            proxyServer.setProxyRequest(new ProxyRequest(HashUtil.hash(currentUrl)));
        }
    }

    @Override
    public void resume() {
        if (!TextUtils.isEmpty(currentUrl)) {
            resumeTask();
        }
    }

    @Override
    public void unregisterCacheListener(CacheListener cacheListener) {
        if (this.cacheListener == null) {
            AppLog.warn("cacheListener has unregisterCacheListener");
        } else {
            this.cacheListener = null;
            stopCache();
        }
    }

    private void resumeTask() {
        // Called from case 102 as well as from resume.
        M3u8Downloader.getInstance().resume(currentUrl);
    }

    @NonNull
    @Override
    public Integer getMaxCacheCount() {
        return 2;
    }

    @Override
    public void deleteCacheFile(String name, String dir) {
        AppLog.warn("PriviViaManager is no deleteCacheFile method");
    }

    @Override
    public void touchFileSafely(File file) {
        AppLog.warn("PriviViaManager is no touchFileSafely method");
    }

    /**
     * Takes tasks from the shared queue and runs them in turn, blocking while the queue is empty.
     */
    private class DownloadWorker extends Thread {
        private BlockingQueue<DownloadTask> taskQueue;
        private boolean running = true;

        private DownloadWorker(BlockingQueue<DownloadTask> taskQueue) {
            this.taskQueue = taskQueue;
        }

        /**
         * The interrupt wakes a blocked take, so the loop can see running is false.
         */
        private void stopLoop() {
            running = false;
            this.interrupt();
        }

        public void run() {
            try {
                while (running) {
                    try {
                        taskQueue.take().run();
                    } catch (InterruptedException e) {
                        // An interrupt while running is still true is ignored; after stopLoop the
                        // interrupt flag is set again and the thread exits.
                        if (!running) {
                            super.interrupt();
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("PriviViaManager", "Exception = " + ex.getMessage());
            }
        }
    }


    /**
     * run only registers a listener with the proxy under the hash of currentUrl, so the worker is
     * free again at once while the proxy fetches the segment.
     */
    private class SegmentTask implements DownloadTask {
        private int id;
        private String url;

        private SegmentTask(int id, String url) {
            this.id = id;
            this.url = url;
        }

        @Override
        public void run() {
            CacheListener cacheListener = new CacheListener() {
                @Override
                public void onCacheFinished(String cacheUrl, String url, long time, boolean start) {
                }

                @Override
                public void onCacheFailure(String cause) {
                    AppLog.debug(LOG_TAG, "onFailure");
                }

                @Override
                public void onStartPlay(String cacheUrl, boolean start) {
                    AppLog.debug(LOG_TAG, "onReadyPlay = " + cacheUrl);
                }

                @Override
                public void onCacheAvailable(File file, String url, String cacheUrl, int percentsCached, boolean start) {
                    // The listener removes itself once the segment reaches 100% and its file no
                    // longer ends in ".download".
                    if (percentsCached == 100
                            && !file.getAbsolutePath().endsWith(".download")) {
                        AppLog.debug(LOG_TAG, " [id] = "+ id + " url = " + cacheUrl  + " percent = " + percentsCached );
                        proxyServer.unregisterCacheListener(this);
                    }
                }
            };
            AppLog.debug(LOG_TAG, " [registerCacheListener] = " + proxyServer.getProxyUrl(url));
            proxyServer.registerCacheListener(cacheListener, HashUtil.hash(currentUrl), url, true);
        }
    }

    public interface DownloadTask {
        void run();
    }

    /**
     * Its worker threads all read one LinkedBlockingQueue, so each task runs on just one of them.
     */
    private class WorkerPool {
        private BlockingQueue<DownloadTask> taskQueue;
        private DownloadWorker[] workers;

        private WorkerPool(int workerCount) {
            this.taskQueue = new LinkedBlockingQueue<>();
            this.workers = new DownloadWorker[workerCount];
        }

        /**
         * Keeps the workers array, so startWorkers can fill it again, whereas shutdown sets it to
         * null.
         */
        private void stopAndClear() {
            stopWorkers();
            if (taskQueue != null) {
                taskQueue.clear();
            }
            for (int i = 0; i < workers.length; i++) {
                workers[i] = null;
            }
        }

        private void stopWorkers() {
            if (workers != null) {
                for (DownloadWorker worker : workers) {
                    if (worker != null) {
                        worker.stopLoop();
                    }
                }
            }
        }

        /**
         * A task already queued, as judged by equals, is not added again; the queue size after the
         * call is returned.
         */
        public <T extends DownloadTask> int submit(T task) {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);
            }
            return taskQueue.size();
        }

        public void shutdown() {
            stopWorkers();
            if (taskQueue != null) {
                taskQueue.clear();
            }
            for (int i = 0; i < workers.length; i++) {
                workers[i] = null;
            }
            workers = null;
        }

        public void startWorkers() {
            // Stops any current workers first, so a second call does not leave extra threads on
            // the queue.
            stopWorkers();
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new DownloadWorker(taskQueue);
                workers[i].start();
            }
        }
    }
}
