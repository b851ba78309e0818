/*
 * Glide transformation that swaps each loaded bitmap for a blurred copy made by
 * ImageUtil.blurBitmap at the radius given in the constructor, and writes that radius into the
 * disk cache key.
 */
package com.ralbetec.jalnoren.android.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ralbetec.jalnoren.android.ad.util.ImageUtil;

import java.security.MessageDigest;

/**
 * Description: 模糊处理
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private Context context;
    private int blurRadius;

    public GlideBlurTransformation(Context context, int blurRadius) {
        this.context = context;
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the output size go unused, and the blurred bitmap is returned directly.
        return ImageUtil.blurBitmap(toTransform, blurRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A radius of 25 hashes the class name followed by "25", so each radius is cached
        // separately.
        messageDigest.update((getClass().getName() + blurRadius).getBytes(Key.CHARSET));
    }

}
