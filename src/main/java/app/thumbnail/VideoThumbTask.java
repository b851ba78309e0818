/*
 * Base task for the thumbnail jobs, sharing two steps with subclasses. createRetriever chooses how
 * to set the retriever's data source from the URI scheme and OS version. captureFrame grabs the
 * sync frame closest to a time given in microseconds and scales it to the 200×112 bounds.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ralbetec.android.util.ThreadUtils;

import java.util.HashMap;

public abstract class VideoThumbTask extends ThreadUtils.Task<Bitmap> {
    protected static final int width = 200;
    protected static final int height = 112;//外观比例

    @NonNull
    protected MediaMetadataRetriever createRetriever(final String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //网络地址用带请求头的方式设置数据源，本地文件在 Android 10 及以下按路径设置
        Uri uri = Uri.parse(videoPath);
        final String firstSchem = uri.getScheme();
        // Network schemes use the URL-plus-headers overload with an empty header map on every OS
        // version.
        if ("http".equals(firstSchem) || "https".equals(firstSchem) || "widevine".equals(firstSchem)) {
            retriever.setDataSource(videoPath, new HashMap<>());
        } else {
            // On Android 10 and below, file URIs are reduced to their path, other schemed URIs use
            // the headers overload, and scheme-less strings are passed as plain paths.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if ("file".equals(firstSchem)) {
                    retriever.setDataSource(uri.getPath());
                } else if (firstSchem != null) {
                    retriever.setDataSource(videoPath, new HashMap<>());
                } else {
                    retriever.setDataSource(videoPath);
                }
            } else {
                retriever.setDataSource(videoPath);
            }
        }
        return retriever;
    }

    protected Bitmap captureFrame(MediaMetadataRetriever retriever, long time) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and up, the frame is decoded already scaled to fit within 200×112 while
            // keeping its aspect ratio.
            bitmap = retriever.getScaledFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    width, height);
        } else {
            // Older versions decode the full frame, then center-crop and scale it to exactly
            // 200×112, recycling the full-size bitmap.
            bitmap = ThumbnailUtils.extractThumbnail(retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC),
                    width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
