/*
 * Builds one cache file per address, named by the address's MD5 under the root or under root/name,
 * and keeps listeners in lists keyed by address. registerCacheListener first reports the address
 * to play, which is the cached file or else the origin. If the file already exists, it then
 * reports 100 percent and finished; otherwise it submits at most one download per address.
 * download copies into a ".download" file and reports each new percentage below 100. It then
 * renames that file, trims the cache and reports 100 and finished; on any exception it deletes the
 * partial file and reports the failure instead. pause and resume hold the copy loop on pauseLock.
 * stop cancels the futures, clears the listeners and then resumes, so that a paused thread wakes
 * and ends.
 */
package cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cache.manager.CacheQuota;
import request.ProxyRequest;

/**
 * Stand-in for the video-cache library the app repackaged under this name (its proxy server is not
 * served by any registry). Each address is cached to a file under the builder's root, in the
 * folder the caller names, on a background thread; until the file is complete the origin address
 * is handed out, afterwards the cached file. The oldest files go once the cache outgrows its size.
 * It is the MP4 control (quota key 1) and the segment store of the HLS cache.
 */
public class CacheControl2 implements CacheQuota {
    private static CacheControl2 shared;

    private final CacheBuilder builder;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();
    private final Object pauseLock = new Object();
    private volatile boolean paused;
    private volatile String folder = "";

    public CacheControl2(Context context) {
        builder = new CacheBuilder(context);
    }

    public static synchronized CacheControl2 obtain(Context context) {
        if (shared == null) {
            shared = new CacheControl2(context);
        }
        return shared;
    }

    /** Later getProxyUrl calls look in the folder of this stream. */
    public void setProxyRequest(ProxyRequest request) {
        folder = request == null || request.getName() == null ? "" : request.getName();
    }

    public String getProxyUrl(String url) {
        return getCacheUrl(folder, url);
    }

    /** The cached file's address once complete, else the address itself. */
    public String getCacheUrl(String name, String url) {
        File file = cacheFile(name, url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    @Override
    public void registerCacheListener(@NonNull CacheListener listener, String name, String url, boolean forceAllowCache) {
        if (TextUtils.isEmpty(url)) {
            listener.onCacheFailure("empty url");
            return;
        }
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        File file = cacheFile(name, url);
        listener.onStartPlay(getCacheUrl(name, url), false);
        if (file.exists()) {
            listener.onCacheAvailable(file, url, file.getAbsolutePath(), 100, false);
            listener.onCacheFinished(name, file.getAbsolutePath(), file.length(), false);
            return;
        }
        if (!tasks.containsKey(url)) {
            tasks.put(url, executor.submit(() -> download(name, url, file)));
        }
    }

    @Override
    public void unregisterCacheListener(@NonNull CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private void download(String name, String url, File file) {
        File temp = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    waitWhilePaused();
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cache stopped");
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        for (CacheListener listener : listenersOf(url)) {
                            listener.onCacheAvailable(temp, url, temp.getAbsolutePath(), percent, false);
                        }
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot rename " + temp);
            }
            trim(file);
            for (CacheListener listener : listenersOf(url)) {
                listener.onCacheAvailable(file, url, file.getAbsolutePath(), 100, false);
                listener.onCacheFinished(name, file.getAbsolutePath(), file.length(), false);
            }
        } catch (Exception e) {
            temp.delete();
            for (CacheListener listener : listenersOf(url)) {
                listener.onCacheFailure(String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            tasks.remove(url);
        }
    }

    private List<CacheListener> listenersOf(String url) {
        List<CacheListener> list = listeners.get(url);
        return list != null ? list : new CopyOnWriteArrayList<>();
    }

    private void waitWhilePaused() throws InterruptedException {
        synchronized (pauseLock) {
            while (paused) {
                pauseLock.wait();
            }
        }
    }

    /** Deletes the least recently used files until the cache fits its size, keeping the newest. */
    private void trim(File keep) {
        List<File> files = new java.util.ArrayList<>();
        collect(builder.getCacheRoot(), files);
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : sorted) {
            if (size <= builder.getMaxCacheSize()) {
                break;
            }
            if (!f.equals(keep) && !f.getName().endsWith(".download")) {
                size -= f.length();
                f.delete();
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private File cacheFile(String name, String url) {
        File dir = TextUtils.isEmpty(name) ? builder.getCacheRoot() : new File(builder.getCacheRoot(), name);
        return new File(dir, md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** Cancels every running cache and forgets the listeners. */
    public void stop() {
        for (Future<?> task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
        listeners.clear();
        resume();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }

    /** Marks the file as just used, so trimming keeps it longer. */
    @Override
    public void touchFileSafely(File cacheFile) {
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
        }
    }

    @Override
    public CacheBuilder getBuilder(boolean cacheHasNew) {
        return builder;
    }

    /** Deletes the cached file of the address in the folder, and any partial one. */
    @Override
    public void deleteCacheFile(String cacheFolder, String cachedKey) {
        if (TextUtils.isEmpty(cachedKey)) {
            return;
        }
        File file = cacheFile(cacheFolder, cachedKey);
        file.delete();
        new File(file.getPath() + ".download").delete();
    }

    @NonNull
    @Override
    public Integer getMaxCacheCount() {
        return 1;
    }

    /** Where the files go and how large the cache may grow (512 MB unless set). */
    public static class CacheBuilder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public CacheBuilder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public File getCacheRoot() {
            return cacheRoot;
        }

        public CacheBuilder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public long getMaxCacheSize() {
            return maxCacheSize;
        }
    }
}
