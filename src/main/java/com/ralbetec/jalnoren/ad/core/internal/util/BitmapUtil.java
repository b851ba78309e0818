/*
 * Decodes an image bundled in the app's assets into a bitmap.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps the SDK loads itself.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * The asset decoded as a bitmap, or null when it is missing or no image.
     */
    public static Bitmap getBitmapFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // The stream is closed by try-with-resources; decodeStream itself returns null for
            // data that is no image, without throwing.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
