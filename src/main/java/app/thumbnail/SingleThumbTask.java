/*
 * Extracts a single scaled thumbnail at one time point and hands it to a FrameCallback. setup
 * stores the path, the time in milliseconds and the callback; doInBackground opens a retriever,
 * captures the frame unless cancelled, and always releases the retriever. onSuccess forwards the
 * bitmap, and onFail reports null.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import video.player.FrameCallback;

public class SingleThumbTask extends VideoThumbTask {
    private String videoPath;
    private FrameCallback callback;
    private long timeUs;
    private boolean cancelled;

    @Override
    public void onCancel() {
    }

    @Override
    public Bitmap doInBackground() throws Throwable {
        MediaMetadataRetriever retriever = null;
        try {
            // An unopenable path leaves retriever null, so null is returned.
            retriever = !TextUtils.isEmpty(videoPath) ? createRetriever(videoPath) : null;
        } catch (Exception e) {

        }
        if (null != retriever) {
            Bitmap bitmap = null;
            try {
                if (!isCancelled()) {
                    // timeUs holds milliseconds, so multiplying by 1000 gives microseconds: 2500
                    // becomes 2,500,000.
                    bitmap = captureFrame(retriever, timeUs * 1000);
                    return bitmap;
                }
            } catch (Exception exception) {
                // Capture errors are printed and swallowed, falling through to return null.
                exception.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Bitmap result) {
        if (null != callback) {
            callback.onResult(result);
        }
    }

    @Override
    public void onFail(Throwable t) {
        if (null != callback) {
            // A failure is reported as a null bitmap, so the callback is notified on both
            // outcomes.
            callback.onResult(null);
        }
    }

    /**
     * @param timeUs 解析的时间，毫秒
     */
    public void setup(String videoUrl, long timeUs, FrameCallback callback) {
        this.videoPath = videoUrl;
        this.timeUs = timeUs;
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
