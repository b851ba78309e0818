/*
 * Pre-extracts one thumbnail per whole second of a video and delivers them through a
 * FrameCallback. The caller first calls setup with the path, the duration in milliseconds, a task
 * name, an optional existing cache and the callback. doInBackground then opens a retriever from
 * VideoThumbTask, skips seconds already cached, and moves frames into the shared cache in batches,
 * calling the callback after each batch. setCancelled can stop the loop between frames, and the
 * retriever is released on every exit.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.log3.DebugLog;
import video.player.FrameCallback;

import java.util.concurrent.ConcurrentHashMap;

public class PrefetchThumbTask extends VideoThumbTask {
    private static final String TAG = PrefetchThumbTask.class.getSimpleName();
    private String videoPath;
    private String taskName;
    /**
     * Keyed by the frame time in milliseconds as a string ("3000" for the third second); the same
     * map object is passed to every onResult call, so receivers see it keep growing.
     */
    private ConcurrentHashMap<String, Bitmap> thumbnailCache = new ConcurrentHashMap<>();
    private FrameCallback callback;
    private long duration;
    /**
     * Read at the start of each loop iteration, so cancelling stops extraction before the next
     * frame rather than midway through one.
     */
    private boolean cancelled;

    @Override
    public void onCancel() {
    }

    @Override
    public Bitmap doInBackground() throws Throwable {
        MediaMetadataRetriever retriever = null;
        try {
            // A path that cannot be opened leaves retriever null, and the method returns null
            // without calling the callback.
            retriever = !TextUtils.isEmpty(videoPath) ? createRetriever(videoPath) : null;
        } catch (Exception e) {

        }
        if (null != retriever) {
            try {
                //提前提取是每秒提取一张缩略图
                if (duration > 0) {
                    // Integer division drops the partial second: 4500 ms gives count 4 (frames at
                    // 1 s to 4 s), and anything under 1000 ms runs no iterations.
                    int count = (int) (duration / 1000); //转成秒
                    //一把多条数据然后通知更新
                    ConcurrentHashMap<String, Bitmap> tempCache = new ConcurrentHashMap<>();
                    DebugLog.logInfo(TAG, taskName + "——提前提取，space ：" + count + "__duration :" + duration);
                    long time = System.currentTimeMillis();
                    for (int i = 1; i <= count; i++) {
                        if (!isCancelled()) {
                            // For i = 3 this is 3,000,000 microseconds for the retriever and the
                            // cache key "3000".
                            long microSecond = i * 1000L * 1000L;
                            int second = i * 1000;//毫秒，作为缓存键
                            // Entries copied in by setup are not extracted again.
                            if (null != thumbnailCache && thumbnailCache.containsKey(String.valueOf(second))) {
                                //已经存在了，不用跑了
                                DebugLog.logInfo(TAG, "已经存在了，跳过");
                                continue;
                            }
                            Bitmap bitmap = captureFrame(retriever, microSecond);
                            if (null != bitmap) {
                                tempCache.put(String.valueOf(second), bitmap);
                            }
                            // The flush happens when the batch holds 21 frames, since the test is
                            // strictly greater than 20.
                            if (tempCache.size() > 20) {
                                //超过20张图片时通知一次
                                thumbnailCache.putAll(tempCache);
                                tempCache.clear();
                                if (null != callback) {
                                    callback.onResult(thumbnailCache);
                                }
                                DebugLog.logInfo(TAG, taskName + "提前提取，20条数据的时间为：" + (System.currentTimeMillis() - time));
                                time = System.currentTimeMillis();
                            }
                        } else {
                            DebugLog.logInfo(TAG, "提前提取,中断");
                            break;
                        }
                    }
                    // Flushes the final partial batch, including after a cancel, so frames already
                    // captured are still delivered.
                    if (!tempCache.isEmpty()) {
                        thumbnailCache.putAll(tempCache);
                        tempCache.clear();
                        if (null != callback) {
                            callback.onResult(thumbnailCache);
                        }
                    }
                } else {
                    DebugLog.logInfo(TAG, taskName + "提前提取，duration  <= 0 ");
                }
            } finally {
                try {
                    // Runs even if captureFrame throws; that exception still propagates out of
                    // doInBackground after the release.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Results reach callers only through the callback, never through this return value.
        return null;
    }

    @Override
    public void onSuccess(Bitmap result) {
    }

    @Override
    public void onFail(Throwable t) {
    }

    /**
     * Must be called before the task runs; the given cache is copied into this task's own map, not
     * kept by reference.
     */
    public void setup(String videoPath, long duration, String taskName, ConcurrentHashMap<String, Bitmap> cache, FrameCallback callback) {
        this.videoPath = videoPath;
        this.duration = duration;
        this.taskName = taskName;

        if (cache != null && !cache.isEmpty()) {
            //将原来的缓存数据添加进来，已有的帧不再重新提取
            thumbnailCache.putAll(cache);
        }
        DebugLog.logInfo(TAG, "开始执行任务：" + taskName + "__已有缓存数 ：" + thumbnailCache.size());
        this.callback = callback;
    }

    public String getTaskName() {
        return taskName;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
