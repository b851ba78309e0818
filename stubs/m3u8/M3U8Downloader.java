package m3u8;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.download.DownloadTask;
import listener.TaskListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Stand-in for the HLS (m3u8) download library the download module was built with, which no
 * registry serves. A task fetches the playlist (a multivariant one gives its first variant), parses
 * it with ExoPlayer's HLS parser, saves each segment and key file into the task's folder, skipping
 * the ones a paused run already saved, and ends by writing "local.m3u8" there, which names the
 * saved files, so the player can read the folder offline. Events go to the one TaskListener.
 */
public class M3U8Downloader {

    public static final String LOCAL_PLAYLIST = "local.m3u8";
    private static final String TAG = "M3U8Downloader";
    private static final M3U8Downloader INSTANCE = new M3U8Downloader();

    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final Map<String, String> dirs = new ConcurrentHashMap<>();
    private volatile TaskListener listener;
    private ExecutorService executor;
    private OkHttpClient client;

    public static M3U8Downloader getInstance() {
        return INSTANCE;
    }

    public void setOnM3U8DownloadListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the playlist at url for the folder dir (the configured save folder when empty). False
     * when the url is empty or a task for it is queued or running already.
     */
    public synchronized boolean download(String url, String dir) {
        if (url == null || url.isEmpty() || jobs.containsKey(url)) {
            return false;
        }
        if (dir == null || dir.isEmpty()) {
            dir = M3U8DownloaderConfig.saveDir + File.separator + Integer.toHexString(url.hashCode());
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, M3U8DownloaderConfig.threadCount));
            client = new OkHttpClient.Builder()
                    .connectTimeout(M3U8DownloaderConfig.connTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(M3U8DownloaderConfig.readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        Job job = new Job(url, new File(dir));
        jobs.put(url, job);
        dirs.put(url, dir);
        executor.execute(job);
        return true;
    }

    /**
     * Stops the task for url; the listener hears onCancel. Saved segments stay for a later run.
     */
    public void pause(String url) {
        Job job = url == null ? null : jobs.get(url);
        if (job != null) {
            job.cancelled = true;
        }
    }

    /**
     * Stops the task for url and deletes its folder, then runs onDeleted when one is given.
     */
    public void cancelAndDelete(String url, Runnable onDeleted) {
        pause(url);
        String dir = url == null ? null : dirs.remove(url);
        if (dir != null) {
            delete(new File(dir));
        }
        if (onDeleted != null) {
            onDeleted.run();
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private final class Job implements Runnable {
        final String url;
        final File dir;
        final DownloadTask task;
        volatile boolean cancelled;

        Job(String url, File dir) {
            this.url = url;
            this.dir = dir;
            this.task = new DownloadTask(url);
        }

        @Override
        public void run() {
            TaskListener l = listener;
            try {
                if (l != null) {
                    l.onStart(task);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                Uri uri = Uri.parse(url);
                HlsPlaylist playlist = parse(uri);
                if (playlist instanceof HlsMultivariantPlaylist) {
                    HlsMultivariantPlaylist multivariant = (HlsMultivariantPlaylist) playlist;
                    if (multivariant.variants.isEmpty()) {
                        throw new IOException("No variant in " + url);
                    }
                    playlist = parse(multivariant.variants.get(0).url);
                }
                if (!(playlist instanceof HlsMediaPlaylist)) {
                    throw new IOException("Not a media playlist: " + url);
                }
                HlsMediaPlaylist media = (HlsMediaPlaylist) playlist;
                if (l != null) {
                    l.onConnected(task);
                }
                StringBuilder local = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                        .append("#EXT-X-TARGETDURATION:").append((media.targetDurationUs + 999_999) / 1_000_000).append('\n')
                        .append("#EXT-X-MEDIA-SEQUENCE:").append(media.mediaSequence).append('\n');
                int total = media.segments.size();
                long bytes = 0;
                long started = System.currentTimeMillis();
                String lastKey = null;
                for (int i = 0; i < total; i++) {
                    if (cancelled) {
                        break;
                    }
                    HlsMediaPlaylist.Segment segment = media.segments.get(i);
                    if (segment.fullSegmentEncryptionKeyUri != null && !segment.fullSegmentEncryptionKeyUri.equals(lastKey)) {
                        lastKey = segment.fullSegmentEncryptionKeyUri;
                        String keyName = "key_" + i + ".key";
                        bytes += save(UriUtil.resolve(media.baseUri, lastKey), new File(dir, keyName));
                        local.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(keyName).append('"');
                        if (segment.encryptionIV != null) {
                            local.append(",IV=").append(segment.encryptionIV.startsWith("0x") ? "" : "0x").append(segment.encryptionIV);
                        }
                        local.append('\n');
                    }
                    String name = i + ".ts";
                    bytes += save(UriUtil.resolve(media.baseUri, segment.url), new File(dir, name));
                    local.append(String.format(Locale.US, "#EXTINF:%.3f,\n", segment.durationUs / 1_000_000d)).append(name).append('\n');
                    long elapsed = Math.max(1, System.currentTimeMillis() - started);
                    task.setDownloadedBytes(bytes);
                    task.setSpeed((i + 1f) / total);
                    task.setFileSize(bytes * 1000 / elapsed);
                    if (l != null) {
                        l.onBlockProgress(task, bytes, i, total);
                        l.onProgress(task);
                    }
                }
                if (cancelled) {
                    if (l != null) {
                        l.onCancel(task);
                    }
                    return;
                }
                local.append("#EXT-X-ENDLIST\n");
                Files.write(new File(dir, LOCAL_PLAYLIST).toPath(), local.toString().getBytes(StandardCharsets.UTF_8));
                if (l != null) {
                    l.onComplete(task);
                }
            } catch (Exception e) {
                if (M3U8DownloaderConfig.debugMode) {
                    Log.w(TAG, "download failed: " + url, e);
                }
                if (l != null) {
                    if (cancelled) {
                        l.onCancel(task);
                    } else {
                        l.onFailure(task, e);
                    }
                }
            } finally {
                jobs.remove(url, this);
            }
        }

        private HlsPlaylist parse(Uri uri) throws IOException {
            try (Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + uri);
                }
                return new HlsPlaylistParser().parse(uri, new ByteArrayInputStream(response.body().bytes()));
            }
        }

        /** Saves one file unless a finished copy is there already; returns the bytes fetched. */
        private long save(String fileUrl, File target) throws IOException {
            if (target.isFile() && target.length() > 0) {
                return 0;
            }
            File tmp = new File(target.getPath() + ".tmp");
            long count = 0;
            try (Response response = client.newCall(new Request.Builder().url(fileUrl).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + fileUrl);
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = Files.newOutputStream(tmp.toPath())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        count += n;
                    }
                }
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("Cannot move " + tmp + " to " + target);
            }
            return count;
        }
    }
}
