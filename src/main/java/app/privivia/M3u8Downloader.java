/*
 * Keeps one shared downloader that fetches HLS streams on a single background thread. resume puts
 * a stream's item in the queue and submits a task that parses the playlist and saves each segment,
 * named by its index from 0 plus .ts, in a per-address folder under ProxyConfig's cache root,
 * skipping files already there. pause and resume reach the running task only through the volatile
 * stopped and current fields, which it checks under this object's lock before each segment, so a
 * stop takes effect between segments. cancel waits for that task to end before deleting the
 * folder.
 */
package app.privivia;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import m3u8.util.FileUtil2;
import m3u8.util.HashUtil;
import model.CacheItem;
import model.CachedVideo;

/**
 * Downloads HLS streams for the HLS cache, one at a time: reads the playlist (the first variant of
 * a multivariant one), saves each segment as "index.ts" in the stream's folder under the cache root
 * (the hash of its address), trying a segment up to the retry count, and tells the listener each
 * segment saved (counted from 1), the share done and the end. A paused stream keeps its saved
 * segments, and resuming it skips them.
 */
public class M3u8Downloader {
    private static final M3u8Downloader INSTANCE = new M3u8Downloader();

    private final TaskQueue queue = new TaskQueue();
    /**
     * One daemon thread: tasks run strictly one after another in submit order, and the thread does
     * not hold the JVM open at exit.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hls-downloader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The download thread reads these fields without the lock, so volatile makes writes from
     * resume, pause and cancel visible to it.
     */
    private volatile DownloadListener listener;
    private volatile Future<?> running;
    private volatile CacheItem current;
    /**
     * Asks the task to stop before its next segment; a segment already in flight still completes.
     */
    private volatile boolean stopped;

    public static M3u8Downloader getInstance() {
        return INSTANCE;
    }

    public void setOnM3U8DownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running != null && !running.isDone();
    }

    /**
     * Starts the stream at url, or goes on with it. Another running stream is paused first.
     */
    public synchronized void resume(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Same stream already running: clearing the flag lets its loop go on, and no new task or
        // pending event is sent.
        if (isRunning() && current != null && url.equals(current.getUrl())) {
            stopped = false;
            return;
        }
        // A different stream runs: pausing it fires its pause event, and its loop also ends
        // because current changes below.
        if (isRunning() && current != null) {
            pause(current.getUrl());
        }
        CacheItem item = queue.findByUrl(url);
        if (item == null) {
            item = new CacheItem(url);
            queue.addItem(item);
        }
        final CacheItem next = item;
        current = next;
        stopped = false;
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadPending(next);
        }
        // On the single thread this task starts only after the older task returns, which a stopped
        // task does at its next segment check.
        running = executor.submit(() -> download(next));
    }

    public synchronized void pause(String url) {
        CacheItem item = current;
        // Nothing happens, not even a pause event, unless url is the current item's address and
        // its task is still running.
        if (item != null && item.getUrl().equals(url) && isRunning()) {
            stopped = true;
            DownloadListener l = listener;
            if (l != null) {
                l.onDownloadPause(item);
            }
        }
    }

    /**
     * Stops the stream at url, drops it from the queue and deletes its saved segments.
     */
    public void cancel(String url, CacheCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        pause(url);
        CacheItem active = current;
        // Read after pause, so only the task of the cancelled address is awaited, never another
        // stream's.
        Future<?> task = active != null && url.equals(active.getUrl()) ? running : null;
        if (task != null) {
            try {
                // No lock is held while waiting, since the loop must take this object's lock to
                // see the stop flag; holding it here would block both sides forever.
                task.get();
            } catch (Exception ignored) {
                // The stopped download ends by itself; a failed one has ended already.
            }
        }
        CacheItem item = queue.findByUrl(url);
        if (item != null) {
            queue.removeItem(item);
        }
        boolean deleted = FileUtil2.delete(folder(url));
        if (callback != null) {
            if (deleted) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }

    private static File folder(String url) {
        return new File(ProxyConfig.cacheRoot, HashUtil.hash(url));
    }

    private void download(CacheItem item) {
        DownloadListener l = listener;
        try {
            if (l != null) {
                l.onDownloadStart(item);
            }
            File dir = folder(item.getUrl());
            // isDirectory comes first because mkdirs returns false for a folder that already
            // exists, as on every resume.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            HlsPlaylist playlist = parse(Uri.parse(item.getUrl()));
            if (playlist instanceof HlsMultivariantPlaylist) {
                HlsMultivariantPlaylist multivariant = (HlsMultivariantPlaylist) playlist;
                if (multivariant.variants.isEmpty()) {
                    throw new IOException("No variant in " + item.getUrl());
                }
                playlist = parse(multivariant.variants.get(0).url);
            }
            if (!(playlist instanceof HlsMediaPlaylist)) {
                throw new IOException("Not a media playlist: " + item.getUrl());
            }
            HlsMediaPlaylist media = (HlsMediaPlaylist) playlist;
            int total = media.segments.size();
            long bytes = 0;
            for (int i = 0; i < total; i++) {
                synchronized (this) {
                    // Checked under the lock so stopped and current are read as one consistent
                    // pair against pause and resume.
                    if (stopped || current != item) {
                        // A newer stream set by resume must stay current, so current is cleared
                        // only while it is still this item.
                        if (current == item) {
                            current = null;
                        }
                        return;
                    }
                }
                File file = new File(dir, i + ".ts");
                // save renames a complete file into place, so any existing file is whole; skipping
                // it is how a resumed stream continues.
                if (!file.exists()) {
                    save(UriUtil.resolve(media.baseUri, media.segments.get(i).url), file);
                }
                bytes += file.length();
                // Float share of segments done: with 4 segments, i = 0 gives 0.25 and the last
                // gives exactly 1.0.
                item.setProgress((i + 1f) / total);
                l = listener;
                if (l != null) {
                    l.onSegmentProgress(item, bytes, total, i + 1);
                    l.onDownloadProgress(item);
                }
            }
            item.setVideo(new CachedVideo(item.getUrl(), System.currentTimeMillis()));
            synchronized (this) {
                // Dropped from the queue, so a later resume of this address starts with a new
                // item.
                queue.removeItem(item);
            }
            l = listener;
            if (l != null) {
                l.onDownloadSuccess(item);
            }
        } catch (Exception e) {
            l = listener;
            if (l != null) {
                l.onDownloadError(item, e);
            }
        }
    }

    private static HlsPlaylist parse(Uri uri) throws IOException {
        HttpURLConnection connection = open(uri.toString());
        try (InputStream in = connection.getInputStream()) {
            return new HlsPlaylistParser().parse(uri, in);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(ProxyConfig.connTimeout);
        connection.setReadTimeout(ProxyConfig.readTimeout);
        // Only status 200 is accepted; any other code, including 206 or another 2xx, fails this
        // try.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    /**
     * Saves through a partial file, so a segment on disk is always whole.
     */
    private static void save(String url, File file) throws IOException {
        IOException last = null;
        // retryCount is the total number of tries, not extra ones: 3 gives three tries, and 0 or
        // less still gives one.
        for (int attempt = 0; attempt < Math.max(1, ProxyConfig.retryCount); attempt++) {
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = open(url);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                if (part.renameTo(file)) {
                    return;
                }
                last = new IOException("Cannot save " + file);
            } catch (IOException e) {
                last = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // Never null here: the loop runs at least once, and every path through it that does not
        // return sets last.
        throw last;
    }
}
