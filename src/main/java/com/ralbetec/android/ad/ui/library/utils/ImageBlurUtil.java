/*
 * Blurs by shrinking the source to one eighth per side, running a horizontal and then a vertical
 * box blur of radius 3 on the small pixel array, and scaling the result back up. The two
 * one-dimensional passes together average a 7x7 box.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.graphics.Bitmap;

/**
 * 广告背景的高斯模糊：在缩小的副本上做盒式模糊，再放大到目标尺寸，原图不变
 */
public class ImageBlurUtil {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public static Bitmap blurBitmapForCopyResourceBitmap(Bitmap resource, int width, int height) {
        // A null or recycled source, or a size of zero or less, returns null.
        if (resource == null || resource.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        // Example: a 1080x1920 target blurs a 135x240 copy; targets under 8 px still get at least
        // one pixel.
        int w = Math.max(1, width / SCALE);
        int h = Math.max(1, height / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(resource, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, w, h, true);
        blur(pixels, w, h, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    private static void blur(int[] px, int w, int h, boolean horizontal) {
        int[] out = new int[px.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so border pixels average fewer samples and n
                // counts them, for example 4 at i=0.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = px[horizontal ? l * w + k : k * w + l];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        // Results go to a separate array so later pixels in the pass read unblurred input; copying
        // back lets the second pass work on the first pass's output.
        System.arraycopy(out, 0, px, 0, px.length);
    }
}
