/*
 * Downloads an image with Glide and writes it into the shared image collection through MediaStore,
 * then reports the outcome in a toast. It also box-blurs bitmaps. The blur runs two separable
 * passes, rows first and then columns, over an ARGB pixel array copied from the source.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.OutputStream;

/**
 * 图片工具：用 Glide 下载图片存入相册；盒式模糊
 */
public class ImageUtil {

    public static void saveImageByGlide(final Activity activity, String url) {
        // A null activity, a null url or an empty url returns silently, without a toast.
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        // Loading through the application context ties the request to the app's lifecycle rather
        // than the activity's. The callback still uses the activity's content resolver.
        Glide.with(activity.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                boolean saved = false;
                try {
                    ContentValues values = new ContentValues();
                    // The millisecond timestamp gives each saved file its own display name.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "ad_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    android.net.Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream out = activity.getContentResolver().openOutputStream(uri);
                        if (out != null) {
                            // saved becomes true only when compress reports success. A null uri, a
                            // null stream or an exception leaves it false. JPEG quality is 95 of
                            // 100.
                            saved = resource.compress(Bitmap.CompressFormat.JPEG, 95, out);
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast is shown whether saving succeeded or failed, including after a caught
                // exception.
                Toast.makeText(activity.getApplicationContext(), saved ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    /**
     * 盒式模糊，返回新图，原图不变
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // source must be non-null. Its pixels are copied into a new array, so the source bitmap is
        // never changed.
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        // A radius of 0 or below skips blurring, and the result is an unblurred ARGB_8888 copy.
        if (radius > 0) {
            // The horizontal pass feeds the vertical one. Each output pixel therefore averages a
            // (2r+1) by (2r+1) square, which shrinks at the image edges.
            px = pass(pass(px, w, h, radius, true), w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One blur pass along rows (horizontal) or columns. Every pixel becomes the mean of the pixels
     * within r of it on the same line, with each channel averaged separately.
     */
    private static int[] pass(int[] px, int w, int h, int r, boolean horizontal) {
        int[] out = new int[px.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer samples. With r
                // = 2 and len = 10, i = 0 uses k = 0..2, so n = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = px[horizontal ? l * w + k : k * w + l];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // n is at least 1 because k = i always lies in the window. Integer division
                // truncates each mean: alpha 255 and 0 averaged gives 127.
                out[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
