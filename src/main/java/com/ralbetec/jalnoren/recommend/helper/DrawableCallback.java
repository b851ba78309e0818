package com.ralbetec.jalnoren.recommend.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i0.f_2;

/**
 * Receives a loaded drawable. The animation argument may be null.
 */
public interface DrawableCallback {
    void onDrawableReady(@NonNull Drawable resource, @Nullable f_2<? super Drawable> glideAnimation);
}
