/*
 * Both methods answer the same question with one rule.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.text.TextUtils;

/**
 * Whether the older play screens play an album's episodes (they are given its name) or a loose
 * list of videos.
 */
public final class AlbumUtils {

    private AlbumUtils() {
    }

    public static boolean isVideoAlbum(String albumName) {
        // A null or empty name means a loose list. Any other name, even one made only of spaces,
        // means an album.
        return !TextUtils.isEmpty(albumName);
    }

    public static boolean isAlbum(String albumName) {
        return isVideoAlbum(albumName);
    }
}
