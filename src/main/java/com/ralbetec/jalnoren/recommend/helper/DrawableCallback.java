/*
 * Callback that receives a drawable once an image request finishes, along with the transition
 * supplied for it.
 */
package com.ralbetec.jalnoren.recommend.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public interface DrawableCallback {
    void onDrawableReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation);
}
