/*
 * Loads an image from a URL with Glide into a custom target and hands the finished drawable to a
 * DrawableCallback.
 */
package com.ralbetec.jalnoren.recommend.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.base.ModuleManager;

import app.log2.Logger;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class HeaderImageLoader {

    public static void loadHeaderImage(String headUrl, DrawableCallback callback) {
        Glide.with(ModuleManager.getAppContext())
                .setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .load(headUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        // A null callback is allowed, and the image then loads but is not
                        // delivered anywhere.
                        if (callback != null) {
                            callback.onDrawableReady(resource, glideAnimation);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        Logger.logVerbose("SubjectDetailActivity->loadHeaderIco>>> lowRes fail... ");
                    }
                });
    }
}
