package com.ralbetec.jalnoren.recommend.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.base.ModuleManager;

import app.log2.Logger;

import i0.f_2;

public class HeaderImageLoader {

    /**
     * Uses the application context, so the request is not tied to any one screen's lifecycle. The
     * drawable goes to callback only when one is given.
     */
    public static void loadHeaderImage(String headUrl, DrawableCallback callback) {
        Glide.with(ModuleManager.getAppContext())
                .setDefaultRequestOptions(new RequestOptions().format(s.b_2.PREFER_RGB_565))
                .load(headUrl)
                .into(new h0.c<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable f_2<? super Drawable> glideAnimation) {
                        // With a null callback the image is still loaded, then dropped.
                        if (callback != null) {
                            callback.onDrawableReady(resource, glideAnimation);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Only logs. The placeholder is not shown anywhere.
                        Logger.logVerbose("SubjectDetailActivity->loadHeaderIco>>> lowRes fail... ");
                    }
                });
    }
}
