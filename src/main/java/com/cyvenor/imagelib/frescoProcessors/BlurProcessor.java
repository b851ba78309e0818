/*
 * Blurs a bitmap in place with the configured radius. It uses RSBlur on API 18 or later, and falls
 * back to FastBlur when RenderScript throws or the platform is older.
 */
package com.cyvenor.imagelib.frescoProcessors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.facebook.imagepipeline.request.a;
import com.cyvenor.imagelib.transformations.internal.FastBlur;
import com.cyvenor.imagelib.transformations.internal.RSBlur;

/**
 * 用于图片高斯模糊的处理
 */
public class BlurProcessor extends a {

    private int blurRadius;
    private Context mContext = null;

    public BlurProcessor(Context context, int blurRadius) {
        this.blurRadius = blurRadius;
        mContext = context;
    }

    @Override
    public void process(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                RSBlur.blur(mContext, bitmap, blurRadius);
            } catch (RSRuntimeException re) {
                FastBlur.blur(bitmap, blurRadius, true);
            }
        } else {
            FastBlur.blur(bitmap, blurRadius, true);
        }
    }
}
