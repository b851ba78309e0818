/*
 * Turns a file into a Uri for other apps. On Android N and up it goes through FileProvider with
 * the package-derived authority, which must match a provider the manifest declares. Below N it
 * gives a plain file Uri.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File to Uri: a content Uri from the app's file provider (authority {@code <pkg>.fileprovider}) on N and up.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static Uri file2Uri(File file) {
        // Uses the application from Utils.getApp, so ModuleManager must already hold a context.
        return file2Uri(Utils.getApp(), file);
    }

    public static Uri file2Uri(Context context, File file) {
        if (file == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // the path lies outside the provider's roots
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }
}
