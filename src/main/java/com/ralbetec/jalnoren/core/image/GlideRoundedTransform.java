/*
 * Draws the source bitmap through a BitmapShader into a pooled bitmap of the same size as one
 * rounded rectangle. It then squares each switched-off corner by painting a radius-sized rectangle
 * of the same shader over it. The radius and the four corner flags form the key that equals,
 * hashCode and the disk cache digest all use, so transforms with equal settings share cached
 * results.
 */
package com.ralbetec.jalnoren.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners of the bitmap with one radius in pixels.
 * All four corners are rounded until setNeedCorner picks others.
 */
public class GlideRoundedTransform extends BitmapTransformation {

    private static final String ID = "com.ralbetec.jalnoren.core.image.GlideRoundedTransform";

    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public GlideRoundedTransform(Context context, int radius) {
        this.radius = radius;
    }

    /**
     * left_top, right_top, left_bottom, right_bottom
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With a shader the same size as the canvas, each canvas pixel maps to the same source
        // pixel, so the rectangles drawn below reproduce the original image in those areas.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that stay square are painted over with plain rectangles.
        if (!leftTop) {
            // With radius 10, the square from 0 to 10 on both axes is refilled from the image,
            // undoing the rounding at the top-left corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            // For a bitmap 200 px wide and radius 10, this covers x from 190 to 200 and y from 0
            // to 10.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private String key() {
        // The radius is a float, so radius 12 with corners true, true, false, false gives ID
        // followed by "12.0truetruefalsefalse". Any change to the radius or a corner changes the
        // key.
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedTransform && ((GlideRoundedTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same key as equals, so Glide's disk cache keeps results of different settings
        // apart.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
